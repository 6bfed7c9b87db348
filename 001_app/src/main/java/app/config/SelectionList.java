/*
 * ObjectList subclass that exposes its cursor as a BendHandle and can wrap itself in a
 * ListCursorAdapter.
 */
package app.config;

import P.base.ObjectList;

public class SelectionList extends ObjectList {
   public SelectionList() {
   }

   public SelectionList(ListCursor cursor) {
      super(cursor);
   }

   public BendHandle getResultList() {
      // Throws ClassCastException if cursor() returns something other than a BendHandle.
      return (BendHandle)this.cursor();
   }

   public ListCursor createAdapter() {
      return new ListCursorAdapter(this);
   }
}
