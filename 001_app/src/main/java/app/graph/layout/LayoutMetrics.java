package app.graph.layout;

/**
 * The weights of the three link kinds and the penalty for keys never reached over a constrained
 * edge.
 */
public class LayoutMetrics {
    private final double nodeWeight;
    private final double timedWeight;
    private final double linkedWeight;
    private final double unconstrainedPenalty;

    public LayoutMetrics(double nodeWeight, double timedWeight, double linkedWeight, double unconstrainedPenalty) {
        this.nodeWeight = nodeWeight;
        this.timedWeight = timedWeight;
        this.linkedWeight = linkedWeight;
        this.unconstrainedPenalty = unconstrainedPenalty;
    }

    public double getNodeWeight() {
        return nodeWeight;
    }

    public double getTimedWeight() {
        return timedWeight;
    }

    public double getLinkedWeight() {
        return linkedWeight;
    }

    public double getUnconstrainedPenalty() {
        return unconstrainedPenalty;
    }
}
