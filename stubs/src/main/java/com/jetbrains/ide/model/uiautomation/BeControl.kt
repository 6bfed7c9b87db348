// Stand-in for the rd UI model's controls (host code, not served): a control that the host
// describes and the client shows.
package com.jetbrains.ide.model.uiautomation

open class BeControl(val name: String = "")
