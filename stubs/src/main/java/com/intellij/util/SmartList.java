// Stand-in for the IDE platform's SmartList (host code, not served): a list (the platform's keeps
// one element without an array; that is only a saving).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
