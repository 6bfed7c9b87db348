/*
 * Immutable world point; distanceTo is the Euclidean distance by Math.hypot, so (0,0) to (3,4)
 * gives 5.
 */
package app.geom;

/**
 * A point in world coordinates.
 */
public final class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double distanceTo(Point other) {
        return Math.hypot(other.x - x, other.y - y);
    }
}
