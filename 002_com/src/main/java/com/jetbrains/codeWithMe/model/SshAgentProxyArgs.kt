package com.jetbrains.codeWithMe.model

/** The process on the host that asked for SSH keys. */
class SshRequesterProcessInfo(val pid: Int, val executable: String?, val processTree: String?, val fullCommandLine: String)

class RequestIdentitiesArg(val requesterProcess: SshRequesterProcessInfo)

class SignRequestArg(val publicKey: ByteArray, val data: ByteArray, val flags: UInt, val requesterProcess: SshRequesterProcessInfo, val destination: String?)

class SshKeyIdentity(val publicKey: ByteArray, val comment: ByteArray)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
