package app.reflect;

/**
 * A value per edge, read and written as int or double; an edge without a value reads 0.
 */
public interface EdgeValueMap extends WeightMap {
    int getInt(Edge edge);

    void setInt(Edge edge, int value);

    void setDouble(Edge edge, double value);
}
