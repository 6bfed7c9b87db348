package app.graph.layout;

/**
 * A link of a layout key to an endpoint (a graph node, a FixedNode, TimedNode or LinkedNode)
 * through a model element.
 */
public class NodeLink {
    private final Object endpoint;
    private final Object element;

    public NodeLink(Object endpoint, Object element) {
        this.endpoint = endpoint;
        this.element = element;
    }

    public Object getEndpoint() {
        return endpoint;
    }

    public Object getElement() {
        return element;
    }
}
