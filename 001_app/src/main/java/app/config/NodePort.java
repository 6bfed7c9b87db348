package app.config;

/**
 * A place on a node where edges attach; it keeps its own selected state.
 */
public class NodePort {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
