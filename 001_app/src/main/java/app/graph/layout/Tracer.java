/*
 * Keeps the search steps in the order trace is called and hands them out as a live list.
 */
package app.graph.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the search steps of a run while tracing is on.
 */
public class Tracer {
    private final boolean tracing;
    private final List<PathStep> steps = new ArrayList<>();

    public Tracer(boolean tracing) {
        this.tracing = tracing;
    }

    /**
     * Returns the flag given at construction; neither the state nor the instantaneous argument
     * affects it.
     */
    public boolean isTracing(LayoutState state, boolean instantaneous) {
        return tracing;
    }

    public void trace(PathStep step, Object edge, List reached, Object target, LayoutState state, Object group,
                      int[] counts, int visits, boolean instantaneous) {
        // Appends without checking the flag; every argument except the step is ignored.
        steps.add(step);
    }

    public List<PathStep> getSteps() {
        return steps;
    }
}
