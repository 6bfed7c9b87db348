package app.config;

/**
 * A width and a height.
 */
public class Extent {
    public final double width;
    public final double height;

    public Extent(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
