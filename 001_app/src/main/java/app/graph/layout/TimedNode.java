package app.graph.layout;

import app.model.ConstraintTarget;

/**
 * An endpoint bound to a point in time; the target may be null.
 */
public class TimedNode {
    private final ConstraintTarget target;

    public TimedNode(ConstraintTarget target) {
        this.target = target;
    }

    public ConstraintTarget getTarget() {
        return target;
    }
}
