// Stand-in for the rd platform's account bridge (host code, not served): conversions between the
// account service's types and the protocol's models, and the account stand-in that answers the
// account calls in place of a client's account service. The stand-in has no account service: it
// logs nobody in, holds no licences, grants no trial and records no agreement.
package com.jetbrains.rd.platform.codeWithMe.jba

import com.intellij.ui.JBAccountInfoService
import com.jetbrains.rd.ide.model.AgreementAcceptanceResultModel
import com.jetbrains.rd.ide.model.JbaInfoModel
import com.jetbrains.rd.ide.model.JbaLoginModeModel
import com.jetbrains.rd.ide.model.JbaOAuthProviderModel
import com.jetbrains.rd.ide.model.JbaServiceConfigurationModel
import com.jetbrains.rd.ide.model.JbaUserModel
import com.jetbrains.rd.ide.model.LicenseListResultModel
import com.jetbrains.rd.ide.model.LicenseListStatus
import com.jetbrains.rd.ide.model.LoginResultModel
import java.time.Instant

fun JBAccountInfoService.LoginMode.toModel(): JbaLoginModeModel = JbaLoginModeModel.valueOf(name)

fun JbaUserModel.fromModel(): JBAccountInfoService.JBAData = JBAccountInfoService.JBAData(id, loginName, email, presentableName)

fun JbaServiceConfigurationModel.fromModel(): JBAccountInfoService.JbaServiceConfiguration =
  JBAccountInfoService.JbaServiceConfiguration(accountUrl, apiUrl, oauthUrl, providers.map { JBAccountInfoService.JbaOAuthProvider(it.id, it.name, it.iconUrl, it.url) })

fun LoginResultModel.fromModel(): JBAccountInfoService.LoginResult =
  user?.let { JBAccountInfoService.LoginResult.LoginSuccessful(it.fromModel()) } ?: JBAccountInfoService.LoginResult.LoginFailed(errorMessage)

fun LicenseListResultModel.fromModel(): JBAccountInfoService.LicenseListResult = when (status) {
  LicenseListStatus.LICENSES -> JBAccountInfoService.LicenseListResult.LicenseList(licenses.map {
    JBAccountInfoService.JbaLicense(it.licenseId, it.licensedTo, JBAccountInfoService.LicenseKind.valueOf(it.kind),
                                    JBAccountInfoService.LicenseeType.valueOf(it.licenseeType), JBAccountInfoService.LicensePack.valueOf(it.pack),
                                    it.details, Instant.ofEpochMilli(it.expiresOnMillis))
  })
  LicenseListStatus.LOGIN_REQUIRED -> JBAccountInfoService.LicenseListResult.LoginRequired()
  LicenseListStatus.REQUEST_FAILED -> JBAccountInfoService.LicenseListResult.RequestFailed(errorMessage)
  LicenseListStatus.REQUEST_DECLINED -> JBAccountInfoService.LicenseListResult.RequestDeclined(errorMessage)
}

fun AgreementAcceptanceResultModel.fromModel(): JBAccountInfoService.AgreementAcceptanceResult =
  if (accepted) JBAccountInfoService.AgreementAcceptanceResult.Success() else JBAccountInfoService.AgreementAcceptanceResult.Failure(errorMessage)

/** Answers a protocol's account calls as a client without an account service would. */
object AccountStandIn {
  const val NO_ACCOUNT = "No account service in this build"
  const val NO_LICENSES = "Licences cannot be obtained in this build"
  const val NO_TRIAL = "Trials cannot be issued in this build"

  fun bind(model: JbaInfoModel) {
    model.getServiceConfiguration.set { _: Unit -> JbaServiceConfigurationModel("", "", "", emptyList<JbaOAuthProviderModel>()) }
    model.performLogin.set { _ -> LoginResultModel(null, NO_ACCOUNT) }
    model.getAvailableLicenses.set { _ -> LicenseListResultModel(LicenseListStatus.REQUEST_DECLINED, emptyList(), NO_LICENSES) }
    model.issueTrialLicense.set { _ -> LicenseListResultModel(LicenseListStatus.REQUEST_DECLINED, emptyList(), NO_TRIAL) }
    model.issueTrialLicenseDryRun.set { _ -> LicenseListResultModel(LicenseListStatus.REQUEST_DECLINED, emptyList(), NO_TRIAL) }
    model.recordAgreementAcceptance.set { _ -> AgreementAcceptanceResultModel(false, NO_ACCOUNT) }
  }
}
