package app.graph.order;

import app.graph.Graph;
import java.util.List;

/**
 * Sorts edges by the value their relation has in a graph, lowest first.
 */
public class Orderer {
    @SuppressWarnings("unchecked")
    public void sort(List edges, Graph graph) {
        edges.sort(new ValueComparator(this, graph));
    }
}
