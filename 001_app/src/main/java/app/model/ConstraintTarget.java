package app.model;

/**
 * A point in time that a timed node is constrained to.
 */
public class ConstraintTarget {
}
