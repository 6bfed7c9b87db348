package com.intellij.ide.license

/** The licensing codes of the products and parts that a licence may cover. */
enum class ProductCode(private val code: String) {
  FRONTEND("FRONTEND");

  fun code(): String = code
}

/** A product that licences are issued for, known by its code. */
class PlatformProductDescriptor private constructor(val code: String) {
  override fun toString(): String = code

  companion object {
    private val descriptors = ProductCode.entries.map { PlatformProductDescriptor(it.code()) }

    @JvmStatic
    fun findByCode(code: String): PlatformProductDescriptor? = descriptors.firstOrNull { it.code == code }
  }
}
