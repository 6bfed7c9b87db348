/*
 * Holds the fixed input of one solver run and answers index and membership questions about its
 * source and target keys. The lists are kept by reference rather than copied, so later changes
 * made by their owner show through here.
 */
package app.graph.layout;

import java.util.List;

/**
 * One solver run's input: the constraint edge, the keys on its source and target sides, the
 * tracker that receives the result, the progress and the tracer.
 */
public class LayoutState {
    private final PlacementTracker tracker;
    private final ConstraintEdge constraintEdge;
    private final List<NodeKey> sources;
    private final List<NodeKey> targets;
    private final Progress progress;
    private final Tracer tracer;

    public LayoutState(PlacementTracker tracker, ConstraintEdge constraintEdge, List<NodeKey> sources, List<NodeKey> targets,
                       Progress progress, Tracer tracer) {
        this.tracker = tracker;
        this.constraintEdge = constraintEdge;
        this.sources = sources;
        this.targets = targets;
        this.progress = progress;
        this.tracer = tracer;
    }

    public PlacementTracker getTracker() {
        return tracker;
    }

    public ConstraintEdge getConstraintEdge() {
        return constraintEdge;
    }

    /**
     * The index runs from 0 to getSourceCount() - 1; outside that range the list throws
     * IndexOutOfBoundsException.
     */
    public NodeKey getSource(int index) {
        return sources.get(index);
    }

    public NodeKey getTarget(int index) {
        return targets.get(index);
    }

    public int getSourceCount() {
        return sources.size();
    }

    public int getTargetCount() {
        return targets.size();
    }

    /**
     * This is a linear scan using NodeKey.equals, which compares ids only, so a key with id 3
     * matches here whatever its position.
     */
    public boolean isSource(NodeKey key) {
        return sources.contains(key);
    }

    public boolean isTarget(NodeKey key) {
        return targets.contains(key);
    }

    public Progress getProgress() {
        return progress;
    }

    public Tracer getTracer() {
        return tracer;
    }
}
