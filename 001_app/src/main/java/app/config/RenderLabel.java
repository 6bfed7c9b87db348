package app.config;

import javax.swing.JLabel;

/**
 * A label used only to render text, never shown itself.
 */
class RenderLabel extends JLabel {
}
