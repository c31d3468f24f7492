package typeface;

import android.graphics.Typeface;

public final class TypefaceSuccessRunnable implements Runnable {
    public final f2.RequestCallback request;
    public final Typeface typeface;
    public TypefaceSuccessRunnable(f2.RequestCallback request, Typeface typeface) {
        this.request = request;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        f2.RequestCallback request = this.request;
        Typeface typeface = this.typeface;
        // The request is cast to the loader's callback type, so any other RequestCallback fails
        // here. With no listener, the typeface is dropped.
        a0.FontCallbacks.Receiver receiver = ((b0.TypefaceLoader.LoadCallback) request).listener;
        if (receiver != null) {
            receiver.onTypefaceLoaded(typeface);
        }
    }
}
