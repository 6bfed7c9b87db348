/*
 * Tests ComponentFinder's graph partitions: weak components and chaining them into one, blocks
 * with their articulation nodes and joining them, reachability with and without skipped edges,
 * neighbourhood expansion by hop count, and strongly connected components. The nodes helper
 * returns nodes in creation order, so indexes into n match the asserted lists.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.Edge;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.NodeSet;
import app.reflect.NodeValueMap;
import app.util.Maps;
import java.util.List;
import org.junit.jupiter.api.Test;

class ComponentFinderTest {
    private static Node[] nodes(Graph graph, int count) {
        Node[] nodes = new Node[count];
        for (int i = 0; i < count; i++) nodes[i] = graph.createNode();
        return nodes;
    }

    @Test
    void weakComponentsAndTheirChain() {
        Graph graph = new Graph();
        Node[] n = nodes(graph, 5);
        graph.createEdge(n[0], n[1]);
        graph.createEdge(n[2], n[1]);
        graph.createEdge(n[3], n[4]);
        // Edge direction is ignored here: the edge from 2 to 1 still puts node 2 with 0 and 1,
        // giving {0, 1, 2} and {3, 4}.
        NodeSet[] parts = ComponentFinder.components(graph);
        assertEquals(List.of(List.of(n[0], n[1], n[2]), List.of(n[3], n[4])), List.of(parts[0], parts[1]));
        assertFalse(ComponentFinder.isLinear(graph));
        // chainEdges adds one edge that links the two components, after which isLinear holds, so
        // the call changes the graph.
        assertEquals(1, ComponentFinder.chainEdges(graph).size());
        assertTrue(ComponentFinder.isLinear(graph));
    }

    @Test
    void edgeGroupsAreBlocksAndJoiningMakesOne() {
        Graph graph = new Graph();
        Node[] n = nodes(graph, 5);
        // two triangles sharing node 2
        graph.createEdge(n[0], n[1]);
        graph.createEdge(n[1], n[2]);
        graph.createEdge(n[2], n[0]);
        graph.createEdge(n[2], n[3]);
        graph.createEdge(n[3], n[4]);
        graph.createEdge(n[4], n[2]);
        // The boolean array holds the articulation flags, and the int array gives one slot to each
        // of the six edges.
        NodeValueMap articulation = Maps.nodeValues(new boolean[5]);
        // Node 2 lies on both triangles and is the only node shared between them, so there are two
        // groups and only node 2 is marked.
        assertEquals(2, ComponentFinder.countGroupsWith(graph, Maps.edgeValues(new int[6]), articulation));
        assertTrue(articulation.getBool(n[2]));
        assertFalse(articulation.getBool(n[0]));
        assertEquals(3, ComponentFinder.groupEdges(graph)[1].size());
        assertFalse(ComponentFinder.hasSingleGroup(graph));
        // joinTerminals adds one edge, after which the graph forms a single group.
        assertEquals(1, ComponentFinder.joinTerminals(graph).size());
        assertTrue(ComponentFinder.hasSingleGroup(graph));
    }

    @Test
    void reachabilityAndNeighbourhoods() {
        Graph graph = new Graph();
        Node[] n = nodes(graph, 4);
        graph.createEdge(n[0], n[1]);
        Edge middle = graph.createEdge(n[1], n[2]);
        graph.createEdge(n[2], n[3]);
        boolean[] reached = new boolean[4];
        // With true the walk follows edge direction from node 1 and reaches 1, 2 and 3; with false
        // it goes backward and reaches 0 and 1, and the array is overwritten rather than merged.
        ComponentFinder.markReachable(graph, n[1], true, reached);
        assertArrayEquals(new boolean[] {false, true, true, true}, reached);
        ComponentFinder.markReachable(graph, n[1], false, reached);
        assertArrayEquals(new boolean[] {true, true, false, false}, reached);
        boolean[] skipped = new boolean[3];
        // The skip flags are indexed by edge index, so marking middle.index() leaves node 0
        // reaching only node 1.
        skipped[middle.index()] = true;
        ComponentFinder.markReachableExcept(graph, n[0], true, skipped, reached);
        assertArrayEquals(new boolean[] {true, true, false, false}, reached);

        NodeSet start = new NodeSet();
        start.append(n[1]);
        // In each of these expansions the start node 1 is left out of the result, and a hop count
        // of 0 gives an empty list.
        assertEquals(List.of(n[2], n[3]), ComponentFinder.expandAll(graph, start, 2));
        assertEquals(List.of(n[0]), ComponentFinder.expandBackward(graph, start, 5));
        assertEquals(List.of(n[2], n[0]), ComponentFinder.expandForward(graph, start, 1));
        assertEquals(List.of(), ComponentFinder.expandAll(graph, start, 0));
    }

    @Test
    void stronglyConnectedComponents() {
        Graph graph = new Graph();
        Node[] n = nodes(graph, 5);
        graph.createEdge(n[0], n[1]);
        graph.createEdge(n[1], n[0]);
        graph.createEdge(n[1], n[2]);
        graph.createEdge(n[2], n[3]);
        graph.createEdge(n[3], n[4]);
        graph.createEdge(n[4], n[2]);
        // Parts come largest first: the cycle 2, 3, 4 before the pair 0, 1; the edge from 1 to 2
        // does not merge them because no edge leads back.
        NodeSet[] parts = ComponentFinder.componentsBySize(graph);
        assertEquals(2, parts.length);
        assertTrue(parts[0].containsAll(List.of(n[2], n[3], n[4])) && parts[0].size() == 3);
        assertTrue(parts[1].containsAll(List.of(n[0], n[1])) && parts[1].size() == 2);
        assertFalse(ComponentFinder.isSingleComponent(graph));
        NodeValueMap labels = Maps.nodeValues(new int[5]);
        // countBlocks writes each node's component number into labels; nodes 0 and 1 share a
        // number, and blockOf returns that component's node set.
        assertEquals(2, ComponentFinder.countBlocks(graph, labels));
        assertEquals(parts[labels.getInt(n[0])], ComponentFinder.blockOf(graph, labels.getInt(n[1])));
        // The edge from 4 to 0 closes a cycle through all five nodes, so only one component
        // remains.
        graph.createEdge(n[4], n[0]);
        assertTrue(ComponentFinder.isSingleComponent(graph));
    }

    @Test
    void emptyGraphsAndGroupsWithoutTerminals() {
        Graph empty = new Graph();
        // An empty graph has no components, yet it counts as linear, as a single component and as
        // a single group.
        assertEquals(0, ComponentFinder.components(empty).length);
        assertTrue(ComponentFinder.isLinear(empty));
        assertTrue(ComponentFinder.isSingleComponent(empty));
        assertTrue(ComponentFinder.hasSingleGroup(empty));

        Graph triangles = new Graph();
        Node[] n = nodes(triangles, 6);
        for (int t = 0; t < 6; t += 3) {
            triangles.createEdge(n[t], n[t + 1]);
            triangles.createEdge(n[t + 1], n[t + 2]);
            triangles.createEdge(n[t + 2], n[t]);
        }
        // For two separate triangles joinTerminals adds no edge.
        assertEquals(0, ComponentFinder.joinTerminals(triangles).size());
    }
}
