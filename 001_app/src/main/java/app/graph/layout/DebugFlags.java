package app.graph.layout;

/**
 * enabled stays false: the solver then runs every loop to its end.
 */
public final class DebugFlags {
    public static boolean enabled;

    private DebugFlags() {
    }
}
