/*
 * Orders two ints as Integer.compare does, giving negative, zero or positive.
 */
package app.util;

public final class Ints {
    private Ints() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
