// Stand-in for the IDE platform's JBPanel (host code, not served): a Swing panel.
package com.intellij.ui.components;

import javax.swing.JPanel;

public class JBPanel extends JPanel {
}
