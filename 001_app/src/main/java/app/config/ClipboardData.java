package app.config;

import app.reflect.Graph;

/**
 * The nodes and edges on the clipboard, as a graph of their own.
 */
public class ClipboardData {
    private final Graph graph;

    public ClipboardData(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }
}
