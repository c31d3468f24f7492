/*
 * Reports a failed font retrieval on whichever thread runs it: it casts the stored request to
 * TypefaceLoader.LoadCallback and passes the result code to that callback's listener, if one is
 * set.
 */
package typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

public final class TypefaceFailureRunnable implements Runnable {
    public final FontsContractCompat.FontRequestCallback request;
    public final int resultCode;

    public TypefaceFailureRunnable(FontsContractCompat.FontRequestCallback request, int resultCode) {
        this.request = request;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // The cast means that any other FontRequestCallback fails here.
        ResourcesCompat.FontCallback receiver = ((TypefaceLoader.LoadCallback) this.request).listener;
        if (receiver != null) {
            receiver.onFontRetrievalFailed(this.resultCode);
        }
    }
}
