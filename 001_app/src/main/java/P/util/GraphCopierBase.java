package P.util;

import P.base.Edge;
import P.base.EdgeIterator;
import P.base.Graph;
import P.base.Node;
import P.base.NodeIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the nodes and edges of one graph into another through a factory. The node and edge maps
 * (original to copy) of the current or last copy run are kept; an edge is copied only when both
 * its end nodes were.
 */
public abstract class GraphCopierBase {
    private final CopyFactory factory;
    private Map nodeMap = new HashMap();
    private Map edgeMap = new HashMap();

    protected GraphCopierBase(CopyFactory factory) {
        this.factory = factory;
    }

    public CopyFactory getFactory() {
        return factory;
    }

    /**
     * Copies the nodes and edges that copyNodes and copyEdges give.
     */
    public void copy(Graph source, Graph target) {
        beginCopy(factory, source, target);
        for (NodeIterator nodes = copyNodes(source); nodes.isValid(); nodes.advance()) {
            Node copy = createNode(factory, target, nodes.getNode());
            if (copy != null) nodeMap.put(nodes.getNode(), copy);
        }
        for (EdgeIterator edges = copyEdges(source); edges.isValid(); edges.advance()) {
            Edge edge = edges.getEdge();
            Node s = (Node) nodeMap.get(edge.getSource());
            Node t = (Node) nodeMap.get(edge.getTarget());
            if (s != null && t != null) {
                Edge copy = createEdge(factory, target, s, t, edge);
                if (copy != null) edgeMap.put(edge, copy);
            }
        }
        endCopy(factory, source, target, nodeMap, edgeMap);
    }

    protected NodeIterator copyNodes(Graph graph) {
        return graph.getNodes();
    }

    protected EdgeIterator copyEdges(Graph graph) {
        return graph.getEdges();
    }

    /**
     * Starts a copy run with empty node and edge maps.
     */
    protected void beginCopy(CopyFactory factory, Graph source, Graph target) {
        nodeMap = new HashMap();
        edgeMap = new HashMap();
    }

    public Map getNodeMap() {
        return nodeMap;
    }

    public Map getEdgeMap() {
        return edgeMap;
    }

    protected Node createNode(CopyFactory factory, Graph target, Node original) {
        return factory.copyNode(target, original);
    }

    protected Edge createEdge(CopyFactory factory, Graph target, Node source, Node targetNode, Edge original) {
        return factory.copyEdge(target, source, targetNode, original);
    }

    /**
     * Ends a copy run; the maps stay readable until the next run begins.
     */
    protected void endCopy(CopyFactory factory, Graph source, Graph target, Map nodeMap, Map edgeMap) {
        this.nodeMap = nodeMap;
        this.edgeMap = edgeMap;
    }
}
