/*
 * Tells whether a layout constraint covers an element, by asking the constraint itself.
 */
package app.graph.layout;

import app.model.Constraint;

public final class ConstraintChecker {
    private ConstraintChecker() {
    }

    public static boolean applies(Object element, Constraint constraint) {
        // Constraint.constrains matches by equals, so an equal element counts too.
        return constraint.constrains(element);
    }
}
