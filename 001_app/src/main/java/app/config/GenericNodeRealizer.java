package app.config;

import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A node realizer whose behaviour comes from a named configuration (NodeRealizerConfigs). Its
 * listeners hear "configuration" when the configuration changes and "repaint" when it needs
 * drawing again.
 */
public class GenericNodeRealizer extends Settings {
    ConfigEntry configEntry;
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

    public GenericNodeRealizer(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public String getConfiguration() {
        return configEntry == null ? null : configEntry.name;
    }

    void configurationChanged() {
        listeners.firePropertyChange("configuration", null, getConfiguration());
    }

    void repaint() {
        listeners.firePropertyChange("repaint", null, this);
    }

    /**
     * Paints through the configuration's painter, or as a plain realizer without one.
     */
    public void paint(Graphics2D graphics) {
        if (configEntry != null && configEntry.painter != null) configEntry.painter.paintNode(this, graphics, false);
        else super.paint(graphics);
    }
}
