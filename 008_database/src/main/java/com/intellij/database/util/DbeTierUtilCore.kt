package com.intellij.database.util

/**
 * The tier of the database tools. This program holds no paid licence, so it is the free tier: nothing
 * in the program sets [paidTier], and no setting, property or start option reaches it.
 */
object DbeTierUtilCore {
  @Volatile
  private var paidTier = false

  @JvmStatic
  fun isFreeTier(): Boolean = !paidTier
}
