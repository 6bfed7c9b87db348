package P.util;

import P.base.Edge;
import P.base.Graph;
import P.base.Node;

/**
 * Makes the copy of a node or an edge in a target graph; null means no copy.
 */
public interface CopyFactory {
    Node copyNode(Graph target, Node original);

    Edge copyEdge(Graph target, Node source, Node targetNode, Edge original);
}
