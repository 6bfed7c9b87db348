package app.config;

import app.geom.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reports the resting point of a tracker to its owner when the hover timer fires, once.
 */
class HoverTimerListener implements ActionListener {
    private final HoverTracker tracker;

    HoverTimerListener(HoverTracker tracker) {
        this.tracker = tracker;
    }

    public void actionPerformed(ActionEvent event) {
        Point point = HoverTracker.getHoverPoint(tracker);
        if (point != null) {
            HoverTracker.getOwner(tracker).hovered(point);
            HoverTracker.setHoverPoint(tracker, null);
        }
    }
}
