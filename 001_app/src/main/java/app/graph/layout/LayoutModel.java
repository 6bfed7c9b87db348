package app.graph.layout;

/**
 * The model a layout runs on: its graph of layout keys.
 */
public class LayoutModel {
    private final LayoutGraph graph;

    public LayoutModel(LayoutGraph graph) {
        this.graph = graph;
    }

    public LayoutGraph getGraph() {
        return graph;
    }
}
