// Stand-in for the RPC client's interceptors (the maker's infrastructure, not served): each outgoing
// call request passes through them, and each result before it is handed back.
package fleet.rpc.client

import fleet.rpc.core.RpcMessage

interface RpcInterceptor {
  suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest = request

  suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {}
}

/** A call's result arrived before the state it depends on. */
class RpcCausalityTimeout(message: String, cause: Throwable?) : Exception(message, cause)
