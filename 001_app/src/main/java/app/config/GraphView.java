/*
 * Draws a graph's edges and node realizers, then extra drawables, through one world-to-view
 * transform, and converts points both ways between component pixels and world coordinates.
 * setGraph keeps the selection model's view registration in step with the field, and hit tests and
 * popups use the same zoom and centre that render uses.
 */
package app.config;

import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.Node;
import app.reflect.NodeIterator;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * A Swing view of a graph: the world point at the centre of the component is shown at the zoom
 * level; edges are drawn as lines between node centres, then the node realizers, then the
 * drawables.
 */
public class GraphView extends JComponent {
    private SelectionModel graph;
    private double zoom = 1.0;
    private double centerX;
    private double centerY;
    private final List<Drawable> drawables = new ArrayList<>();

    public SelectionModel getGraph() {
        return graph;
    }

    public void setGraph(SelectionModel graph) {
        // Removes this view from the previous model first, so switching models does not leave it
        // added to both; null detaches it without adding it anywhere.
        if (this.graph != null) this.graph.removeView(this);
        this.graph = graph;
        if (graph != null) graph.addView(this);
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public Point2D getCenter() {
        return new Point2D.Double(centerX, centerY);
    }

    public void setCenter(double x, double y) {
        centerX = x;
        centerY = y;
    }

    public Dimension getCanvasSize() {
        return getSize();
    }

    public double toWorldX(int x) {
        // Inverts toViewX: with width 200, centre 10 and zoom 2, pixel 150 maps to 10 + (150 -
        // 100) / 2 = 35.
        return centerX + (x - getWidth() / 2.0) / zoom;
    }

    public double toWorldY(int y) {
        return centerY + (y - getHeight() / 2.0) / zoom;
    }

    public int toViewX(double x) {
        // Rounds to the nearest pixel: with centre 10, zoom 2 and width 200, world 35 gives (35 -
        // 10) * 2 + 100 = 150.
        return (int) Math.round((x - centerX) * zoom + getWidth() / 2.0);
    }

    public int toViewY(double y) {
        return (int) Math.round((y - centerY) * zoom + getHeight() / 2.0);
    }

    /**
     * Drawables may be added more than once; remove takes out the first occurrence.
     */
    public void addDrawable(Drawable drawable) {
        drawables.add(drawable);
    }

    public void removeDrawable(Drawable drawable) {
        drawables.remove(drawable);
    }

    public Collection getDrawables() {
        return Collections.unmodifiableList(drawables);
    }

    public void updateView() {
        repaint();
    }

    public void openPopup(JPopupMenu menu, double x, double y) {
        menu.show(this, toViewX(x), toViewY(y));
    }

    protected void paintComponent(Graphics g) {
        render((Graphics2D) g);
    }

    public void render(Graphics2D graphics) {
        // Works on a copy of the graphics, so the transform does not carry over to the caller; the
        // copy is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        // The transforms act on drawn points in reverse order: shift by the centre, scale by zoom,
        // then move to the component's middle, matching toViewX and toViewY.
        g.translate(getWidth() / 2.0, getHeight() / 2.0);
        g.scale(zoom, zoom);
        g.translate(-centerX, -centerY);
        if (graph != null) {
            g.setColor(Color.DARK_GRAY);
            for (EdgeIterator edges = graph.getGraph().edges(); edges.hasCurrent(); edges.advance()) {
                Edge edge = edges.current();
                Settings s = graph.getRealizer(edge.tail());
                Settings t = graph.getRealizer(edge.head());
                // An edge is skipped, not drawn, when either end node has no realizer.
                if (s != null && t != null) {
                    g.draw(new Line2D.Double(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2,
                                             t.getX() + t.getWidth() / 2, t.getY() + t.getHeight() / 2));
                }
            }
            for (NodeIterator nodes = graph.getGraph().nodes(); nodes.hasCurrent(); nodes.advance()) {
                Node node = nodes.current();
                Settings realizer = graph.getRealizer(node);
                if (realizer != null) realizer.paint(g);
            }
        }
        // Iterates over a copy, so a drawable that adds or removes drawables while painting does
        // not break the loop.
        for (Drawable drawable : new ArrayList<>(drawables)) drawable.paint(g);
        g.dispose();
    }
}
