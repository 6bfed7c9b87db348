/*
 * Detects when the pointer comes to rest. Each move records the point and restarts a one-shot
 * timer, whose listener fires once the pointer has stayed still for the owner's hover delay.
 */
package app.config;

import javax.swing.Timer;

import app.geom.Point;

class HoverTracker extends BaseMode {
    private final Timer hoverTimer;
    private Point hoverPoint;
    private final HoverSupport owner;

    HoverTracker(HoverSupport owner) {
        this.owner = owner;
        // The delay is read only here, so later changes to the owner's delay do not reach this
        // timer.
        this.hoverTimer = new Timer(owner.getHoverDelay(), new HoverTimerListener(this));
        // Without this line the Swing timer would keep firing for as long as the pointer stays
        // still.
        hoverTimer.setRepeats(false);
    }

    public void mouseMoved(double x, double y) {
        super.mouseMoved(x, y);
        this.hoverPoint = new Point(x, y);
        hoverTimer.restart();
    }

    static Point getHoverPoint(HoverTracker tracker) {
        return tracker.hoverPoint;
    }

    static HoverSupport getOwner(HoverTracker tracker) {
        return tracker.owner;
    }

    static Point setHoverPoint(HoverTracker tracker, Point point) {
        tracker.hoverPoint = point;
        return point;
    }
}
