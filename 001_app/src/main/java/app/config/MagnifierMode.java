package app.config;

import P.geom.Location;

/**
 * A mode that shows a magnifying lens over the view, following the pointer.
 */
public class MagnifierMode extends BaseMode {
    private final MagnifierView magnifier = new MagnifierView(this, new GraphView());

    public void activate(GraphView view) {
        super.activate(view);
        view.addDrawable(magnifier);
    }

    public void mouseMoved(double x, double y) {
        magnifier.setFocus(new Location(x, y));
        view.updateView();
    }

    public SelectionModel getGraph() {
        return getSelectionModel();
    }

    static MagnifierView getMagnifier(MagnifierMode mode) {
        return mode.magnifier;
    }
}
