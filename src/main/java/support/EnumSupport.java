/*
 * Converts a stored value to its ordinal by subtracting one: a stored 3 gives ordinal 2.
 */
package support;

/**
 * Enum values that are stored as their ordinal plus one.
 */
public class EnumSupport {
    /**
     * The ordinal of a stored value; 0 (unset) gives -1.
     */
    public static int ordinal(int value) {
        return value - 1;
    }
}
