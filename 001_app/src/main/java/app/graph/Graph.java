package app.graph;

import app.reflect.Relation;
import java.util.HashMap;

/**
 * Gives each relation an int value, 0 until set; edges are ordered by the value of their relation.
 */
public class Graph {
    private final HashMap<Relation, Integer> values = new HashMap<>();

    public int getValue(Relation relation) {
        return values.getOrDefault(relation, 0);
    }

    public void setValue(Relation relation, int value) {
        values.put(relation, value);
    }
}
