package pkg_ixe;

public class Ixe {
    /**
     * value kept within min ... max; min wins when max is below it.
     */
    public static int clamp(final int value, final int min, final int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * index kept within 0 ... size-1, for a list of size elements.
     */
    public static int safe_index(final int index, final int size) {
        return clamp(index, 0, size - 1);
    }
}
