/*
 * Checks that every call made through the client's account relay reaches the client's account
 * service, which in this setup logs nobody in, declines every licence and trial request, records
 * no agreement, offers no OAuth providers and has no user data or id token.
 */
package com.jetbrains.rdserver

import com.intellij.ide.gdpr.Version
import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/** The account relay: every call reaches the client's account service, which here logs nobody in and grants nothing. */
class JbaInfoModelHostTest {
  /**
   * One host, taken from a fresh client session, serves every call in the test.
   */
  private val host = BackendJbaInfoModelHost.getInstance(RemoteClients.join(RemoteClients.project()).appSession)

  @Test
  fun `no login, licence, trial or agreement is granted`() = runBlocking {
    // Each result is checked only by its type, not by its contents.
    assertInstanceOf(JBAccountInfoService.LoginResult.LoginFailed::class.java, host.performLogin(JBAccountInfoService.LoginMode.AUTO, null))
    assertInstanceOf(JBAccountInfoService.LicenseListResult.RequestDeclined::class.java, host.getAvailableLicenses("PS"))
    assertInstanceOf(JBAccountInfoService.LicenseListResult.RequestDeclined::class.java, host.issueTrialLicense("PS", listOf("consent")))
    assertInstanceOf(JBAccountInfoService.LicenseListResult.RequestDeclined::class.java, host.dryRunIssueTrialLicense("PS"))
    assertInstanceOf(JBAccountInfoService.AgreementAcceptanceResult.Failure::class.java, host.recordAgreementAcceptance("PS", "eua", Version(1, 0)))
    // The service configuration is still returned, but its list of providers is empty.
    assertEquals(emptyList<JBAccountInfoService.JbaOAuthProvider>(), host.getServiceConfiguration().oauthProviders)
    assertNull(host.userData.value)
    assertNull(host.idToken.value)
  }
}
