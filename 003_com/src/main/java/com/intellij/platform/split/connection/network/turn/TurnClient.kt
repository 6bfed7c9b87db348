package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.intellij.platform.split.connection.network.turn.data.ChannelState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.stack.TransactionID

/** The channels of a TURN socket, by channel number. */
class TurnSocket {
  val peersByChannel: MutableMap<Char, ChannelInfo> = ConcurrentHashMap()
}

/**
 * A TURN allocation: the relayed address the server gave, alive until it expires or is replaced.
 * It is refreshed once less than a minute of it is left.
 */
class Allocation internal constructor(val relayedAddress: TransportAddress, lifetimeSeconds: Int) {
  private val definition = LifetimeDefinition()

  @Volatile
  private var expiresAt = 0L

  init {
    extend(lifetimeSeconds)
  }

  val lifetime: Lifetime get() = definition

  val isRefreshRequired: Boolean get() = expiresAt - System.currentTimeMillis() < 60_000

  internal val isExpired: Boolean get() = System.currentTimeMillis() >= expiresAt

  internal fun extend(lifetimeSeconds: Int) {
    expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000L
  }

  internal fun end() {
    definition.terminate()
  }
}

/**
 * The client side of a TURN relay: it keeps the allocation, its channels and its peer
 * permissions, and sends its requests through [exchange], which returns the server's response.
 */
class TurnClient(val socket: TurnSocket, private val exchange: suspend (Message) -> Message) {
  private val keepAliveThreadRunning = AtomicBoolean(false)
  private val allocation = AtomicReference<Allocation?>(null)
  private val permissions = ConcurrentHashMap<InetAddress, Long>()

  fun isKeepAliveThreadRunning(): AtomicBoolean = keepAliveThreadRunning

  fun getActiveAllocationOrNull(): Allocation? =
    allocation.get()?.also { if (it.isExpired) it.end() }?.takeIf { it.lifetime.isAlive }

  /** Takes the relayed address and lifetime from the server's answer to an allocation. */
  fun activateAllocationFromSuccessResponse(response: Message) {
    val relayed = response.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute
                  ?: throw TurnError("allocation response without a relayed address")
    val seconds = (response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: ALLOCATION_LIFETIME
    allocation.getAndSet(Allocation(relayed.getAddress(response.transactionID), seconds))?.end()
  }

  suspend fun refreshAllocation() {
    val current = getActiveAllocationOrNull() ?: throw TurnError("no allocation to refresh")
    val response = request(MessageFactory.createRefreshRequest(ALLOCATION_LIFETIME))
    current.extend((response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: ALLOCATION_LIFETIME)
  }

  suspend fun channelBind(channelNumber: Char, peerAddress: TransportAddress) {
    request(MessageFactory.createChannelBindRequest(channelNumber, peerAddress, TransactionID.createNewTransactionID().bytes))
    val channelInfo = getOrPutChannelInfo(channelNumber, peerAddress)
    channelInfo.state.set(ChannelState.ACTIVE)
    channelInfo.updateChannelLifetimeFromNow()
  }

  fun getOrPutChannelInfo(channelNumber: Char, peerAddress: TransportAddress): ChannelInfo =
    socket.peersByChannel.computeIfAbsent(channelNumber) { ChannelInfo(it, InetSocketAddress(peerAddress.address, peerAddress.port)) }

  /** Records that the server lets [peerAddress] send to the allocation, for five minutes. */
  fun updatePeerPermissions(peerAddress: TransportAddress) {
    permissions[peerAddress.address] = System.currentTimeMillis() + PERMISSION_LIFETIME_MS
  }

  private suspend fun request(message: Message): Message {
    if (message.transactionID == null) message.setTransactionID(TransactionID.createNewTransactionID().bytes)
    val response = exchange(message)
    if (Message.isErrorResponseType(response.messageType)) {
      val error = response.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
      throw TurnError("${message.name} refused: ${error?.errorCode?.code} ${error?.reasonPhrase}")
    }
    return response
  }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    private const val ALLOCATION_LIFETIME = 600
    private const val PERMISSION_LIFETIME_MS = 300_000L
  }
}
