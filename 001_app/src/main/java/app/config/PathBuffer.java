package app.config;

import java.awt.geom.Path2D;

/**
 * A reusable path.
 */
public class PathBuffer extends Path2D.Double {
}
