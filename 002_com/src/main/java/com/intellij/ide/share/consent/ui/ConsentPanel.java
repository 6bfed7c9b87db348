/*
 * Swing JPanel subclass adding no members of its own.
 */
package com.intellij.ide.share.consent.ui;

import javax.swing.JPanel;

public class ConsentPanel extends JPanel {
}
