/*
 * Lets the keyboard zoom and pan an Overview's view, but only while its client property
 * Overview.AllowKeyboardNavigation is Boolean.TRUE; only key presses are handled. Minus and plus
 * on the numeric keypad divide or multiply the zoom by 1.25. The arrow keys move the view centre
 * by half the visible canvas through moveViewTo.
 */
package app.config;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;

class OverviewKeyHandler implements KeyListener {
   private final Overview overview;

   OverviewKeyHandler(Overview overview) {
      this.overview = overview;
   }

   public void keyTyped(KeyEvent event) {
   }

   public void keyReleased(KeyEvent event) {
   }

   public void keyPressed(KeyEvent event) {
      boolean enabled = Settings.enabled;
      // Any other property value, including null, turns keyboard navigation off.
      if(Boolean.TRUE.equals(this.overview.getClientProperty("Overview.AllowKeyboardNavigation"))) {
         Point2D center;
         switch(event.getKeyCode()) {
         case KeyEvent.VK_SUBTRACT:
            // Minus then plus restores the zoom exactly in steps: 2.0 becomes 1.6, then 2.0 again;
            // zoom changes are applied at once through updateView.
            this.overview.view.setZoom(this.overview.view.getZoom() / 1.25D);
            this.overview.view.updateView();
            if(!enabled) {
               break;
            }
         case KeyEvent.VK_ADD:
            this.overview.view.setZoom(this.overview.view.getZoom() * 1.25D);
            this.overview.view.updateView();
            if(!enabled) {
               break;
            }
         case KeyEvent.VK_LEFT:
            // pan by half the visible width or height
            center = this.overview.view.getCenter();
            // Half the canvas width is converted to world units; an 800-pixel canvas at zoom 2
            // moves the centre left by 200.
            this.overview.moveViewTo(center.getX() - this.overview.view.getCanvasSize().getWidth() * 0.5D / this.overview.view.getZoom(), center.getY(), 0.5D);
            if(!enabled) {
               break;
            }
         case KeyEvent.VK_RIGHT:
            center = this.overview.view.getCenter();
            this.overview.moveViewTo(center.getX() + this.overview.view.getCanvasSize().getWidth() * 0.5D / this.overview.view.getZoom(), center.getY(), 0.5D);
            if(!enabled) {
               break;
            }
         case KeyEvent.VK_UP:
            center = this.overview.view.getCenter();
            // Up lowers y and down raises it, by half the canvas height in world units.
            this.overview.moveViewTo(center.getX(), center.getY() - this.overview.view.getCanvasSize().getHeight() * 0.5D / this.overview.view.getZoom(), 0.5D);
            if(!enabled) {
               break;
            }
         case KeyEvent.VK_DOWN:
            center = this.overview.view.getCenter();
            this.overview.moveViewTo(center.getX(), center.getY() + this.overview.view.getCanvasSize().getHeight() * 0.5D / this.overview.view.getZoom(), 0.5D);
         }

      }
   }
}
