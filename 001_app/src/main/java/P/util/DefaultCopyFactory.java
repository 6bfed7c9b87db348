package P.util;

import P.base.Edge;
import P.base.Graph;
import P.base.Node;

/**
 * Copies into an app.reflect graph: a new node per node, and a new edge with the original's
 * relation per edge.
 */
public class DefaultCopyFactory implements CopyFactory {
    public Node copyNode(Graph target, Node original) {
        return ((app.reflect.Graph) target).createNode();
    }

    public Edge copyEdge(Graph target, Node source, Node targetNode, Edge original) {
        app.reflect.Edge copy = ((app.reflect.Graph) target).createEdge((app.reflect.Node) source, (app.reflect.Node) targetNode);
        copy.setRelation(((app.reflect.Edge) original).getRelation());
        return copy;
    }
}
