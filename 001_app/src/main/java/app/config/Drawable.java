package app.config;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view draws over its graph, in world coordinates.
 */
public interface Drawable {
    void paint(Graphics2D graphics);

    Rectangle getBounds();
}
