package app.config;

import app.geom.Point;

/**
 * Reports where the pointer rests in a view for the hover delay.
 */
public class HoverSupport {
    private final int hoverDelay;
    private Point lastHover;

    public HoverSupport(int hoverDelay) {
        this.hoverDelay = hoverDelay;
    }

    public int getHoverDelay() {
        return hoverDelay;
    }

    /**
     * A mode to activate on the view to track hovering.
     */
    public BaseMode createTracker() {
        return new HoverTracker(this);
    }

    void hovered(Point point) {
        lastHover = point;
    }

    /**
     * The world point the pointer last rested on, or null.
     */
    public Point getLastHover() {
        return lastHover;
    }
}
