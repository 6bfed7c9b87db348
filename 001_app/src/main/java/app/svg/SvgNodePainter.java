/*
 * Paints a node by passing its x, y, width and height from Settings to an SvgRenderer, which can
 * be built from a URL, injected or swapped later.
 */
package app.svg;

import app.config.NodePainter;
import app.config.Settings;

import java.awt.Graphics2D;
import java.net.URL;

public class SvgNodePainter extends NodePainter {

    private SvgRenderer renderer;

    public SvgNodePainter(URL url) {
        this.renderer = new SvgRenderer(url);
    }

    public SvgNodePainter(SvgRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * The isReturn flag is ignored; only visibility and bounds affect drawing.
     */
    protected void paintNode(Settings settings, Graphics2D g2d, boolean isReturn) {
        // Only visible nodes are drawn, using the node's bounds
        if (settings.isVisible()) {
            renderer.paint(g2d, settings.getX(),
                    settings.getY(), settings.getWidth(), settings.getHeight());
        }
    }

    public SvgRenderer getRenderer() {
        return renderer;
    }

    /**
     * Later paintNode calls draw with the new renderer.
     */
    public void setRenderer(SvgRenderer renderer) {
        this.renderer = renderer;
    }
}
