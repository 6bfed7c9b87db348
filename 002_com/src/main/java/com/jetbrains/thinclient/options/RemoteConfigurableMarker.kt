package com.jetbrains.thinclient.options

/** Marks a settings page whose content the host provides. */
interface RemoteConfigurableMarker
