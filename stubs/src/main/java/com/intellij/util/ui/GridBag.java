// Stand-in for the IDE platform's GridBag (host code, not served): GridBagConstraints that walk a
// grid cell by cell (next, nextLine) and carry defaults for anchor, fill, weights (per column for
// the horizontal one), insets and padding.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class GridBag extends GridBagConstraints {
  private int defaultAnchor = CENTER;
  private int defaultFill = NONE;
  private int defaultPaddingX;
  private final Map<Integer, Double> defaultWeightX = new HashMap<>();
  private double allWeightX;
  private double allWeightY;
  private Insets defaultInsets = new Insets(0, 0, 0, 0);

  public GridBag() {
    gridx = -1;
    gridy = 0;
  }

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    allWeightX = weight;
    return this;
  }

  public GridBag setDefaultWeightX(int column, double weight) {
    defaultWeightX.put(column, weight);
    return this;
  }

  public GridBag setDefaultWeightY(double weight) {
    allWeightY = weight;
    return this;
  }

  public GridBag setDefaultInsets(Insets insets) {
    defaultInsets = insets;
    return this;
  }

  public GridBag setDefaultPaddingX(int padding) {
    defaultPaddingX = padding;
    return this;
  }

  /** Moves to the next cell of the row and puts the defaults of its column in place. */
  public GridBag next() {
    gridx += Math.max(gridwidth, 1) == 1 || gridx < 0 ? 1 : gridwidth;
    gridwidth = 1;
    gridheight = 1;
    anchor = defaultAnchor;
    fill = defaultFill;
    weightx = defaultWeightX.getOrDefault(gridx, allWeightX);
    weighty = allWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets)defaultInsets.clone();
    return this;
  }

  /** Moves to the first cell of the next row. */
  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    gridwidth = 1;
    return this;
  }

  public GridBag coverLine() {
    gridwidth = REMAINDER;
    return this;
  }

  public GridBag coverLine(int cells) {
    gridwidth = cells;
    return this;
  }

  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }

  public GridBag fillCellNone() {
    fill = NONE;
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag insets(int top, int left, int bottom, int right) {
    insets = new Insets(top, left, bottom, right);
    return this;
  }

  public GridBag insets(Insets value) {
    insets = (Insets)value.clone();
    return this;
  }

  public GridBag insetTop(int top) {
    insets.top = top;
    return this;
  }

  public GridBag insetBottom(int bottom) {
    insets.bottom = bottom;
    return this;
  }
}
