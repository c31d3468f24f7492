package typeface;

public final class TypefaceFailureRunnable implements Runnable {
    public final f2.RequestCallback request;
    public final int resultCode;

    public TypefaceFailureRunnable(f2.RequestCallback request, int resultCode) {
        this.request = request;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        f2.RequestCallback request = this.request;
        int code = this.resultCode;
        // This uses the same cast as the success path. The code is dropped when no listener is
        // set.
        a0.FontCallbacks.Receiver receiver = ((b0.TypefaceLoader.LoadCallback) request).listener;
        if (receiver != null) {
            receiver.onTypefaceFailed(code);
        }
    }
}
