package com.jetbrains.thinclient.editors

/** The client's side of the host's text controls: the editors that show them. Its log category is `logger`. */
internal class ThinClientTextControlHost
