/*
 * Builds a six-node graph in two separate parts and prints, each labelled and in a fixed order,
 * the results of several component queries and one shortest-path search.
 */
package app.example;

import app.graph.ComponentFinder;
import app.graph.Paths;
import app.reflect.Edge;
import app.reflect.EdgeValueMap;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.NodeSet;
import app.util.Maps;
import java.util.Arrays;

/**
 * The graph library's example: builds a small graph and runs its main calls.
 */
public final class GraphExample {
    private GraphExample() {
    }

    public static void main(String[] args) {
        Graph graph = new Graph();
        Node[] n = new Node[6];
        for (int i = 0; i < n.length; i++) n[i] = graph.createNode();
        // n0->n1->n2->n0 form a directed cycle, n2->n3 hangs off it, and n4->n5 stands apart from
        // the rest.
        Edge[] edges = {
            graph.createEdge(n[0], n[1]), graph.createEdge(n[1], n[2]), graph.createEdge(n[2], n[0]),
            graph.createEdge(n[2], n[3]), graph.createEdge(n[4], n[5]),
        };
        System.out.println("weak components: " + Arrays.toString(ComponentFinder.components(graph)));
        System.out.println("edge groups: " + Arrays.toString(ComponentFinder.groupEdges(graph)));
        System.out.println("strongly connected: " + Arrays.toString(ComponentFinder.componentsBySize(graph)));
        NodeSet start = new NodeSet();
        start.append(n[0]);
        System.out.println("within 2 hops of n0: " + ComponentFinder.expandAll(graph, start, 2));
        EdgeValueMap weights = Maps.createEdgeMap();
        // Every edge is set to 1 and the search is directed, so the only route from n0 to n3,
        // n0->n1->n2->n3, is also the cheapest.
        for (Edge edge : edges) weights.setInt(edge, 1);
        System.out.println("cheapest path n0 -> n3: " + Paths.shortestPath(graph, n[0], n[3], true, weights));
        System.out.println("chained components with: " + ComponentFinder.chainEdges(graph));
        System.out.println("connected now: " + ComponentFinder.isLinear(graph));
    }
}
