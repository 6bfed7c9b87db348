package app.util;

import app.reflect.Edge;
import app.reflect.Graph;
import java.util.ArrayList;
import java.util.List;

/**
 * Hides edges of a graph for a while, so that path searches avoid them, and restores them all.
 */
public class PathBuilder {
    private final Graph graph;
    private final List<Edge> hidden = new ArrayList<>();

    public PathBuilder(Graph graph) {
        this.graph = graph;
    }

    public void hide(Edge edge) {
        if (edge.isActive()) {
            graph.hide(edge);
            hidden.add(edge);
        }
    }

    public void restore() {
        for (Edge edge : hidden) graph.unhide(edge);
        hidden.clear();
    }
}
