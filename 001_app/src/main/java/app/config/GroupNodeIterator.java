/*
 * Walks the children of one group for a GroupWalker. Each child is marked in the walker's shared
 * visited bit set and visited. A child that is itself a group gets a GroupFrame pushed onto the
 * walker's stack. The walk pauses while the walker's pending list is non-empty, so queued work
 * runs before more children are taken.
 */
package app.config;

import P.base.Node;
import java.util.Iterator;

final class GroupNodeIterator implements StepIterator {
   private final Iterator iterator;
   private final GroupWalker owner;

   GroupNodeIterator(GroupWalker owner) {
      this.owner = owner;
      // The child iterator is fixed at construction from the walker's current group, so that group
      // must be set before this iterator is created.
      this.iterator = owner.hierarchy.getChildren(GroupWalker.getCurrentGroup(owner));
   }

   /**
    * Returns true only when this group has no children left and no child group frame was left on
    * the stack during this call; it returns false when it stopped for pending work or an open
    * child group.
    */
   public boolean moveNext() {
      boolean enabled = Settings.enabled;
      boolean groupOpened = false;
      boolean condition;

      while(true) {
         if(this.iterator.hasNext()) {
            condition = this.owner.pending.isEmpty();
            if(enabled) {
               break;
            }

            if(condition) {
               Node node = (Node)this.iterator.next();
               this.owner.visited.set(node.getIndex());
               this.owner.visit(node);
               if(!this.owner.hierarchy.isGroupNode(node)) {
                  continue;
               }

               // descend into the group; drop its frame again if it finishes at once
               GroupFrame frame = new GroupFrame(this.owner, node);
               int index = this.owner.stack.size();
               this.owner.stack.add(frame);
               groupOpened = true;
               if(!frame.moveNext()) {
                  continue;
               }

               this.owner.stack.remove(index);
               groupOpened = false;
               if(!enabled) {
                  continue;
               }
            }
         }

         condition = this.iterator.hasNext();
         break;
      }

      return !condition && !groupOpened;
   }
}
