package app.config;

import P.base.EdgeIterator;
import P.base.EdgeSet;
import P.base.Graph;
import P.base.Node;
import P.base.NodeIterator;
import P.base.NodeSet;
import P.util.CopyFactory;
import P.util.DefaultCopyFactory;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies parts of graphs and remembers each node's copy per source and target graph, so that
 * edges copied later still find the copies of their end nodes.
 */
public class CopyManager {
    private final CopyFactory factory;
    private final HashMap<Object, Node> copies = new HashMap<>();

    public CopyManager() {
        this(new DefaultCopyFactory());
    }

    public CopyManager(CopyFactory factory) {
        this.factory = factory;
    }

    /**
     * Copies the given nodes and edges (either may be null) that the filter accepts (all for a
     * null filter); the copies are added to the given sets when these are not null.
     */
    public void copy(Graph source, NodeIterator nodes, EdgeIterator edges, Graph target, InsertionFilter filter,
                     NodeSet nodeCopies, EdgeSet edgeCopies) {
        GraphCopier copier = new GraphCopier(this, factory, filter);
        copier.copy(source, nodes, edges, target, nodeCopies, edgeCopies);
        remember(copier, source, target);
    }

    /**
     * Copies all nodes and edges of the source graph that the filter accepts.
     */
    public void copy(Graph source, Graph target, InsertionFilter filter) {
        GraphCopier copier = new GraphCopier(this, factory, filter);
        copier.copy(source, target);
        remember(copier, source, target);
    }

    private void remember(GraphCopier copier, Graph source, Graph target) {
        for (Object entry : copier.getNodeMap().entrySet()) {
            Map.Entry copy = (Map.Entry) entry;
            copies.put(Arrays.asList(source, copy.getKey(), target), (Node) copy.getValue());
        }
    }

    static Node findNodeCopy(CopyManager manager, Graph source, Node node, Graph target) {
        return manager.copies.get(Arrays.asList(source, node, target));
    }
}
