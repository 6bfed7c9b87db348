// Stand-in for the IDE platform's ClientId (host code, not served): the id of one client of the
// application (the local user or a remote guest).
package com.intellij.codeWithMe

data class ClientId(val value: String)
