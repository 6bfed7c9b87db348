package com.jetbrains.thinclient.connection.errors

import com.intellij.platform.split.connection.model.ProductInfo

/** A connection failure that the reconnect loop gives up on unless the address changed. */
open class RetryableException(message: String?, cause: Throwable? = null) : Exception(message, cause)

/** The host runs a product that the client has no descriptor for. */
class UnknownProductException(val productInfo: ProductInfo) : Exception("Unknown product: ${productInfo.descriptorId()}")
