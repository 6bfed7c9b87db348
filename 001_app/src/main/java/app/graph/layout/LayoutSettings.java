package app.graph.layout;

/**
 * The settings of a constraint edge.
 */
public class LayoutSettings {
    private final LayoutMetrics metrics;

    public LayoutSettings(LayoutMetrics metrics) {
        this.metrics = metrics;
    }

    public LayoutMetrics getMetrics() {
        return metrics;
    }
}
