// Stand-in for the IDE platform's local user settings of remote development (host code, not
// served): the user name the client shows to others, kept for the run.
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  var userName: String = System.getProperty("user.name")
    private set

  @JvmStatic
  fun setUserName(name: String) {
    userName = name
  }
}
