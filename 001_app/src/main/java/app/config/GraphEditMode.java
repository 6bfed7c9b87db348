/*
 * Turns right-clicks on a graph view into context menus that depend on what was hit. mousePressed
 * converts the click to world coordinates and calls showContextMenu. That method finds what lies
 * under the point, reduces it to one HIT_ code with hitTest and asks getPopup for the matching
 * menu. Before showing the menu it may replace the selection with the hit item through selectHit.
 * Each per-item popup method here returns an empty menu, so subclasses override them to supply
 * entries. The pressed flag and the reactivate callback are shared with other classes in the
 * package through the static accessors at the end.
 */
package app.config;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.Node;
import app.reflect.NodeIterator;

public abstract class GraphEditMode extends BaseMode {
    /**
     * Controls only whether showContextMenu replaces the selection with the hit item; the menu is
     * built and shown either way.
     */
    private boolean popupEnabled;
    /**
     * Only whether it is null matters in this class: when it is set, mouseReleased reactivates the
     * parent mode, and the Runnable itself is never run here.
     */
    private Runnable reactivateCallback;
    private boolean selectionMode;

    /**
     * Hit codes returned by hitTest and switched on in selectHit and getPopup; their numbers do
     * not follow the order of the tests, since HIT_NODE_PORT is checked fifth.
     */
    public static final int HIT_NODE = 0;
    public static final int HIT_BEND = 1;
    public static final int HIT_EDGE_LABEL = 2;
    public static final int HIT_EDGE = 3;
    public static final int HIT_NODE_LABEL = 4;
    public static final int HIT_PAPER = 5;
    public static final int HIT_SELECTION = 6;
    public static final int HIT_NONE = 7;
    public static final int HIT_NODE_PORT = 8;

    /**
     * True from a press until the next release, and readable through isPressed.
     */
    private boolean pressed;

    public GraphEditMode() {
        popupEnabled = true;
        selectionMode = true;
    }

    public GraphEditMode(ModeContainer eventSupport) {
        super(eventSupport);
        popupEnabled = true;
        selectionMode = true;
    }

    public void mousePressed(MouseEvent event) {
        pressed = true;
        // Testing the right button as well opens the menu on press, even where the platform
        // reports the popup trigger only on release.
        if (event.isPopupTrigger()
            || SwingUtilities.isRightMouseButton(event)) {
            lastEvent = event;

            showContextMenu(
                toWorldX(event.getX()),
                toWorldY(event.getY()));
        }
    }

    public void reactivateParent() {
        super.reactivateParent();
    }

    public void mouseReleased(MouseEvent event) {
        pressed = false;
        if (reactivateCallback != null)
            reactivateParent();
    }

    /**
     * Candidates are checked in a fixed priority, so a node wins over a bend and a bend wins over
     * an edge label. The last two tests are complements of isEditable: when nothing specific is
     * hit, the result is HIT_SELECTION if the model has a selection and HIT_PAPER if it does not.
     * Example: three nodes are selected and the click lands on one of them. isNodeHit then fails,
     * and with no bend, label or edge under the point the result is HIT_SELECTION, which keeps the
     * group for the menu.
     */
    protected int hitTest(HitInfo hit, double x, double y) {
        if (isNodeHit(hit, x, y))
            return HIT_NODE;
        if (isBendHit(hit, x, y))
            return HIT_BEND;
        if (isEdgeLabelHit(hit, x, y))
            return HIT_EDGE_LABEL;
        if (isEdgeHit(hit, x, y))
            return HIT_EDGE;
        if (isNodePortHit(hit, x, y))
            return HIT_NODE_PORT;
        if (isNodeLabelHit(hit, x, y))
            return HIT_NODE_LABEL;
        if (isPaperHit(hit, x, y))
            return HIT_PAPER;
        if (isSelectionHit(hit, x, y))
            return HIT_SELECTION;
        return HIT_NONE;
    }

    /**
     * Every item case clears the selection first, so the hit item ends up as the only selected
     * element. HIT_SELECTION keeps the existing group, and HIT_PAPER only clears it.
     */
    protected void selectHit(HitInfo hit, double x, double y, int hitType) {
        SelectionModel model = getSelectionModel();
        switch (hitType) {
            case HIT_NODE :
                clearSelection(model);
                setNodeSelected(model, hit.getNode(), true);
                break;
            case HIT_BEND :
                clearSelection(model);
                setBendSelected(model, hit.getBend(), true);
                break;
            case HIT_NODE_PORT :
                clearSelection(model);
                setPortSelected(model, hit.getNodePort(), true);
                break;
            case HIT_EDGE_LABEL :
                clearSelection(model);
                setLabelSelected(model, hit.getEdgeLabel(), true);
                break;
            case HIT_EDGE :
                clearSelection(model);
                setEdgeSelected(model, hit.getEdge(), true);
                break;
            case HIT_NODE_LABEL :
                clearSelection(model);
                setLabelSelected(model, hit.getNodeLabel(), true);
                break;
            case HIT_PAPER :
                clearSelection(model);
                break;
            case HIT_SELECTION :
                break;
            default :
                break;
        }
    }

    protected boolean isEditable(SelectionModel model) {
        return model.hasSelection();
    }

    protected void clearSelection(SelectionModel model) {
        model.clear();
    }

    /**
     * Ports, like bends, are marked on the object itself rather than through the model.
     */
    protected void setPortSelected(
        SelectionModel model,
        NodePort port,
        boolean value) {
        port.setSelected(value);
    }

    protected void setNodeSelected(SelectionModel model, Node node, boolean value) {
        model.setSelected(node, value);
    }

    protected void setLabelSelected(
        SelectionModel model,
        GraphLabel label,
        boolean value) {
        model.setSelected(label, value);
    }

    protected void setEdgeSelected(
        SelectionModel model,
        Edge edge,
        boolean value) {
        model.setSelected(edge, value);
    }

    protected void setBendSelected(
        SelectionModel model,
        BendHandle bend,
        boolean value) {
        bend.setSelected(value);
    }

    protected void showContextMenu(double x, double y) {
        SelectionModel model = this.getSelectionModel();
        PopupTracker tracker = new PopupTracker(this);
        // This two-argument hitTest collects what lies under the point, and the four-argument one
        // reduces it to a single HIT_ code.
        HitInfo hit = hitTest(x, y);
        int hitType = hitTest(hit, x, y);
        JPopupMenu menu = getPopup(hit, x, y, hitType);
        // With no menu items the parent mode is reactivated, and nothing more happens unless
        // Settings.enabled is set and a menu exists.
        if (menu == null || menu.getComponentCount() == 0) {
            this.reactivateParent();
            if (menu == null || !Settings.enabled)
                return;
        }
        // The listener is attached before the menu is shown so the tracker receives its open and
        // close events.
        menu.addPopupMenuListener(tracker);
        if (popupEnabled)
            selectHit(hit, x, y, hitType);
        // Commits any selection change made by selectHit before the menu opens.
        model.commit();
        showPopup(menu, x, y);
    }

    protected JPopupMenu getPopup(
        HitInfo hit,
        double x,
        double y,
        int hitType) {
        // HIT_NONE has no case and yields null, which showContextMenu handles like an empty menu.
        switch (hitType) {
            case HIT_NODE_PORT :
                return getNodePortPopup(hit.getNodePort());
            case HIT_NODE :
                return getNodePopup(hit.getNode());
            case HIT_BEND :
                return getBendPopup(hit.getBend());
            case HIT_EDGE_LABEL :
                return getEdgeLabelPopup(hit.getEdgeLabel());
            case HIT_EDGE :
                return getEdgePopup(hit.getEdge());
            case HIT_NODE_LABEL :
                return getNodeLabelPopup(hit.getNodeLabel());
            case HIT_PAPER :
                return getPaperPopup(x, y);
            case HIT_SELECTION :
                return getSelectionPopup(x, y);
        }
        return null;
    }

    protected void showPopup(JPopupMenu menu, double x, double y) {
        view.openPopup(menu, x, y);
    }

    /**
     * The default popups have no items; subclasses override these methods to fill them.
     */
    public JPopupMenu getNodePopup(Node node) {
        return new JPopupMenu();
    }

    public JPopupMenu getBendPopup(BendHandle handle) {
        return new JPopupMenu();
    }

    public JPopupMenu getEdgePopup(Edge edge) {
        return new JPopupMenu();
    }

    public JPopupMenu getPaperPopup(double x, double y) {
        return new JPopupMenu();
    }

    public JPopupMenu getSelectionPopup(double x, double y) {
        return new JPopupMenu();
    }

    public JPopupMenu getEdgeLabelPopup(EdgeLabel model) {
        return new JPopupMenu();
    }

    public JPopupMenu getNodePortPopup(NodePort port) {
        return new JPopupMenu();
    }

    public JPopupMenu getNodeLabelPopup(NodeLabel model) {
        return new JPopupMenu();
    }

    public void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    /**
     * In selection mode a node counts when at most one node is selected; otherwise it counts only
     * when none is. With two or more nodes selected, the click falls through to the later tests
     * and usually ends at HIT_SELECTION.
     */
    private boolean isNodeHit(HitInfo hit, double x, double y) {
        NodeIterator nodes = this.getSelectionModel().getNodes();
        Node node = hit.getNode();
        if (isSelectionMode()) {
            return ((node) != null) && nodes.count() <= 1;
        } else {
            return ((node) != null) && nodes.count() == 0;
        }
    }

    /**
     * An edge hit is ignored once two or more edges are selected, which leaves the selection
     * intact for a group menu.
     */
    private boolean isEdgeHit(HitInfo hit, double x, double y) {
        EdgeIterator edges = this.getSelectionModel().getEdges();
        return hit.getEdge() != null && edges.count() <= 1;
    }

    private boolean isBendHit(HitInfo hit, double x, double y) {
        return hit.getBend() != null;
    }

    private boolean isNodePortHit(HitInfo hit, double x, double y) {
        return hit.getNodePort() != null;
    }

    private boolean isNodeLabelHit(HitInfo hit, double x, double y) {
        return hit.getNodeLabel() != null;
    }

    private boolean isEdgeLabelHit(HitInfo hit, double x, double y) {
        return hit.getEdgeLabel() != null;
    }

    /**
     * The paper and selection tests depend only on the model, not on the point, so they act as
     * fallbacks after every item test fails.
     */
    private boolean isPaperHit(HitInfo hit, double x, double y) {
        SelectionModel model = this.getSelectionModel();
        return !isEditable(model);
    }

    private boolean isSelectionHit(HitInfo hit, double x, double y) {
        SelectionModel model = this.getSelectionModel();
        return isEditable(model);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Gives package code access to private state, and returns the callback that was passed in.
     */
    static Runnable setReactivateCallback(GraphEditMode mode, Runnable callback) {
        mode.reactivateCallback = callback;
        return callback;
    }

    static Runnable getReactivateCallback(GraphEditMode mode) {
        return mode.reactivateCallback;
    }

    static boolean isPressed(GraphEditMode mode) {
        return mode.pressed;
    }
}
