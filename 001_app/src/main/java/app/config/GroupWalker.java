package app.config;

import P.base.Node;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Walks a group hierarchy depth first, visiting every node below a group once, in steps. While
 * pending holds work, the walk pauses; step goes on with it.
 */
public class GroupWalker {
    final GroupHierarchy hierarchy;
    final List<Object> pending = new ArrayList<>();
    final BitSet visited = new BitSet();
    final List<StepIterator> stack = new ArrayList<>();
    private final List<Node> visits = new ArrayList<>();
    private Node currentGroup;

    public GroupWalker(GroupHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * Starts a walk below the given group.
     */
    public void start(Node group) {
        stack.clear();
        stack.add(new GroupFrame(this, group));
    }

    /**
     * Goes on with the walk; true once every node below the group has been visited.
     */
    public boolean step() {
        while (!stack.isEmpty()) {
            if (!stack.get(stack.size() - 1).moveNext()) return false;
            stack.remove(stack.size() - 1);
        }
        return true;
    }

    /**
     * Work to finish before the walk goes on.
     */
    public List<Object> getPending() {
        return pending;
    }

    public List<Node> getVisits() {
        return visits;
    }

    void visit(Node node) {
        visits.add(node);
    }

    static Node getCurrentGroup(GroupWalker walker) {
        return walker.currentGroup;
    }

    static void setCurrentGroup(GroupWalker walker, Node group) {
        walker.currentGroup = group;
    }
}
