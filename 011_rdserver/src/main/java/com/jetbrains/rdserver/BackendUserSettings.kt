package com.jetbrains.rdserver

/** The host's user as clients see them: the name from the system property rdserver.hostUserName, else the account's name. */
object BackendUserSettings {
  @JvmStatic
  fun getHostUserName(): String = System.getProperty("rdserver.hostUserName") ?: System.getProperty("user.name")
}
