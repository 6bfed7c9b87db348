/*
 * Tests LayoutSolver on a chain s, a, w, b, t of layout nodes, whose middle node w links to a
 * graph node. state() builds the layout graph and a constraint edge with one constraint on the
 * edge from t to b. It also stores the solver in solver[0], so each test gets both the solver and
 * the state. solve then records in the state's PlacementTracker the chosen source, target, levels
 * and path, unless the constraint edge is fixed.
 */
package app.graph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Point;
import app.reflect.Graph;
import app.reflect.Node;
import java.util.List;
import org.junit.jupiter.api.Test;

class LayoutSolverTest {
    /**
     * The keys lie on the x axis one unit apart, in chain order.
     */
    private final NodeKey s = new NodeKey(1, new Point(0, 0));
    private final NodeKey a = new NodeKey(2, new Point(1, 0));
    private final NodeKey w = new NodeKey(3, new Point(2, 0));
    private final NodeKey b = new NodeKey(4, new Point(3, 0));
    private final NodeKey t = new NodeKey(5, new Point(4, 0));
    private final Node linked = new Graph().createNode();

    private LayoutState state(LayoutSolver[] solver, boolean fixed) {
        LayoutGraph graph = new LayoutGraph();
        graph.connect(s, a);
        graph.connect(a, w);
        graph.connect(w, b);
        graph.connect(b, t);
        graph.addLink(w, new NodeLink(linked, "element"));
        EdgeConstraints constraints = new EdgeConstraints();
        constraints.addEdge(EdgeKey.of(t, b), false);
        // The boolean argument is the fixed flag that each test passes in.
        ConstraintEdge edge = new ConstraintEdge(new LayoutSettings(new LayoutMetrics(1, 0, 0, 0)), fixed,
            new NodeLink(null, "source"), new NodeLink(null, "target"), constraints);
        // Both predicates return false for every node.
        solver[0] = new LayoutSolver(new LayoutContext(new LayoutModel(graph), node -> false, node -> false));
        return new LayoutState(new PlacementTracker(), edge, List.of(s), List.of(t), new Progress(), new Tracer(false));
    }

    @Test
    void levelsFollowTheCheapestClusterPath() {
        LayoutSolver[] solver = new LayoutSolver[1];
        LayoutState state = state(solver, false);
        solver[0].solve(state);
        PlacementTracker tracker = state.getTracker();
        assertFalse(tracker.isDone());
        assertEquals(b, tracker.getSource());
        assertEquals(a, tracker.getTarget());
        // groups {s,a}, {w} (weighted) and {b,t}: the source group sits one level above the rest
        assertEquals(1, tracker.getLevel(solver[0].getValue(b)));
        assertEquals(0, tracker.getLevel(solver[0].getValue(w)));
        assertEquals(0, tracker.getLevel(solver[0].getValue(a)));
        // s shares a's value and t shares b's, so solver values identify groups rather than single
        // nodes.
        assertEquals(solver[0].getValue(s), solver[0].getValue(a));
        assertEquals(solver[0].getValue(t), solver[0].getValue(b));
        // The path runs only through w, and its link leads to the graph node held in the linked
        // field.
        assertEquals(List.of(w), tracker.getPathNodes());
        assertEquals(List.of(linked), tracker.getPathLinks());
    }

    @Test
    void aFixedConstraintEdgeNeedsNoPlacement() {
        LayoutSolver[] solver = new LayoutSolver[1];
        LayoutState state = state(solver, true);
        solver[0].solve(state);
        // With a fixed constraint edge the tracker is done and no source is chosen.
        assertTrue(state.getTracker().isDone());
        assertNull(state.getTracker().getSource());
    }
}
