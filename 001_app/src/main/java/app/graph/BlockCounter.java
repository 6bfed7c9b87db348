/*
 * Runs an iterative depth-first search from each undiscovered node, the path stack standing in for
 * recursion, keeping per node index a discovery time and a low value; edges wait on a second stack
 * until their block closes, and results go only into the two maps and count.
 */
package app.graph;

import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.EdgeValueMap;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.NodeIterator;
import app.reflect.NodeValueMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the blocks (biconnected components) of a graph, ignoring edge directions. Each edge gets
 * the number of its block, 0 to count-1, and a self-loop, which belongs to no block, gets -1.
 * Each articulation node, whose removal would split its component, is flagged true.
 */
public class BlockCounter {
    private final EdgeValueMap labels;
    private final NodeValueMap flags;
    public int count;

    public BlockCounter(EdgeValueMap labels, NodeValueMap flags) {
        this.labels = labels;
        this.flags = flags;
    }

    public void count(Graph graph) {
        count = 0;
        int size = graph.nodeCount();
        // Lists are indexed by node index, so indices must run 0 to nodeCount-1; a self-loop is
        // listed once and, skipped in the scan, keeps its -1.
        List<List<Edge>> incident = new ArrayList<>();
        for (int i = 0; i < size; i++) incident.add(new ArrayList<>());
        for (EdgeIterator edges = graph.edges(); edges.hasCurrent(); edges.advance()) {
            Edge edge = edges.current();
            labels.setInt(edge, -1);
            incident.get(edge.tail().index()).add(edge);
            if (edge.head() != edge.tail()) incident.get(edge.head().index()).add(edge);
        }
        // A discovered value of 0 marks an unvisited node, as times start at 1; scanned lets a
        // node resume its list where it left off.
        int[] discovered = new int[size];
        int[] low = new int[size];
        int[] scanned = new int[size];
        Edge[] treeEdge = new Edge[size];
        ArrayDeque<Edge> edgeStack = new ArrayDeque<>();
        ArrayDeque<Node> path = new ArrayDeque<>();
        int time = 0;
        for (NodeIterator roots = graph.nodes(); roots.hasCurrent(); roots.advance()) {
            flags.put(roots.current(), false);
        }
        for (NodeIterator roots = graph.nodes(); roots.hasCurrent(); roots.advance()) {
            Node root = roots.current();
            if (discovered[root.index()] != 0) continue;
            discovered[root.index()] = low[root.index()] = ++time;
            path.push(root);
            int rootChildren = 0;
            while (!path.isEmpty()) {
                Node node = path.peek();
                int v = node.index();
                List<Edge> edges = incident.get(v);
                if (scanned[v] < edges.size()) {
                    Edge edge = edges.get(scanned[v]++);
                    Node other = edge.opposite(node);
                    int w = other.index();
                    // Only the edge that discovered v is skipped, so a parallel edge back to the
                    // parent counts as a back edge.
                    if (edge == treeEdge[v] || other == node) continue;
                    if (discovered[w] == 0) {
                        treeEdge[w] = edge;
                        edgeStack.push(edge);
                        discovered[w] = low[w] = ++time;
                        path.push(other);
                        if (node == root) rootChildren++;
                    } else if (discovered[w] < discovered[v]) {
                        edgeStack.push(edge);
                        low[v] = Math.min(low[v], discovered[w]);
                    }
                    continue;
                }
                path.pop();
                if (node == root) break;
                Node parent = treeEdge[v].opposite(node);
                int u = parent.index();
                low[u] = Math.min(low[u], low[v]);
                // No edge from v's subtree climbs above u, so the edges pushed since v's tree edge
                // form one block. Example: triangle a-b-c plus c-d from a: d closes with low 4 ≥
                // c's 3, flagging c and labelling c-d 0; b closes with low 1 ≥ a's 1, labelling
                // the triangle 1.
                if (low[v] >= discovered[u]) {
                    if (parent != root) flags.put(parent, true);
                    Edge edge;
                    do {
                        edge = edgeStack.pop();
                        labels.setInt(edge, count);
                    } while (edge != treeEdge[v]);
                    count++;
                }
            }
            // The root has no parent to test, so it is flagged only when the search left it by
            // more than one tree edge.
            if (rootChildren > 1) flags.put(root, true);
        }
    }
}
