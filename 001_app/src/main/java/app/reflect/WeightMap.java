package app.reflect;

/**
 * A weight per edge; an edge without a weight weighs 0.
 */
public interface WeightMap {
    double getDouble(Edge edge);
}
