package app.config;

/**
 * An editing session on a graph, bound to one graph configuration of the shared registry.
 */
public class GraphSession {
    private static ConfigRegistry registry;
    private final SelectionModel graph;
    private GraphConfig config;

    public GraphSession(SelectionModel graph) {
        this.graph = graph;
    }

    /**
     * The registry of graph configurations that all sessions share.
     */
    public static synchronized ConfigRegistry getConfigRegistry() {
        if (registry == null) registry = new ConfigRegistry((Bootstrap) null);
        return registry;
    }

    static GraphConfig getConfig(GraphSession session) {
        return session.config;
    }

    static GraphConfig setConfig(GraphSession session, GraphConfig config) {
        session.config = config;
        return config;
    }

    /**
     * Starts the session over: nothing is selected.
     */
    public void reset() {
        graph.clear();
        graph.commit();
    }
}
