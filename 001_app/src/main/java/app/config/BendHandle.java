package app.config;

/**
 * A bend of an edge; it keeps its own selected state.
 */
public class BendHandle {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
