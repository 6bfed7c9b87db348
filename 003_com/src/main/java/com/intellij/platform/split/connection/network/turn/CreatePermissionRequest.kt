/*
 * Suspend function object that updates turnClient's permissions for its peer address and returns
 * the message.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.TransportAddress
import org.ice4j.message.Message

private class CreatePermissionRequest(
    private val turnClient: TurnClient,
    private val transportPeerAddress: TransportAddress,
) : suspend (Message) -> Message {
    override suspend fun invoke(message: Message): Message {
        // The message is not read; only the peer address fixed at construction is used.
        turnClient.updatePeerPermissions(transportPeerAddress)
        return message
    }
}
