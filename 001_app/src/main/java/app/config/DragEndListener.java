/*
 * Resets the DragSupport's dragged item and drag figure once a drag of its settings node finishes,
 * whether or not the drop succeeded.
 */
package app.config;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndListener extends DragSourceAdapter {
   private final Settings node;
   private final DragSupport owner;

   DragEndListener(DragSupport owner, Settings node) {
      this.owner = owner;
      this.node = node;
   }

   public void dragDropEnd(DragSourceDropEvent event) {
      // The identity check keeps the state of a different item dragged since then.
      if(DragSupport.getDraggedItem(this.owner) == this.node) {
         DragSupport.setDraggedItem(this.owner, (Settings)null);
         DragSupport.setDragFigure(this.owner, null);
      }

   }
}
