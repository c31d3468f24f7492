/*
 * Sends a TypefaceWorker.Result to the thread behind the Handler. Code 0 posts a
 * TypefaceSuccessRunnable with the typeface; any other code posts a TypefaceFailureRunnable with
 * that code, both for the same request.
 */
package typeface;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

public final class TypefaceResultDispatcher {
    public final FontsContractCompat.FontRequestCallback request;
    public final Handler handler;

    public TypefaceResultDispatcher(FontsContractCompat.FontRequestCallback request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    public final void dispatchResult(TypefaceWorker.Result result) {
        // Only 0 counts as success, and nothing runs on the calling thread.
        if (result.resultCode == 0) {
            this.handler.post(new TypefaceSuccessRunnable(this.request, result.typeface));
            return;
        }
        this.handler.post(new TypefaceFailureRunnable(this.request, result.resultCode));
    }
}
