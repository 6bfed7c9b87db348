package app.config;

import java.awt.Graphics2D;

/**
 * Paints a node realizer; the part of a realizer configuration that draws it.
 */
public abstract class NodePainter {
    protected NodePainter() {
    }

    protected abstract void paintNode(Settings realizer, Graphics2D graphics, boolean selected);
}
