package app.config;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Hands control back to the parent mode once the context menu closes: at once, or on the mouse
 * release when the button is still down.
 */
class PopupTracker implements PopupMenuListener {
    private final GraphEditMode mode;

    PopupTracker(GraphEditMode mode) {
        this.mode = mode;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        GraphEditMode.setReactivateCallback(mode, null);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        if (GraphEditMode.isPressed(mode)) GraphEditMode.setReactivateCallback(mode, mode::reactivateParent);
        else mode.reactivateParent();
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
    }
}
