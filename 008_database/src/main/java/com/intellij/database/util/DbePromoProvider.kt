package com.intellij.database.util

import com.intellij.openapi.actionSystem.DataContext

/**
 * An optional project service that offers a subscription button on the paid-tier promo panels.
 */
interface DbePromoProvider {
  /** The button's text, or null for no button. */
  fun getPromoButtonText(): String?

  fun executePromoButtonAction(dataContext: DataContext)
}
