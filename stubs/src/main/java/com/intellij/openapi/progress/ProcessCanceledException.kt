// Stand-in for the IDE platform's ProcessCanceledException (host code, not served).
package com.intellij.openapi.progress

import java.util.concurrent.CancellationException

class ProcessCanceledException : CancellationException()
