package app.config;

import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.Node;
import app.reflect.NodeIterator;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

/**
 * An edit mode of a view: it gets the view's mouse events once activated, and hands control back
 * to its container when done.
 */
public class BaseMode extends MouseAdapter {
    protected MouseEvent lastEvent;
    protected GraphView view;
    private final ModeContainer container;

    public BaseMode() {
        this(null);
    }

    public BaseMode(ModeContainer container) {
        this.container = container;
    }

    public void activate(GraphView view) {
        this.view = view;
        view.addMouseListener(this);
        view.addMouseMotionListener(this);
    }

    public void mouseMoved(MouseEvent event) {
        lastEvent = event;
        mouseMoved(toWorldX(event.getX()), toWorldY(event.getY()));
    }

    /**
     * The pointer moved to the given world point.
     */
    public void mouseMoved(double x, double y) {
    }

    public void reactivateParent() {
        if (container != null) container.reactivate(this);
    }

    protected double toWorldX(int x) {
        return view.toWorldX(x);
    }

    protected double toWorldY(int y) {
        return view.toWorldY(y);
    }

    protected SelectionModel getSelectionModel() {
        return view.getGraph();
    }

    /**
     * The topmost node whose realizer contains the world point, else an edge that passes within
     * 3 pixels of it; this model has no bends, ports or labels to hit.
     */
    protected HitInfo hitTest(double x, double y) {
        SelectionModel model = getSelectionModel();
        Node hitNode = null;
        for (NodeIterator nodes = model.getGraph().nodes(); nodes.hasCurrent(); nodes.advance()) {
            Settings realizer = model.getRealizer(nodes.current());
            if (realizer != null && realizer.isVisible() && realizer.contains(x, y)) hitNode = nodes.current();
        }
        Edge hitEdge = null;
        if (hitNode == null) {
            for (EdgeIterator edges = model.getGraph().edges(); edges.hasCurrent() && hitEdge == null; edges.advance()) {
                Settings s = model.getRealizer(edges.current().tail());
                Settings t = model.getRealizer(edges.current().head());
                if (s != null && t != null && Line2D.ptSegDist(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2,
                        t.getX() + t.getWidth() / 2, t.getY() + t.getHeight() / 2, x, y) <= 3 / view.getZoom()) {
                    hitEdge = edges.current();
                }
            }
        }
        return new HitInfo(hitNode, null, null, null, hitEdge, null);
    }
}
