/*
 * Represents one forwarded port: its target number, labels, configuration and presentation are
 * fixed at creation, plus a validity property that starts true and a counterpart port number that
 * starts null. The constructor is private, so instances come only from create.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A forwarded port; it stays valid until it is removed, and learns its counterpart once the other side opens it. */
class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  /**
   * Being a reactive property, it lets subscribers see each change that setValid makes.
   */
  val isValid: IProperty<Boolean> = Property(true)

  override var counterpartPortNumber: Int? = null

  fun setValid(valid: Boolean) = isValid.set(valid)

  override fun toString(): String = "ForwardedPort($targetPortNumber, $configuration)"

  companion object {
    /**
     * portNumber becomes targetPortNumber unchanged.
     */
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl =
      ForwardedPortImpl(portNumber, labels, configuration, presentation)
  }
}
