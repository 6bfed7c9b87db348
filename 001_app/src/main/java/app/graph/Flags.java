package app.graph;

/**
 * abort stays false: the graph algorithms then run every loop to its end.
 */
public final class Flags {
    public static boolean abort;

    private Flags() {
    }
}
