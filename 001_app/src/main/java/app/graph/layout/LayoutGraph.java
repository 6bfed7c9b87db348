/*
 * Keeps an undirected neighbour list and a list of links for each layout key; each list is created
 * the first time its key is used.
 */
package app.graph.layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Layout keys with their neighbours (in both directions) and the links each key carries.
 */
public class LayoutGraph {
    private final HashMap<NodeKey, List<NodeKey>> neighbors = new HashMap<>();
    private final HashMap<NodeKey, List<NodeLink>> links = new HashMap<>();

    /**
     * Each call records the pair in both lists. Repeating a call duplicates the entries, and
     * connect(a, a) lists a twice as its own neighbour.
     */
    public void connect(NodeKey a, NodeKey b) {
        neighbors.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
        neighbors.computeIfAbsent(b, k -> new ArrayList<>()).add(a);
    }

    public void addLink(NodeKey key, NodeLink link) {
        links.computeIfAbsent(key, k -> new ArrayList<>()).add(link);
    }

    public List getNeighbors(NodeKey key) {
        return neighbors.getOrDefault(key, new ArrayList<>());
    }

    public List getLinks(NodeKey key) {
        return links.getOrDefault(key, new ArrayList<>());
    }
}
