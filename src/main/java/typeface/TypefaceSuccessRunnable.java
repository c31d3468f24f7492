package typeface;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public final class TypefaceSuccessRunnable implements Runnable {
    public final FontsContractCompat.FontRequestCallback request;
    public final Typeface typeface;
    public TypefaceSuccessRunnable(FontsContractCompat.FontRequestCallback request, Typeface typeface) {
        this.request = request;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        // The request is cast to the loader's callback type, so any other FontRequestCallback fails
        // here. With no listener, the typeface is dropped.
        ResourcesCompat.FontCallback receiver = ((TypefaceLoader.LoadCallback) this.request).listener;
        if (receiver != null) {
            receiver.onFontRetrieved(this.typeface);
        }
    }
}
