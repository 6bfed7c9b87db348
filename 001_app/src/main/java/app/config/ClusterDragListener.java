/*
 * Clears a DragSupport's shared drag state when a drag of one cluster ends, so the next drag
 * starts from an empty state.
 */
package app.config;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class ClusterDragListener extends DragSourceAdapter {
   private final Cluster cluster;
   private final DragSupport owner;

   ClusterDragListener(DragSupport owner, Cluster cluster) {
      this.owner = owner;
      this.cluster = cluster;
   }

   public void dragDropEnd(DragSourceDropEvent event) {
      // The reset happens only while the owner still holds this exact cluster, so a newer drag of
      // another item is left alone.
      if(DragSupport.getDraggedItem(this.owner) == this.cluster) {
         DragSupport.setDraggedItem(this.owner, (Cluster)null);
         DragSupport.setDragFigure(this.owner, null);
      }

   }
}
