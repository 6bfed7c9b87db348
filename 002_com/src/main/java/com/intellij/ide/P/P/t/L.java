/*
 * JPanel subclass that declares no members of its own.
 */
package com.intellij.ide.P.P.t;

import javax.swing.JPanel;

public class L extends JPanel {
}
