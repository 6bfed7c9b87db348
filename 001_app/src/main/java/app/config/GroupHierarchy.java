package app.config;

import P.base.Node;
import java.util.Iterator;

/**
 * Groups of nodes: which nodes are groups and which nodes each group holds.
 */
public interface GroupHierarchy {
    Iterator getChildren(Node group);

    boolean isGroupNode(Node node);
}
