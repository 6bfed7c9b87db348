/*
 * Every search goes through one Dijkstra routine returning the edges from start to target;
 * shortestPaths calls it repeatedly with edges and nodes masked out to grow further paths from
 * prefixes of the last one. Results are cheapest only for non-negative weights.
 */
package app.graph;

import app.reflect.Edge;
import app.reflect.EdgeSet;
import app.reflect.EdgeValueMap;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.PathIterator;
import app.reflect.WeightMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

/**
 * Shortest paths over the edges of a graph (hidden edges are out of it), by edge weight.
 */
public final class Paths {
    private Paths() {
    }

    /**
     * A cheapest path from one node to another, as its edges in order; empty when there is none.
     */
    public static EdgeSet shortestPath(Graph graph, Node from, Node to, boolean directed, WeightMap weights) {
        EdgeSet path = new EdgeSet();
        List<Edge> edges = search(graph, from, to, directed, weights, Collections.emptySet(), Collections.emptySet());
        // No route gives an empty set, and so does from equal to to, whose route has no edges.
        if (edges != null) path.addAll(edges);
        return path;
    }

    /**
     * Up to k cheapest simple directed paths from one node to another, cheapest first (Yen's
     * method); paths of equal weight keep the order they were found in.
     */
    public static PathIterator shortestPaths(Graph graph, EdgeValueMap weights, Node from, Node to, int k) {
        List<EdgeSet> found = new ArrayList<>();
        List<Edge> first = search(graph, from, to, true, weights, Collections.emptySet(), Collections.emptySet());
        // An unreachable target or k of zero or less yields an empty iterator.
        if (first == null || k <= 0) return new PathIterator(found);
        found.add(toSet(first));
        List<List<Edge>> candidates = new ArrayList<>();
        while (found.size() < k) {
            List<Object> previous = found.get(found.size() - 1);
            for (int i = 0; i < previous.size(); i++) {
                // Keeps the first i edges of the last path as root and searches anew from the node
                // where edge i begins.
                List<Object> root = previous.subList(0, i);
                Node spur = i == 0 ? from : ((Edge) previous.get(i - 1)).target();
                Set<Edge> removedEdges = new HashSet<>();
                for (EdgeSet path : found) {
                    // Blocking the next edge of every found path with this same root forces the
                    // new search off all of them.
                    if (path.size() > i && path.subList(0, i).equals(root)) removedEdges.add((Edge) path.get(i));
                }
                Set<Node> removedNodes = new HashSet<>();
                // The tails of the root edges are exactly the nodes before the spur, so removing
                // them keeps the joined path simple.
                for (Object edge : root) removedNodes.add(((Edge) edge).tail());
                List<Edge> rest = search(graph, spur, to, true, weights, removedEdges, removedNodes);
                if (rest == null) continue;
                List<Edge> candidate = new ArrayList<>();
                for (Object edge : root) candidate.add((Edge) edge);
                candidate.addAll(rest);
                // A path already found or already waiting is not added twice.
                if (!candidates.contains(candidate) && !found.contains(toSet(candidate))) candidates.add(candidate);
            }
            // No candidate left means fewer than k paths exist.
            if (candidates.isEmpty()) break;
            // Strict less-than keeps the earliest of equal candidates. Example: found A->B->D
            // weighing 2; i=0 blocks A->B and finds A->C->D weighing 3; i=1 blocks B->D and node A
            // and finds nothing; A->C->D becomes the second path.
            List<Edge> cheapest = candidates.get(0);
            for (List<Edge> candidate : candidates) {
                if (weight(candidate, weights) < weight(cheapest, weights)) cheapest = candidate;
            }
            candidates.remove(cheapest);
            found.add(toSet(cheapest));
        }
        return new PathIterator(found);
    }

    private static EdgeSet toSet(List<Edge> edges) {
        EdgeSet set = new EdgeSet();
        set.addAll(edges);
        return set;
    }

    private static double weight(List<Edge> path, WeightMap weights) {
        double total = 0;
        for (Edge edge : path) total += weights.getDouble(edge);
        return total;
    }

    /**
     * Dijkstra's search avoiding the given edges and nodes; null when the target is not reached.
     */
    private static List<Edge> search(Graph graph, Node from, Node to, boolean directed, WeightMap weights,
                                     Set<Edge> removedEdges, Set<Node> removedNodes) {
        int size = graph.nodeCount();
        double[] distance = new double[size];
        java.util.Arrays.fill(distance, Double.POSITIVE_INFINITY);
        Edge[] via = new Edge[size];
        boolean[] done = new boolean[size];
        // Entries are {distance, node index}; stale entries stay queued and are skipped once their
        // node is done.
        PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
        distance[from.index()] = 0;
        queue.add(new double[] {0, from.index()});
        Node[] nodes = new Node[size];
        nodes[from.index()] = from;
        while (!queue.isEmpty()) {
            int current = (int) queue.poll()[1];
            if (done[current]) continue;
            done[current] = true;
            Node node = nodes[current];
            // Once the target is settled its distance is final, so the search stops.
            if (node == to) break;
            List<Edge> edges = new ArrayList<>();
            for (Edge e = node.firstOut(); e != null; e = e.nextOut()) edges.add(e);
            // Undirected searches also follow incoming edges; opposite gives the other end either
            // way.
            if (!directed) for (Edge e = node.firstIn(); e != null; e = e.nextIn()) edges.add(e);
            for (Edge edge : edges) {
                Node next = edge.opposite(node);
                if (removedEdges.contains(edge) || removedNodes.contains(next)) continue;
                double through = distance[current] + weights.getDouble(edge);
                if (through < distance[next.index()]) {
                    distance[next.index()] = through;
                    via[next.index()] = edge;
                    nodes[next.index()] = next;
                    queue.add(new double[] {through, next.index()});
                }
            }
        }
        if (!done[to.index()]) return null;
        List<Edge> path = new ArrayList<>();
        // Walks the via edges back from the target, prepending each, so the list runs from start
        // to target.
        for (Node node = to; node != from; ) {
            Edge edge = via[node.index()];
            path.add(0, edge);
            node = edge.opposite(node);
        }
        return path;
    }
}
