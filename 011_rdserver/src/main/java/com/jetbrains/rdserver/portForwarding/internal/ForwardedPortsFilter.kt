/*
 * Selects forwarded ports by direction and by the target or counterpart port number, in a way that
 * depends on a guard flag read from PortForwardingManagerImpl at each call. When the guard is
 * clear, the filters do full matching: DIRECT means global or per-client direct ports, and
 * REVERSED means per-client reversed ports. When it is not clear, the public direction and number
 * filters return their input list unchanged, and the private helpers keep at most the first port
 * of the right kind. Backend and frontend lookups join a direct-port helper with a reversed-port
 * helper.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

/**
 * The logger is the object's only field, so every result depends only on the arguments and the
 * guard flag read during the call.
 */
object ForwardedPortsFilter  {
    private val logger : Logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    // The filters for callers that pass the ports first
    @JvmName("backendForwardedPorts")
    fun filterBackendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int) = ports.filterBackendForwardedPorts(portNumber)

    /**
     * Frontend lookup matches direct ports on their counterpart number and reversed ports on their
     * target number, the mirror of the backend lookup.
     */
    @JvmName("frontendForwardedPorts")
    fun filterFrontendForwardedPorts(ports: List<ForwardedPort>, portNumber: Int) = ports.filterFrontendForwardedPorts(portNumber)

    /**
     * The JvmName annotations give these wrappers JVM names that differ from the extension
     * functions they delegate to.
     */
    @JvmName("forwardedPortsByTargetPortNumber")
    fun filterForwardedPortsByTargetPortNumber(ports: List<ForwardedPort>, direction: PortDirectionType, portNumber: Int) =
        ports.filterForwardedPortsByTargetPortNumber(direction, portNumber)

    @JvmName("forwardedPortsByCounterpartPortNumber")
    fun filterForwardedPortsByCounterpartPortNumber(ports: List<ForwardedPort>, direction: PortDirectionType, portNumber: Int) =
        ports.filterForwardedPortsByCounterpartPortNumber(direction, portNumber)
    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType):List<ForwardedPort>{
        // When the guard is not clear, the receiver list itself is returned, not a filtered copy.
        if (!PortForwardingManagerImpl.isGuardFlagClear())
            return this;

        return when(direction){
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }

    }

    fun List<ForwardedPort>.filterDirectForwardedPorts() : List<ForwardedPort>{
        val guardIsClear = PortForwardingManagerImpl.isGuardFlagClear();
        val result = ArrayList<ForwardedPort>()
        for (port in this) {
            val isPortGlobal =  isGlobalForwardedPort((port.configuration))
            // Global ports qualify whatever the guard state, but per-client direct ports only
            // qualify while the guard is clear.
            val isPortDirectPerClient = guardIsClear && isPerClientDirectForwardedPort(port.configuration)
            val filterFlag = (isPortGlobal || isPortDirectPerClient);
            if (!filterFlag)
                continue
            result.add(port)
            // Without a clear guard only the first matching port is kept
            if (!guardIsClear)
                break
        }
        return result
    }

    fun List<ForwardedPort>.filterReverseForwardedPorts() : List<ForwardedPort>{
        val guardIsClear = PortForwardingManagerImpl.isGuardFlagClear();
        val result = ArrayList<ForwardedPort>()
        for (port in this) {
            // When called through filterPortsByDirection this break is not reached unless the flag
            // changes between the two reads; a direct caller with a non-clear guard gets an empty
            // list even for a non-empty input.
            val isPortReversedPerClient =  isPerClientReversedForwardedPort((port.configuration))
            // Without a clear guard nothing is collected
            if (!guardIsClear)
                break
            if (!isPortReversedPerClient)
                continue
            result.add(port)
        }
        return result
    }

    fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType, targetPortNumber: Int): List<ForwardedPort> {
        // Because of this early return, the helpers' first-match branches are reached only through
        // the backend and frontend filters, or if the flag changes between reads.
        if (!PortForwardingManagerImpl.isGuardFlagClear())
            return this;
        return when(portDirectionType) {
            PortDirectionType.DIRECT -> this.filterDirectPortsByTargetPortNumber(targetPortNumber)
            PortDirectionType.REVERSED -> this.filterReversePortsByTargetPortNumber(targetPortNumber)
        }
    }

    fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType, counterpartPortNumber: Int): List<ForwardedPort> {
        // This check uses getGuardFlag instead of isGuardFlagClear and returns the receiver when
        // that flag is true.
        if (PortForwardingManagerImpl.getGuardFlag())
            return this;

        return when(portDirectionType) {
            PortDirectionType.DIRECT -> this.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
            PortDirectionType.REVERSED -> this.filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
        }
    }

    fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        // Direct matches come first, then reversed ones. Example with the guard clear: A is global
        // with target 8080 and counterpart 9090, and B is per-client reversed with target 3000 and
        // counterpart 8080; passing 8080 gives [A, B].
        return (this.filterDirectPortsByTargetPortNumber(portNumber) + this.filterReversePortsByCounterpartPortNumber(portNumber))
    }

    fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        // With the same A and B, 8080 gives an empty list, because A's counterpart is 9090 and B's
        // target is 3000, while 9090 gives [A].
        return (this.filterDirectPortsByCounterpartPortNumber(portNumber) + this.filterReversePortsByTargetPortNumber(portNumber))
    }

    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        val guardIsClear = PortForwardingManagerImpl.isGuardFlagClear();
        val result = ArrayList<ForwardedPort>()
        for (port in this) {
            val isPortGlobal = isGlobalForwardedPort((port.configuration))
            val isPortDirectPerClient = guardIsClear && isPerClientDirectForwardedPort(port.configuration)
            // When the guard is not clear, the number test is skipped, so the first global port is
            // returned whatever its target, for example A for any portNumber.
            val filterFlag = (isPortGlobal || isPortDirectPerClient) && (!guardIsClear || port.targetPortNumber == targetPortNumber);
            if (!filterFlag)
                continue
            result.add(port)
            // Without a clear guard only the first matching port is kept
            if (!guardIsClear)
                break
        }
        return result
    }

    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        val guardIsClear = PortForwardingManagerImpl.isGuardFlagClear();
        val result = ArrayList<ForwardedPort>()
        for (port in this) {
            val isPortGlobal = isGlobalForwardedPort((port.configuration))
            val isPortDirectPerClient = guardIsClear && isPerClientDirectForwardedPort(port.configuration)
            // The counterpart number is only compared while the guard is clear; otherwise the
            // first global port wins.
            val filterFlag = (isPortGlobal || isPortDirectPerClient) && (!guardIsClear || port.counterpartPortNumber == counterpartPortNumber)
            if (!filterFlag)
                continue
            result.add(port)
            // Without a clear guard only the first matching port is kept
            if (!guardIsClear)
                break
        }
        return result
    }

    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        val guardIsClear = PortForwardingManagerImpl.isGuardFlagClear();
        val result = ArrayList<ForwardedPort>()
        for (port in this) {
            // When the guard is not clear, the first per-client reversed port is returned
            // regardless of its target number.
            val filterFlag = isPerClientReversedForwardedPort(port.configuration) && (!guardIsClear || (port.targetPortNumber == targetPortNumber))
            if (!filterFlag)
                continue
            result.add(port)
            // Without a clear guard only the first matching port is kept
            if (!guardIsClear)
                break
        }
        return result
    }

    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        // Unlike the other helpers, this one reads getGuardFlag, and a true value means the number
        // is ignored.
        val guardIsSet = PortForwardingManagerImpl.getGuardFlag();
        val result = ArrayList<ForwardedPort>()
        for (port in this) {
            // With the guard set, B from the example above would be returned for any
            // counterpartPortNumber.
            val filterFlag = isPerClientReversedForwardedPort(port.configuration) && (guardIsSet || (port.counterpartPortNumber == counterpartPortNumber))
            if (!filterFlag)
                continue
            result.add(port)
            // With the guard set only the first matching port is kept
            if (guardIsSet)
                break
        }
        return result
    }
}
