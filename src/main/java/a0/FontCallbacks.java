package a0;

import android.graphics.Typeface;

public final class FontCallbacks {
    private FontCallbacks() {
    }

    public interface Receiver {
        void onTypefaceLoaded(Typeface typeface);

        void onTypefaceFailed(int resultCode);
    }
}
