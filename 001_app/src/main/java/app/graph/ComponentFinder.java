package app.graph;

import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.EdgeSet;
import app.reflect.EdgeValueMap;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.NodeIterator;
import app.reflect.NodeSet;
import app.reflect.NodeValueMap;
import app.util.Maps;
import app.util.NodeQueue;

public class ComponentFinder {

    private ComponentFinder() {
    }

    public static NodeSet[] components(Graph graph) {
        NodeValueMap labels = Maps.nodeValues(new int[graph.nodeCount()]);
        int count = labelComponents(graph, labels);
        return buildGroups(graph, labels, count);
    }

    /**
     * Assign connected-component labels using an iterative traversal.
     * The returned count is the number of components found.
     */
    public static int labelComponents(Graph graph, NodeValueMap labels) {
        // Flags.abort is read once on entry, so the traversal below does not notice a change made
        // to it while this call runs.
        boolean stop = Flags.abort;
        // Start every node from the unvisited marker.
        NodeIterator seeds = graph.nodes();
        // Every node must hold -1 before the scan, because -1 is the only value the scan and
        // spreadFrom treat as unlabeled.
        while (seeds.hasNext()) {
            labels.put(seeds.current(), -1);
            seeds.advance();
            if (stop) break;
        }
        int label = 0;
        NodeQueue pending = new NodeQueue(graph.nodeCount());
        NodeIterator scan = graph.nodes();
        while (scan.hasNext()) {
            Node root = scan.current();
            int assigned = labels.getInt(root);
            if (stop) return assigned;
            // Seed a traversal when the node is still unlabeled.
            if (assigned == -1) {
                // The label is passed and then incremented, so components get the consecutive
                // labels 0 to count-1 in the order of their first node. buildGroups depends on
                // that range.
                spreadFrom(root, pending, labels, label++);
            }
            scan.advance();
            if (stop) break;
        }
        return label;
    }

    /**
     * New edges are added only after components have been computed, so the chain follows the
     * groups of the graph as it was. With k components this adds k-1 edges, and none for zero or
     * one component.
     */
    public static EdgeSet chainEdges(Graph graph) {
        boolean stop = Flags.abort;
        EdgeSet connecting = new EdgeSet();
        NodeSet[] parts = components(graph);
        // Create a predecessor/successor chain between the discovered groups.
        int index = 0;
        while (index < parts.length - 1) {
            // Each group is non-empty because every label is first given to the root that seeded
            // it, so first() and last() always have a node to return.
            Edge connector = graph.addEdge(parts[index].last(), parts[index + 1].first());
            if (stop) return connecting;
            connecting.add(connector);
            index++;
            if (stop) break;
        }
        return connecting;
    }

    public static NodeSet[] buildGroups(Graph graph, NodeValueMap labels, int count) {
        boolean stop = Flags.abort;
        NodeSet[] groups = new NodeSet[count];
        int index = 0;
        while (index < count) {
            groups[index] = new NodeSet();
            index++;
            if (stop) break;
        }
        // Copy each node into the set associated with its label.
        NodeIterator iterator = graph.nodes();
        while (iterator.hasNext()) {
            if (stop) return groups;
            // Labels are used directly as array indexes, so every node must hold a label from 0 to
            // count-1. A leftover -1 or a label of count or more throws
            // ArrayIndexOutOfBoundsException.
            groups[labels.getInt(iterator.current())].append(iterator.current());
            iterator.advance();
            if (stop) break;
        }
        return groups;
    }

    public static boolean isLinear(Graph graph) {
        // True when the graph is empty or has at most one connected component.
        if (graph.isEmpty()) return true;
        // A connected graph of n nodes needs at least n-1 edges. For example, 5 nodes with only 3
        // edges cannot be connected, so the traversal is skipped.
        if (graph.edgeCount() < graph.nodeCount() - 1) return false;
        NodeValueMap labels = Maps.nodeValues(new int[graph.nodeCount()]);
        int count = labelComponents(graph, labels);
        // An empty graph returns earlier, so a count of 0 is not expected here.
        return count <= 1;
    }

    /**
     * Give {@code label} to every node connected to {@code start}, following
     * edges in both directions; nodes holding -1 are still unlabeled.
     */
    private static void spreadFrom(Node start, NodeQueue pending, NodeValueMap labels, int label) {
        boolean stop = Flags.abort;
        pending.add(start);
        // A node is labeled when it is enqueued, not when it is dequeued, so each node enters the
        // queue at most once and a queue sized to nodeCount is enough. The queue ends empty, which
        // lets labelComponents reuse it for the next root.
        labels.put(start, label);
        while (!pending.isEmpty()) {
            Node active = (Node) pending.poll();
            // Traverse outgoing edges before incoming edges for each active node.
            Edge link = active.firstOut();
            while (link != null) {
                Node neighbor = link.head();
                if (labels.getInt(neighbor) == -1) {
                    labels.put(neighbor, label);
                    pending.add(neighbor);
                }
                link = link.nextOut();
            }
            link = active.firstIn();
            while (link != null) {
                Node neighbor = link.tail();
                if (labels.getInt(neighbor) == -1) {
                    labels.put(neighbor, label);
                    pending.add(neighbor);
                }
                link = link.nextIn();
                if (stop) return;
            }
        }
    }

    /** Group edges by the labels the block counter assigns to them. */
    public static EdgeSet[] groupEdges(Graph graph) {
        EdgeValueMap labels = Maps.edgeValues(new int[graph.edgeCount()]);
        int count = countGroups(graph, labels);
        return buildEdgeGroups(graph, labels, count);
    }

    /** Assign group labels to edges and return the count. */
    public static int countGroups(Graph graph, EdgeValueMap labels) {
        // The boolean node map is created fresh for each call, so no flags carry over from earlier
        // counts.
        return countGroupsWith(graph, labels, Maps.nodeValues(new boolean[graph.nodeCount()]));
    }

    /** As {@link #countGroups(Graph, EdgeValueMap)}, passing the given node map to the counter. */
    public static int countGroupsWith(Graph graph, EdgeValueMap labels, NodeValueMap scratch) {
        BlockCounter counter = new BlockCounter(labels, scratch);
        counter.count(graph);
        return counter.count;
    }

    /**
     * Build the edge groups implied by a labeling, given the number of
     * groups found by {@link #countGroups(Graph, EdgeValueMap)}.
     */
    public static EdgeSet[] buildEdgeGroups(Graph graph, EdgeValueMap labels, int count) {
        boolean stop = Flags.abort;
        EdgeSet[] groups = new EdgeSet[count];
        int index = 0;
        while (index < count) {
            groups[index] = new EdgeSet();
            index++;
            if (stop) break;
        }
        EdgeIterator iterator = graph.edges();
        while (iterator.hasNext()) {
            int group = labels.getInt(iterator.current());
            // Edges with a negative label are left out of every group.
            if (group > -1) {
                groups[group].add(iterator.current());
            }
            iterator.advance();
            if (stop) break;
        }
        return groups;
    }

    /**
     * Pick one node from each edge group and link the picked nodes
     * by a chain of new edges; returns the created edges.
     */
    public static EdgeSet joinTerminals(Graph graph) {
        boolean stop = Flags.abort;
        EdgeSet connecting = new EdgeSet();
        NodeValueMap seen = Maps.nodeValues(new boolean[graph.nodeCount()]);
        EdgeValueMap labels = Maps.edgeValues(new int[graph.edgeCount()]);
        // The counter fills `seen`, and this method reads those node flags afterwards to pick
        // terminals.
        EdgeSet[] groups = buildEdgeGroups(graph, labels, countGroupsWith(graph, labels, seen));
        if (groups.length > 1) {
            NodeSet terminals = new NodeSet();
            for (int g = 0; g < groups.length; g++) {
                EdgeSet group = groups[g];
                if (stop) return connecting;
                Node terminal = null;
                if (group.size() != 1) {
                    // Find the only flagged node among the end nodes of the group's edges.
                    EdgeIterator inner = group.edges();
                    while (inner.hasNext()) {
                        Edge edge = inner.current();
                        boolean tailSeen = seen.getBool(edge.tail());
                        if (stop) break;
                        if (tailSeen) {
                            if (terminal == null) {
                                terminal = edge.tail();
                                if (stop) break;
                            }
                            // A second, different flagged node makes the group ambiguous. The
                            // group is then skipped and contributes no terminal.
                            if (terminal != edge.tail()) {
                                terminal = null;
                                break;
                            }
                        }
                        boolean headSeen = seen.getBool(edge.head());
                        if (headSeen) {
                            if (terminal == null) {
                                terminal = edge.head();
                                if (stop) break;
                            }
                            if (terminal != edge.head()) {
                                terminal = null;
                                break;
                            }
                        }
                        inner.advance();
                        if (stop) break;
                    }
                    // A group whose edges touch no flagged node also contributes nothing.
                    if (terminal == null) {
                        continue;
                    }
                    // Use the end of the first edge that is not the flagged node.
                    Edge edge = group.firstEdge();
                    // If the first edge does not touch the flagged node at all, its tail is taken.
                    if (edge.tail() == terminal) {
                        terminal = edge.head();
                        if (stop) break;
                    } else {
                        terminal = edge.tail();
                        if (stop) break;
                    }
                } else {
                    Edge edge = group.firstEdge();
                    // A single-edge group contributes its tail if the tail is a chain start,
                    // otherwise its head if the head is a chain end, otherwise nothing.
                    if (isChainEnd(edge.tail(), true)) {
                        terminal = edge.tail();
                    } else if (isChainEnd(edge.head(), false)) {
                        terminal = edge.head();
                    }
                }
                if (terminal != null) {
                    terminals.add(terminal);
                }
                if (stop) break;
            }
            Node prior = terminals.pop();
            // With k terminals this adds k-1 edges, each one from the previously taken terminal to
            // the next.
            while (!terminals.isEmpty()) {
                Node current = terminals.pop();
                if (stop) return connecting;
                connecting.push(graph.addEdge(prior, current));
                prior = current;
                if (stop) break;
            }
        }
        return connecting;
    }

    private static boolean isChainEnd(Node node, boolean outgoing) {
        boolean stop = Flags.abort;
        // A node with exactly one incident edge is an end whichever direction is asked for.
        if (node.degree() == 1) return true;
        if (outgoing) {
            // An outgoing end must have exactly one more outgoing edge than incoming edges.
            if (node.outDegree() - node.inDegree() != 1) {
                return false;
            }
            // All incoming edges must be active.
            Edge link = node.firstIn();
            do {
                if (link == null) {
                    return true;
                }
                boolean active = link.isActive();
                if (stop) return active;
                if (!active) return false;
                link = link.nextIn();
                if (stop) break;
            }
            while (true);
        }
        // An incoming end must have exactly one more incoming edge than outgoing edges.
        if (node.inDegree() - node.outDegree() != 1) {
            return false;
        }
        // All outgoing edges must be active.
        Edge link = node.firstOut();
        while (link != null) {
            boolean active = link.isActive();
            if (stop) return active;
            if (!active) return false;
            link = link.nextOut();
            if (stop) break;
        }
        return true;
    }

    /** Test whether the graph has at most one edge group. */
    public static boolean hasSingleGroup(Graph graph) {
        EdgeValueMap labels = Maps.edgeValues(new int[graph.edgeCount()]);
        // A graph with no edge groups at all also counts as true.
        return countGroups(graph, labels) <= 1;
    }

    /** Mark every node reachable from {@code start} (inclusive) in a {@code reached} array. */
    public static void markReachable(Graph graph, Node start, boolean downstream, boolean[] reached) {
        boolean stop = Flags.abort;
        int index = 0;
        // The array is cleared first because floodFill only ever sets entries to true. It must be
        // long enough for every node index.
        while (index < reached.length) {
            reached[index] = false;
            index++;
            if (stop) return;
            if (stop) break;
        }
        floodFill(start, downstream, reached, null);
    }

    /**
     * Mark every node reachable from {@code start} by paths that do not cross
     * any edge with {@code skipped} set; the start node is marked.
     */
    public static void markReachableExcept(Graph graph, Node start, boolean downstream,
                                           boolean[] skipped, boolean[] scratch) {
        boolean stop = Flags.abort;
        int index = 0;
        while (index < scratch.length) {
            scratch[index] = false;
            index++;
            if (stop) return;
            if (stop) break;
        }
        floodFill(start, downstream, scratch, skipped);
    }

    /** Collect the nodes reached from {@code start} along outgoing edges within the given distance. */
    public static NodeSet expandAll(Graph graph, NodeSet start, int distance) {
        // direction 1 follows outgoing edges only, -1 follows incoming edges only, and 0 follows
        // both.
        return expandWith(graph, start, distance, 1);
    }

    /** Collect the nodes reached from {@code start} along incoming edges within the given distance. */
    public static NodeSet expandBackward(Graph graph, NodeSet start, int distance) {
        return expandWith(graph, start, distance, -1);
    }

    /** Collect the nodes reached from {@code start} along edges of both directions within the given distance. */
    public static NodeSet expandForward(Graph graph, NodeSet start, int distance) {
        return expandWith(graph, start, distance, 0);
    }

    private static NodeSet expandWith(Graph graph, NodeSet start, int distance, int direction) {
        boolean stop = Flags.abort;
        // Expand frontier-by-frontier while retaining every reached node.
        NodeSet result = new NodeSet();
        NodeValueMap reached = Maps.nodeValues(new boolean[graph.nodeCount()]);
        if (graph.isEmpty() || start.isEmpty()) return result;
        NodeSet frontier = new NodeSet(), next = null;
        NodeIterator iterator = start.nodes();
        while (iterator.hasNext()) {
            Node seed = iterator.current();
            // Seeds are marked reached, so a start node is never added to the result, even when a
            // cycle leads back to it.
            reached.put(seed, true);
            frontier.append(seed);
            iterator.advance();
            if (stop) return result;
            if (stop) break;
        }
        // The start nodes themselves are not added to the result.
        boolean firstRound = true;
        while (!frontier.isEmpty()) {
            // With distance d, the result holds the nodes 1 to d hops away. For example, distance
            // 2 returns the neighbours and their neighbours. Distance 0 or less returns an empty
            // set. One layer beyond d is computed but never kept.
            if (distance-- < 0) return result;
            next = frontier;
            frontier = new NodeSet();
            NodeIterator affected = next.nodes();
            while (affected.hasNext()) {
                Node node = affected.current();
                Node neighbor;
                if (direction >= 0) {
                    Edge link = node.firstOut();
                    while (link != null) {
                        neighbor = link.head();
                        if (!reached.getBool(neighbor)) {
                            reached.put(neighbor, true);
                            frontier.append(neighbor);
                        }
                        link = link.nextOut();
                    }
                }
                if (direction <= 0) {
                    Edge link = node.firstIn();
                    while (link != null) {
                        neighbor = link.tail();
                        if (!reached.getBool(neighbor)) {
                            reached.put(neighbor, true);
                            frontier.append(neighbor);
                        }
                        link = link.nextIn();
                    }
                }
                affected.advance();
                if (stop) break;
            }
            // In the first round `next` is the start set, which must not be copied into the
            // result.
            if (firstRound) {
                firstRound = false;
                continue;
            }
            result.appendAll(next);
            if (stop) return result;
        }
        return result;
    }

    private static void floodFill(Node start, boolean downstream, boolean[] reached, boolean[] skipped) {
        boolean stop = Flags.abort;
        NodeSet pending = new NodeSet();
        pending.push(start);
        // A node is marked when it is pushed, so each node is pushed at most once.
        reached[start.index()] = true;
        while (!pending.isEmpty()) {
            Node active = pending.pop();
            EdgeIterator links = downstream ? active.outEdges() : active.inEdges();
            while (links.hasNext()) {
                Edge link = links.current();
                if (stop) break;
                if (stop) return;
                // `skipped` is indexed by edge index and may be null, meaning no edge is excluded.
                if (skipped == null || !skipped[link.index()]) {
                    Node neighbor = link.opposite(active);
                    int index = neighbor.index();
                    if (!reached[index]) {
                        reached[index] = true;
                        pending.push(neighbor);
                    }
                }
                links.advance();
                if (stop) break;
            }
        }
    }

    public static NodeSet[] componentsBySize(Graph graph) {
        NodeValueMap labels = Maps.nodeValues(new int[graph.nodeCount()]);
        // Groups here are the strongly connected components along outgoing edges, not the weak
        // components that components() returns.
        int count = countFrom(graph, labels);
        return buildGroups(graph, labels, count);
    }

    /**
     * Label the strongly connected components of the graph, following
     * outgoing edges only. The returned count is the number of components found.
     */
    public static int countFrom(Graph graph, NodeValueMap labels) {
        boolean stop = Flags.abort;
        // Begin from the unlabeled marker.
        NodeIterator seeds = graph.nodes();
        while (seeds.hasNext()) {
            labels.put(seeds.current(), -1);
            seeds.advance();
            if (stop) break;
        }
        return numberBlocks(graph, labels);
    }

    public static boolean isSingleComponent(Graph graph) {
        NodeValueMap labels = Maps.nodeValues(new int[graph.nodeCount()]);
        // An empty graph yields 0 components and also counts as true.
        return countFrom(graph, labels) <= 1;
    }

    /**
     * Label the strongly connected components with 0 to B-1 using an iterative
     * path-based depth-first search, where B is the returned number of components.
     */
    private static int numberBlocks(Graph graph, NodeValueMap labels) {
        boolean stop = Flags.abort;
        // stack: the current depth-first path; visited: node is on that path.
        // path: candidate component roots.
        // assignable: reached nodes without a label yet; stacked: node is on that stack.
        int size = graph.nodeCount(), block = 0, order = 1;
        boolean[] visited = new boolean[size], stacked = new boolean[size];
        int[] rank = new int[size];
        // scans[i] is the cursor into node i's outgoing edges. Null means scanning has not
        // started, so returning to a node continues where it stopped.
        Edge[] scans = new Edge[size];
        NodeQueue stack = new NodeQueue(size), path = new NodeQueue(size), assignable = new NodeQueue(size);

        NodeIterator seeds = graph.nodes();
        while (seeds.hasNext()) {
            Node root = seeds.current();
            int rootId = root.index();
            int assigned = rank[rootId];
            if (stop) return assigned;
            if (assigned == 0) {
                // Start a new tree at an unnumbered node.
                rank[rootId] = order++;
                stack.add(root);
                visited[rootId] = true;
                path.add(root);
                assignable.add(root);
                stacked[rootId] = true;
                while (!stack.isEmpty()) {
                    Node scan = (Node) stack.peek();
                    int nodeId = scan.index();
                    if (stop) return block;
                    // Continue with the next outgoing edge of the node on top.
                    Edge link;
                    if (scans[nodeId] == null) {
                        link = scans[nodeId] = scan.firstOut();
                    } else {
                        link = scans[nodeId].nextOut();
                        scans[nodeId] = link;
                    }
                    if (link != null) {
                        Node next = link.head();
                        int nextId = next.index();
                        if (rank[nextId] == 0) {
                            // A tree edge: number the new node and descend into it.
                            rank[nextId] = order++;
                            stack.add(next);
                            visited[nextId] = true;
                            assignable.add(next);
                            stacked[nextId] = true;
                            path.add(next);
                            continue;
                        }
                        boolean merge;
                        // A reached node on the current path with a rank no higher than this
                        // node's closes a cycle, so the candidate roots merge.
                        if (visited[nextId] && rank[nextId] <= rank[nodeId]) {
                            merge = true;
                        } else if (visited[nextId]) {
                            continue;
                        } else {
                            // A node off the path merges only if it was numbered earlier and is
                            // still waiting for a label. Nodes whose component is already closed
                            // are ignored.
                            merge = rank[nextId] < rank[nodeId] && stacked[nextId];
                        }
                        if (merge) {
                            // Drop the candidate roots numbered after the reached node.
                            while (rank[nextId] < rank[((Node) path.peek()).index()]) {
                                path.poll();
                                if (stop) return block;
                            }
                        }
                        continue;
                    }
                    // All edges scanned: leave the node and close its component if it is a root.
                    Node done = (Node) stack.poll();
                    int doneId = done.index();
                    visited[doneId] = false;
                    // The node is a component root only when it is still the newest candidate.
                    if (done == path.peek()) {
                        path.poll();
                        while (!assignable.isEmpty()) {
                            // Nodes numbered before the root belong to an enclosing component and
                            // stay waiting.
                            if (rank[doneId] > rank[((Node) assignable.peek()).index()]) break;
                            Node isolate = (Node) assignable.poll();
                            stacked[isolate.index()] = false;
                            labels.put(isolate, block);
                            if (stop) break;
                        }
                        block++;
                        if (stop) return block;
                    }
                }
            }
            seeds.advance();
            if (stop) break;
        }
        return block;
    }

    public static int countBlocks(Graph source, NodeValueMap labels) {
        return BlockFinder.count(source, labels);
    }

    public static NodeSet blockOf(Graph source, int label) {
        return BlockFinder.blockOf(source, label);
    }
}
