// Stand-in for the platform's BeDSL validation result (host code, not served).
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.ValidationStates

class ValidationCheckResult(val message: String? = null, val state: ValidationStates = ValidationStates.validationError)
