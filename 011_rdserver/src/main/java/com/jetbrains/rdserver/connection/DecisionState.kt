package com.jetbrains.rdserver.connection

/** The decision on a client's request to join. */
enum class DecisionState { USER_DECLINED, GUEST_LIMIT_REACHED, ACCEPTED, PASSWORD_REQUIRED }
