package app.graph.layout;

/**
 * What a layout run works on: the model, the nodes it leaves out and the nodes hidden from view.
 */
public class LayoutContext {
    private final LayoutModel model;
    private final NodeFilter nodeFilter;
    private final Visibility visibility;

    public LayoutContext(LayoutModel model, NodeFilter nodeFilter, Visibility visibility) {
        this.model = model;
        this.nodeFilter = nodeFilter;
        this.visibility = visibility;
    }

    public LayoutModel getModel() {
        return model;
    }

    public NodeFilter getNodeFilter() {
        return nodeFilter;
    }

    public Visibility getVisibility() {
        return visibility;
    }
}
