// Stand-in for the IDE protocol model of the account relay (host code, not served): the host asks
// the client's account service over these calls; the account data comes as a property.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.platform.codeWithMe.jba.AccountStandIn
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

enum class JbaLoginModeModel { AUTO, BROWSER, TOKEN }

data class LoginParams(val loginMode: JbaLoginModeModel, val authProviderId: String?)

data class GetLicensesParams(val productCode: String)

data class IssueTrialLicenseParams(val consentOptions: List<String>, val productCode: String)

data class RecordAgreementAcceptanceParams(val productCode: String, val documentName: String, val acceptedVersion: String)

data class JbaUserModel(val id: String, val loginName: String, val email: String, val presentableName: String)

data class JbaAuthData(val jbaUser: JbaUserModel?, val idToken: String?)

data class JbaOAuthProviderModel(val id: String, val name: String, val iconUrl: String, val url: String)

data class JbaServiceConfigurationModel(val accountUrl: String, val apiUrl: String, val oauthUrl: String, val providers: List<JbaOAuthProviderModel>)

/** The outcome of a login: the user, or why there is none. */
data class LoginResultModel(val user: JbaUserModel?, val errorMessage: String?)

enum class LicenseListStatus { LICENSES, LOGIN_REQUIRED, REQUEST_FAILED, REQUEST_DECLINED }

data class JbaLicenseModel(val licenseId: String, val licensedTo: String?, val kind: String, val licenseeType: String, val pack: String, val details: String?, val expiresOnMillis: Long)

data class LicenseListResultModel(val status: LicenseListStatus, val licenses: List<JbaLicenseModel>, val errorMessage: String?)

data class AgreementAcceptanceResultModel(val accepted: Boolean, val errorMessage: String?)

class JbaInfoModel {
  val getServiceConfiguration: RdCall<Unit, JbaServiceConfigurationModel> = RdCall()
  val performLogin: RdCall<LoginParams, LoginResultModel> = RdCall()
  val getAvailableLicenses: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val issueTrialLicense: RdCall<IssueTrialLicenseParams, LicenseListResultModel> = RdCall()
  val issueTrialLicenseDryRun: RdCall<GetLicensesParams, LicenseListResultModel> = RdCall()
  val recordAgreementAcceptance: RdCall<RecordAgreementAcceptanceParams, AgreementAcceptanceResultModel> = RdCall()
  val jbaAuthData: IProperty<JbaAuthData?> = Property(null)
}

/** The protocol's account model; the client's account service (here the account stand-in) answers it. */
val IProtocol.jbaInfoModel: JbaInfoModel
  get() = getOrCreateExtension(JbaInfoModel::class.java) { JbaInfoModel().also(AccountStandIn::bind) }
