package app.config;

import java.awt.BasicStroke;

/**
 * A line style that keeps its width on screen whatever the zoom.
 */
public class ScaledStyle {
    private final float width;
    private BasicStroke stroke;

    public ScaledStyle(float width) {
        this.width = width;
        this.stroke = new BasicStroke(width);
    }

    public void setZoom(double zoom) {
        stroke = new BasicStroke((float) (width / zoom));
    }

    public BasicStroke getStroke() {
        return stroke;
    }
}
