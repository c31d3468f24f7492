package typeface;

import android.graphics.Typeface;

/**
 * Holds the Result type only; the private constructor prevents instances.
 */
public final class TypefaceWorker {
    private TypefaceWorker() {
    }

    /** A typeface load's outcome: resultCode 0 is success and carries the typeface. */
    public static final class Result {
        public final Typeface typeface;
        public final int resultCode;

        public Result(Typeface typeface, int resultCode) {
            this.typeface = typeface;
            this.resultCode = resultCode;
        }
    }
}
