// Stand-in for the IDE platform's control-flow exceptions (host code, not served): exceptions that
// steer the program and are not errors to report.
package com.intellij.openapi.diagnostic

interface ControlFlowException
