/*
 * Bundles one constraint edge's settings, fixed flag, end links and constraints, set once in the
 * constructor and only read afterwards. Each reference is stored as given, without null checks or
 * copies, so later changes made to the constraints object are seen by every holder of this edge.
 */
package app.graph.layout;

/**
 * The edge whose two sides the solver places apart: its end links, constraints and settings.
 */
public class ConstraintEdge {
    private final LayoutSettings settings;
    private final boolean fixed;
    private final NodeLink sourceLink;
    private final NodeLink targetLink;
    private final EdgeConstraints constraints;

    public ConstraintEdge(LayoutSettings settings, boolean fixed, NodeLink sourceLink, NodeLink targetLink, EdgeConstraints constraints) {
        this.settings = settings;
        this.fixed = fixed;
        this.sourceLink = sourceLink;
        this.targetLink = targetLink;
        this.constraints = constraints;
    }

    public LayoutSettings getSettings() {
        return settings;
    }

    public boolean isFixed() {
        return fixed;
    }

    public NodeLink getSourceLink() {
        return sourceLink;
    }

    public NodeLink getTargetLink() {
        return targetLink;
    }

    public EdgeConstraints getConstraints() {
        return constraints;
    }
}
