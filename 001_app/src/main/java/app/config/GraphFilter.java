/*
 * Filter that accepts exactly the nodes selected in the given SelectionModel.
 */
package app.config;

import P.base.Node;
import P.util.ObjectFilter;

class GraphFilter implements ObjectFilter {
   private final SelectionModel graph;

   GraphFilter(SelectionModel graph) {
      this.graph = graph;
   }

   public boolean accept(Object item) {
      return this.graph.isSelected((Node)item);
   }
}
