/*
 * Sorts edges by a value the graph supplies for each edge's relation; the edges themselves are
 * compared only through those relation values.
 */
package app.graph.order;

import app.reflect.Edge;
import app.reflect.Relation;
import app.graph.Graph;
import app.util.Ints;

import java.util.Comparator;

// Orders edges by the graph's value for each edge's relation.
class ValueComparator implements Comparator {
    private final Graph graph;
    private final Orderer outer;

    ValueComparator(Orderer outer, Graph g) {
        this.outer = outer;
        graph = g;
    }

    /**
     * Both arguments must be Edge instances, or the casts throw ClassCastException.
     */
    public int compare(Object edge1, Object edge2) {
        final Relation relation1 = ((Edge) edge1).getRelation();
        final Relation relation2 = ((Edge) edge2).getRelation();

        return Ints.compare(graph.getValue(relation1),
                graph.getValue(relation2));
    }
}
