package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.model.ConnectionOptions
import com.intellij.platform.split.connection.model.ProductInfo
import com.jetbrains.rd.framework.IProtocol
import java.security.cert.X509Certificate

/** An open connection to a host: what it was opened with, the host's product, its protocol and the client's certificate. */
interface SessionConnection {
  fun connectionOptions(): ConnectionOptions

  fun productInfo(): ProductInfo

  fun protocol(): IProtocol

  fun certificate(): X509Certificate
}
