/*
 * An account.model ComponentRef whose isDisposed defaults to false.
 */
package com.intellij.ide.consent.status;

import com.intellij.account.model.ComponentRef;

public interface TrialStatus extends ComponentRef {
}
