/*
 * Copies nodes and edges from a source graph into a target graph through a CopyFactory, skipping
 * elements that an optional InsertionFilter rejects. copyNodes and copyEdges return the accepted
 * elements as fresh sets. The copy overloads pass nodes, edges or both to one private routine,
 * which wraps the work in beginCopy and endCopy. Nodes are copied first and recorded in the node
 * map, so each edge finds its copied end points there, falling back to the owning CopyManager for
 * nodes copied in earlier runs. An edge whose end points resolve to null is left out.
 */
package app.config;

import P.base.Edge;
import P.base.EdgeIterator;
import P.base.EdgeSet;
import P.base.Graph;
import P.base.Node;
import P.base.NodeIterator;
import P.base.NodeSet;
import P.util.CopyFactory;
import P.util.GraphCopierBase;
import java.util.Map;

final class GraphCopier extends GraphCopierBase {
   private final InsertionFilter filter;
   private final CopyManager owner;

   GraphCopier(CopyManager owner, CopyFactory factory, InsertionFilter filter) {
      super(factory);
      this.owner = owner;
      this.filter = filter;
   }

   /**
    * Gathers the nodes the filter accepts into a new NodeSet, or all nodes when no filter is set,
    * and returns an iterator over that set.
    */
   protected NodeIterator copyNodes(Graph graph) {
      boolean enabled = Settings.enabled;
      NodeSet accepted = new NodeSet();
      NodeIterator cursor = graph.getNodes();

      while(cursor.isValid()) {
         if(enabled) {
            return cursor;
         }

         Node node = cursor.getNode();
         if(this.filter == null || this.filter.acceptInsertion(node)) {
            accepted.add(node);
         }

         cursor.advance();
         if(enabled) {
            break;
         }
      }

      return accepted.nodes();
   }

   /**
    * Same selection as copyNodes, applied to the graph's edges.
    */
   protected EdgeIterator copyEdges(Graph graph) {
      boolean enabled = Settings.enabled;
      EdgeSet accepted = new EdgeSet();
      EdgeIterator cursor = graph.getEdges();

      while(cursor.isValid()) {
         if(enabled) {
            return cursor;
         }

         Edge edge = cursor.getEdge();
         if(this.filter == null || this.filter.acceptInsertion(edge)) {
            accepted.add(edge);
         }

         cursor.advance();
         if(enabled) {
            break;
         }
      }

      return accepted.edges();
   }

   /**
    * Copies only the given nodes; the null edge iterator makes the private copy skip the edge
    * phase.
    */
   void copy(Graph source, NodeIterator nodes, Graph target, NodeSet nodeCopies) {
      this.copy(this.getFactory(), source, nodes, null, target, nodeCopies, null);
   }

   /**
    * Copies only edges; their end points are resolved through the CopyManager, and an edge is
    * skipped where that yields null.
    */
   void copy(Graph source, EdgeIterator edges, Graph target, EdgeSet edgeCopies) {
      this.copy(this.getFactory(), source, null, edges, target, null, edgeCopies);
   }

   void copy(Graph source, NodeIterator nodes, EdgeIterator edges, Graph target, NodeSet nodeCopies, EdgeSet edgeCopies) {
      this.copy(this.getFactory(), source, nodes, edges, target, nodeCopies, edgeCopies);
   }

   /**
    * nodeCopies and edgeCopies are optional collectors for the created copies; null means the
    * caller does not want them.
    */
   private void copy(CopyFactory factory, Graph source, NodeIterator nodes, EdgeIterator edges, Graph target, NodeSet nodeCopies, EdgeSet edgeCopies) {
      boolean enabled = Settings.enabled;
      this.beginCopy(factory, source, target);
      // The node map is filled during the node phase and read during the edge phase, so nodes must
      // be copied before edges.
      Map nodeMap = this.getNodeMap();
      if(nodes != null) {
         while(nodes.isValid()) {
            Node node = nodes.getNode();
            if(enabled) {
               break;
            }

            if(this.filter == null || this.filter.acceptInsertion(node)) {
               Node copy = this.createNode(factory, target, node);
               // The factory may return null; such a node is neither mapped nor collected, and
               // edges touching it are dropped unless the CopyManager supplies a copy.
               if(copy != null) {
                  nodeMap.put(node, copy);
                  if(nodeCopies != null) {
                     nodeCopies.add(copy);
                  }
               }
            }

            nodes.advance();
            if(enabled) {
               break;
            }
         }
      }

      Map edgeMap = this.getEdgeMap();
      if(edges != null) {
         while(edges.isValid()) {
            Edge edge = edges.getEdge();
            if(enabled) {
               this.endCopy(factory, source, target, nodeMap, edgeMap);
               return;
            }

            if(this.filter == null || this.filter.acceptInsertion(edge)) {
               // end points are taken from this copy run or looked up from earlier copies
               Node sourceNode = edge.getSource();
               Node targetNode = edge.getTarget();
               sourceNode = this.copyNode(source, sourceNode, target, nodeMap);
               targetNode = this.copyNode(source, targetNode, target, nodeMap);
               if(sourceNode != null && targetNode != null) {
                  Edge copy = this.createEdge(factory, target, sourceNode, targetNode, edge);
                  if(copy != null) {
                     edgeMap.put(edge, copy);
                     if(edgeCopies != null) {
                        edgeCopies.add(copy);
                     }
                  }
               }
            }

            edges.advance();
            if(enabled) {
               break;
            }
         }
      }

      // endCopy closes the run opened by beginCopy and receives both original-to-copy maps; it is
      // reached on both exits from this method.
      this.endCopy(factory, source, target, nodeMap, edgeMap);
   }

   /**
    * Prefers a copy made in this run, else asks the CopyManager for a copy of the node in the
    * target graph.
    */
   private Node copyNode(Graph source, Node node, Graph target, Map nodeMap) {
      Node copy = (Node)nodeMap.get(node);
      return copy != null?copy:CopyManager.findNodeCopy(this.owner, source, node, target);
   }
}
