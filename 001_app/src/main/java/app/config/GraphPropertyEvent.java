/*
 * A property change event whose source is a SelectionModel and which carries an extra user data
 * object beside the old and new values.
 */
package app.config;

import java.beans.PropertyChangeEvent;

public class GraphPropertyEvent extends PropertyChangeEvent {
   private Object userData;

   public GraphPropertyEvent(SelectionModel graph, Object userData, String propertyName, Object oldValue, Object newValue) {
      super(graph, propertyName, oldValue, newValue);
      this.userData = userData;
   }

   /**
    * The cast holds because the constructor only accepts a SelectionModel as the source.
    */
   public SelectionModel getSourceGraph() {
      return (SelectionModel)this.getSource();
   }

   public Object getUserData() {
      return this.userData;
   }

   public String getPropertyName() {
      return super.getPropertyName();
   }
}
