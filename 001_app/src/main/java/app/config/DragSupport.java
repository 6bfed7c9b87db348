package app.config;

import java.awt.dnd.DragSourceListener;

/**
 * Keeps the item being dragged out of a view and the figure shown for it. Each drag gets a
 * listener that clears the state when that drag ends.
 */
public class DragSupport {
    private Object draggedItem;
    private Figure dragFigure;

    public DragSourceListener startDrag(Settings node, Figure figure) {
        draggedItem = node;
        dragFigure = figure;
        return new NodeDragListener(this, node);
    }

    public DragSourceListener startDrag(Cluster cluster, Figure figure) {
        draggedItem = cluster;
        dragFigure = figure;
        return new ClusterDragListener(this, cluster);
    }

    public Figure getDragFigure() {
        return dragFigure;
    }

    static Object getDraggedItem(DragSupport support) {
        return support.draggedItem;
    }

    static void setDraggedItem(DragSupport support, Settings node) {
        support.draggedItem = node;
    }

    static void setDraggedItem(DragSupport support, Cluster cluster) {
        support.draggedItem = cluster;
    }

    static void setDragFigure(DragSupport support, Figure figure) {
        support.dragFigure = figure;
    }
}
