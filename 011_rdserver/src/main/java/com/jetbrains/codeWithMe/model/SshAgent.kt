package com.jetbrains.codeWithMe.model

/** The local process that asked the host's agent for something, as far as the host can tell. */
data class SshRequesterProcessInfo(val processId: Long?, val user: String?)

data class RequestIdentitiesArg(val processInfo: SshRequesterProcessInfo?)

/** A key the client's agent holds: its public blob and its comment, as the agent protocol sends them. */
data class SshKeyIdentity(val publicKey: ByteArray, val comment: ByteArray) {
  override fun equals(other: Any?): Boolean = other is SshKeyIdentity && publicKey.contentEquals(other.publicKey) && comment.contentEquals(other.comment)
  override fun hashCode(): Int = publicKey.contentHashCode() * 31 + comment.contentHashCode()
}

data class SignRequestArg(val publicKey: ByteArray, val data: ByteArray, val flags: UInt, val processInfo: SshRequesterProcessInfo?, val destination: String?)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
