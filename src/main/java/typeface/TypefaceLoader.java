package typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Holds nested types only; the private constructor prevents instances.
 */
public final class TypefaceLoader {
    private TypefaceLoader() {
    }

    /** The request of a typeface load, with the callback that its result goes to. */
    public static class LoadCallback extends FontsContractCompat.FontRequestCallback {
        public ResourcesCompat.FontCallback listener;

        public LoadCallback(ResourcesCompat.FontCallback listener) {
            this.listener = listener;
        }
    }
}
