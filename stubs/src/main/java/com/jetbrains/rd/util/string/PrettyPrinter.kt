// Stand-in for the rd framework's pretty printer (host code, not served): a value's text for logs.
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = toString()
