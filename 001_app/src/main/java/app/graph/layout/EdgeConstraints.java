package app.graph.layout;

import app.model.Constraint;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The constraints of a constraint edge, for its source side (true) and its target side (false),
 * and the key pairs it constrains in each direction.
 */
public class EdgeConstraints {
    private final List<Constraint> sourceSide = new ArrayList<>();
    private final List<Constraint> targetSide = new ArrayList<>();
    private final HashSet<EdgeKey> forward = new HashSet<>();
    private final HashSet<EdgeKey> backward = new HashSet<>();

    public void add(Constraint constraint, boolean source) {
        (source ? sourceSide : targetSide).add(constraint);
    }

    public void addEdge(EdgeKey edge, boolean direction) {
        (direction ? forward : backward).add(edge);
    }

    public List getList(boolean source) {
        return source ? sourceSide : targetSide;
    }

    public boolean contains(EdgeKey edge, boolean direction) {
        return (direction ? forward : backward).contains(edge);
    }
}
