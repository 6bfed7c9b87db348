/*
 * Tests the iterator over cheapest paths in order of cost, and the single shortest path search
 * with edge weights, hidden edges and the direction flag.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.reflect.Edge;
import app.reflect.EdgeSet;
import app.reflect.EdgeValueMap;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.PathIterator;
import app.util.Maps;
import app.util.PathBuilder;
import java.util.List;
import org.junit.jupiter.api.Test;

class PathsTest {
    @Test
    void cheapestPathsComeFirstAndHiddenEdgesAreAvoided() {
        Graph graph = new Graph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Node c = graph.createNode();
        Edge direct = graph.createEdge(a, c);
        Edge ab = graph.createEdge(a, b);
        Edge bc = graph.createEdge(b, c);
        EdgeValueMap weights = Maps.createEdgeMap();
        weights.setInt(direct, 5);
        weights.setInt(ab, 1);
        weights.setInt(bc, 1);
        // The path a, b, c costs 1 + 1 = 2, less than the direct edge's 5, so it comes first; with
        // only two paths the iterator ends after the second, although up to 10 were allowed.
        PathIterator paths = Paths.shortestPaths(graph, weights, a, c, 10);
        assertEquals(List.of(ab, bc), paths.current());
        paths.advance();
        assertEquals(List.of(direct), paths.current());
        paths.advance();
        assertFalse(paths.hasCurrent());

        PathBuilder hider = new PathBuilder(graph);
        // Hiding ab leaves only the direct edge; restore brings ab back, so the cheaper path is
        // found again.
        hider.hide(ab);
        assertEquals(List.of(direct), Paths.shortestPath(graph, a, c, true, weights));
        hider.restore();
        assertEquals(List.of(ab, bc), Paths.shortestPath(graph, a, c, true, weights));
        // With the flag true no path leads from c back to a, so the set is empty; with false the
        // direct edge is found even with an empty weight map.
        EdgeSet none = Paths.shortestPath(graph, c, a, true, weights);
        assertTrue(none.isEmpty());
        assertEquals(List.of(direct), Paths.shortestPath(graph, c, a, false, Maps.createEdgeMap()));
    }
}
