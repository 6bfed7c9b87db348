package com.intellij.cwm.licensing.core.state

/** The licence state that the licence checks run in. */
class LicenseState
