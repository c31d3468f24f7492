package typeface;

import android.graphics.Typeface;
import android.os.Handler;

public final class TypefaceResultDispatcher {
    public final f2.RequestCallback request;
    public final Handler handler;

    public TypefaceResultDispatcher(f2.RequestCallback request, Handler handler) {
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
            f2.RequestCallback request = this.request;
            this.handler.post(new TypefaceSuccessRunnable(request, typeface));
            return;
        }
        f2.RequestCallback request = this.request;
        this.handler.post(new TypefaceFailureRunnable(request, errorCode));
    }
}
