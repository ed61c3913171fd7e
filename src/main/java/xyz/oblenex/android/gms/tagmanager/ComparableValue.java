package xyz.oblenex.android.gms.tagmanager;

/**
 * A value in the form the ordering predicates compare: its number.
 */
final class ComparableValue {
    private final double number;

    ComparableValue(double number) {
        this.number = number;
    }

    /**
     * Negative, zero or positive as this value orders before, with or after the other.
     */
    int compareWith(ComparableValue other) {
        return Double.compare(this.number, other.number);
    }
}
