package com.intellij.ide.consent;

import javax.swing.JPanel;
import javax.swing.JComponent;

public class CollapsibleSectionPanel extends JPanel {
}
