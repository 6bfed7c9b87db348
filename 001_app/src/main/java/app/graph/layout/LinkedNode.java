package app.graph.layout;

import app.model.ConstraintGroup;

/**
 * An endpoint that belongs to a group; the group may be null.
 */
public class LinkedNode {
    private final ConstraintGroup group;

    public LinkedNode(ConstraintGroup group) {
        this.group = group;
    }

    public ConstraintGroup getGroup() {
        return group;
    }
}
