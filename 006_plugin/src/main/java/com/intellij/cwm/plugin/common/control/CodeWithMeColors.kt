package com.intellij.cwm.plugin.common.control

/** The colours that tell users apart: each user holds one of a fixed number of colour buckets. */
object CodeWithMeColors {
  private const val BUCKET_COUNT = 8

  /**
   * The bucket for [userName]: the one its name hashes to, or the next one that no user in [occupiedBuckets]
   * holds; the hashed one again when all are taken.
   */
  @JvmStatic
  fun calculateColorBucketForUser(userName: String, occupiedBuckets: List<Int>): Int {
    val preferred = Math.floorMod(userName.hashCode(), BUCKET_COUNT)
    return (0 until BUCKET_COUNT).map { (preferred + it) % BUCKET_COUNT }.firstOrNull { it !in occupiedBuckets } ?: preferred
  }
}
