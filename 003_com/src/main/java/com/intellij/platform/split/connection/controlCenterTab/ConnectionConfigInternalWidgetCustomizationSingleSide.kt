package com.intellij.platform.split.connection.controlCenterTab

/** A connection settings tab of the control center that runs on one side of the connection only. */
interface ConnectionConfigInternalWidgetCustomizationSingleSide
