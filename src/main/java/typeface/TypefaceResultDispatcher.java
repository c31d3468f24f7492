package typeface;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

public final class TypefaceResultDispatcher {
    public final FontsContractCompat.FontRequestCallback request;
    public final Handler handler;

    public TypefaceResultDispatcher(FontsContractCompat.FontRequestCallback request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    /**
     * Result code 0 means success; any other value goes to the failure callback. Both are posted,
     * so listeners run on the handler's thread and never inline.
     */
    public final void dispatchResult(TypefaceWorker.Result result) {
        int errorCode = result.resultCode;
        boolean isSuccess = errorCode == 0;
        if (isSuccess) {
            Typeface typeface = result.typeface;
            FontsContractCompat.FontRequestCallback request = this.request;
            this.handler.post(new TypefaceSuccessRunnable(request, typeface));
            return;
        }
        FontsContractCompat.FontRequestCallback request = this.request;
        this.handler.post(new TypefaceFailureRunnable(request, errorCode));
    }
}
