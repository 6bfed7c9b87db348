// Stand-in for the IDE platform's DumbAware marker and DumbAwareAction (host code, not served):
// actions that may run while indexes are being built.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction

interface DumbAware

abstract class DumbAwareAction : AnAction(), DumbAware
