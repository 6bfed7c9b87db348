package app.graph.layout;

/**
 * The progress of a layout run, which can be cancelled.
 */
public class Progress {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
