package com.jetbrains.codeWithMe.model

/** The process on the host that asked for SSH keys. */
class SshRequesterProcessInfo(val pid: Int, val executable: String?, val processTree: String?, val fullCommandLine: String)

class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)

class SignRequestArg(val publicKey: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcess: SshRequesterProcessInfo, val destination: String?)

/** A key the client's agent holds: its public blob and its comment, as the agent protocol sends them. */
data class SshKeyIdentity(val publicKey: ByteArray, val comment: ByteArray) {
  override fun equals(other: Any?): Boolean = other is SshKeyIdentity && publicKey.contentEquals(other.publicKey) && comment.contentEquals(other.comment)
  override fun hashCode(): Int = publicKey.contentHashCode() * 31 + comment.contentHashCode()
}

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
