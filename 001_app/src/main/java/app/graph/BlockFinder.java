package app.graph;

import app.reflect.Graph;
import app.reflect.NodeSet;
import app.reflect.NodeValueMap;

/**
 * Node blocks: the strongly connected components along outgoing edges.
 */
public final class BlockFinder {
    private BlockFinder() {
    }

    public static int count(Graph graph, NodeValueMap labels) {
        return ComponentFinder.countFrom(graph, labels);
    }

    /**
     * The nodes of the block with the given label, as {@link #count} numbers them.
     */
    public static NodeSet blockOf(Graph graph, int label) {
        return ComponentFinder.componentsBySize(graph)[label];
    }
}
