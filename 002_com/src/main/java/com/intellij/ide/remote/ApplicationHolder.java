/*
 * ComponentRef that answers, for a long token, a product code, customer name, signature, level,
 * several dates and a set of boolean checks such as isActive and isPermitted.
 */
package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;
import java.util.Date;

public interface ApplicationHolder extends ComponentRef {
  String getProductCode(long token);
  /**
   * Unlike the other accessors, this one also takes a char part and wraps its result in a
   * ValueHolder.
   */
  ValueHolder getSession(long token, char tokenPart);
  String getCustomerName(long token);
  Date getStartDate(long token);
  boolean isPermitted(long token);
  boolean checkFeature(long token, boolean productCode);
  Date computeEndDate(long token);
  String getSignature(long token);
  boolean hasFeatureE(long token);
  boolean hasFeatureF(long token);
  boolean isActive(long token);
  boolean hasFeatureP(long token);
  boolean hasFeatureL(long token);
  boolean hasFeatureO(long token);
  int getLevel(long token);
  Date getIssueDate(long token);
}
