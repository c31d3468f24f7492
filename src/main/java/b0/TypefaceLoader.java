package b0;

public final class TypefaceLoader {
    private TypefaceLoader() {
    }

    /** The request of a typeface load, with the receiver that its result goes to. */
    public static class LoadCallback extends f2.RequestCallback {
        public a0.FontCallbacks.Receiver listener;

        public LoadCallback(a0.FontCallbacks.Receiver listener) {
            this.listener = listener;
        }
    }
}
