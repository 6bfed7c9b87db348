/*
 * Tests that Orderer sorts edges by the value of each edge's relation, read from an
 * app.graph.Graph value table, which is a different type from the app.reflect.Graph that holds the
 * nodes.
 */
package app.graph.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Graph;
import app.reflect.Edge;
import app.reflect.Node;
import app.reflect.Relation;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class OrdererTest {
    @Test
    void edgesAreOrderedByTheirRelationsValue() {
        app.reflect.Graph graph = new app.reflect.Graph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        Relation calls = new Relation("calls");
        Relation owns = new Relation("owns");
        Edge first = graph.createEdge(a, b);
        first.setRelation(calls);
        Edge second = graph.createEdge(b, a);
        second.setRelation(owns);
        Graph values = new Graph();
        values.setValue(calls, 7);
        values.setValue(owns, 3);
        List<Edge> edges = new ArrayList<>(List.of(first, second));
        // owns has value 3 and calls has 7, so second sorts before first; the list is sorted in
        // place, lowest value first.
        new Orderer().sort(edges, values);
        assertEquals(List.of(second, first), edges);
    }
}
