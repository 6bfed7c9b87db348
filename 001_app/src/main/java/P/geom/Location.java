/*
 * Holds an unchangeable point as two final doubles; ORIGIN is the point (0, 0).
 */
package P.geom;

/**
 * A location in world coordinates.
 */
public class Location {
    public static final Location ORIGIN = new Location(0, 0);
    public final double x;
    public final double y;

    public Location(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
