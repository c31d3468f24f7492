package pairs;

public final class IntPair<A, B> {
    public final A first;
    public final B second;

    public IntPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
