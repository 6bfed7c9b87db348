package app.model;

import java.util.Arrays;
import java.util.List;

/**
 * A layout constraint on a set of elements.
 */
public class Constraint {
    private final List<Object> elements;

    public Constraint(Object... elements) {
        this.elements = Arrays.asList(elements);
    }

    public boolean constrains(Object element) {
        return elements.contains(element);
    }
}
