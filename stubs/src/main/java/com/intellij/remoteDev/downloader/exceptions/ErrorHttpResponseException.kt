// Stand-in for the IDE platform's HTTP error (host code, not served): a server answered with an
// error status.
package com.intellij.remoteDev.downloader.exceptions

class ErrorHttpResponseException(val responseCode: Int, val presentableMessage: String) : Exception(presentableMessage)
