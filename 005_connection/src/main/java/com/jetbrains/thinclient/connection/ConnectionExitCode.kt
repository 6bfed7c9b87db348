package com.jetbrains.thinclient.connection

/** Why the client's connection ended, and the code the client exits with. */
enum class ConnectionExitCode(private val code: Int) {
  TERMINATED_SESSION(0),
  NEW_SESSION(1),
  PROJECT_CLOSING(2),
  CONNECTION_LOST(3),
  GUEST_LIMIT_REACHED(4),
  WRONG_VERSION(5),
  NO_RETRIES_LEFT(6),
  GUEST_NOT_FOUND(7),
  CONNECTION_DECLINED(8),
  FREE_SESSION_ENDED(9),
  KICKED_BY_HOST(10),
  SESSION_ENDED_BY_HOST(11),
  HOST_EXITING(12),
  GUEST_ERROR(13),
  ERROR(14),
  OTHER_CONTROLLER_LAUNCHED(15),
  HOST_EXIT(16);

  fun code(): Int = code
}
