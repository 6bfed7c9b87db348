/*
 * Walks one group's children lazily: the first moveNext makes the group current in the walker and
 * creates the child iterator, and each later call advances that iterator.
 */
package app.config;

import P.base.Node;

/**
 * The walk through the children of one group.
 */
class GroupFrame implements StepIterator {
    private final GroupWalker walker;
    private final Node group;
    private GroupNodeIterator children;

    GroupFrame(GroupWalker walker, Node group) {
        this.walker = walker;
        this.group = group;
    }

    public boolean moveNext() {
        if (children == null) {
            GroupWalker.setCurrentGroup(walker, group);
            children = new GroupNodeIterator(walker);
        }
        return children.moveNext();
    }
}
