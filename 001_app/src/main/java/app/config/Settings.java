package app.config;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * A node realizer: the bounds, colour and visibility a node is drawn with. The static flag enabled
 * stays false.
 */
public class Settings {
    public static boolean enabled;
    private double x;
    private double y;
    private double width;
    private double height;
    private Color color = Color.LIGHT_GRAY;
    private boolean visible = true;

    public Settings(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean contains(double px, double py) {
        return new Rectangle2D.Double(x, y, width, height).contains(px, py);
    }

    /**
     * A pulse of the colour and the position, to be played as an animation.
     */
    public P.anim.Animation createPulse(long id, RealizerListener listener) {
        return new FadeAnimation(this, id, listener);
    }

    /**
     * Fills the bounds with the colour, in world coordinates.
     */
    public void paint(Graphics2D graphics) {
        if (!visible) return;
        graphics.setColor(color);
        graphics.fill(new Rectangle2D.Double(x, y, width, height));
    }
}
