package app.config;

import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.Graph;
import app.reflect.ListIterators;
import app.reflect.Node;
import app.reflect.NodeIterator;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A graph as shown in views: the realizer of each node and the selected nodes, edges and labels.
 * Selection changes are collected until commit, which tells the listeners (a "selection"
 * GraphPropertyEvent) and repaints the views.
 */
public class SelectionModel {
    private final Graph graph;
    private final HashMap<Node, Settings> realizers = new HashMap<>();
    private final Set<Object> selected = new LinkedHashSet<>();
    private final List<GraphView> views = new ArrayList<>();
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private boolean changed;

    public SelectionModel(Graph graph) {
        this.graph = graph;
    }

    public Graph getGraph() {
        return graph;
    }

    public Settings getRealizer(Node node) {
        return realizers.get(node);
    }

    public void setRealizer(Node node, Settings realizer) {
        realizers.put(node, realizer);
    }

    public boolean isSelected(P.base.Node node) {
        return selected.contains(node);
    }

    public void setSelected(Node node, boolean value) {
        select(node, value);
    }

    public void setSelected(Edge edge, boolean value) {
        select(edge, value);
    }

    public void setSelected(GraphLabel label, boolean value) {
        select(label, value);
    }

    private void select(Object item, boolean value) {
        changed |= value ? selected.add(item) : selected.remove(item);
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public void clear() {
        changed |= !selected.isEmpty();
        selected.clear();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    /**
     * Publishes the selection changes made since the last commit, if any.
     */
    public void commit() {
        if (!changed) return;
        changed = false;
        listeners.firePropertyChange(new GraphPropertyEvent(this, null, "selection", null, new ArrayList<>(selected)));
        for (GraphView view : new ArrayList<>(views)) view.updateView();
    }

    /**
     * The selected nodes, in the order they were selected.
     */
    public NodeIterator getNodes() {
        List<Object> nodes = new ArrayList<>();
        for (Object item : selected) if (item instanceof Node) nodes.add(item);
        return new ListIterators.NodeCursor(nodes);
    }

    /**
     * The selected edges, in the order they were selected.
     */
    public EdgeIterator getEdges() {
        List<Object> edges = new ArrayList<>();
        for (Object item : selected) if (item instanceof Edge) edges.add(item);
        return new ListIterators.EdgeCursor(edges);
    }

    void addView(GraphView view) {
        views.add(view);
    }

    public void removeView(GraphView view) {
        views.remove(view);
    }
}
