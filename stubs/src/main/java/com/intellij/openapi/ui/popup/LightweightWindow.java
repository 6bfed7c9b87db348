// Stand-in for the IDE platform's lightweight windows (host code, not served): popups and balloons.
package com.intellij.openapi.ui.popup;

public interface LightweightWindow {
}
