// Stand-in for the IDE platform's account service types (host code, not served): account data, the
// service configuration, login modes and results, licences and agreement acceptance. The account
// service itself is not rebuilt (see com.jetbrains.rd.platform.codeWithMe.jba.AccountStandIn).
package com.intellij.ui;

import com.intellij.util.messages.Topic;
import java.time.Instant;
import java.util.List;

/**
 * This stub holds only the nested types. The IDE's interface also declares a getInstance method
 * and the account methods, such as getUserData.
 */
public interface JBAccountInfoService {
  record JBAData(String id, String loginName, String email, String presentableName) {}

  record JbaOAuthProvider(String id, String name, String iconUrl, String url) {}

  record JbaServiceConfiguration(String accountUrl, String apiUrl, String oauthUrl, List<JbaOAuthProvider> oauthProviders) {}

  enum LoginMode { AUTO, BROWSER, TOKEN }

  sealed interface LoginResult {
    record LoginSuccessful(JBAData jbaUser) implements LoginResult {}

    record LoginFailed(String errorMessage) implements LoginResult {}
  }

  enum LicenseKind { TRIAL, FREE, STANDARD }

  enum LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum LicensePack { ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT, NONE }

  record JbaLicense(String licenseId, String licensedTo, LicenseKind licenseKind, LicenseeType licenseeType, LicensePack licensePack,
                    String details, Instant expiresOn) {}

  sealed interface LicenseListResult {
    record LicenseList(List<JbaLicense> licenses) implements LicenseListResult {}

    record LoginRequired() implements LicenseListResult {}

    record RequestFailed(String errorMessage) implements LicenseListResult {}

    record RequestDeclined(String errorMessage) implements LicenseListResult {}
  }

  sealed interface AgreementAcceptanceResult {
    record Success() implements AgreementAcceptanceResult {}

    record Failure(String errorMessage) implements AgreementAcceptanceResult {}
  }

  interface AuthStateListener {
    Topic<AuthStateListener> TOPIC = new Topic<>("JBA auth state", AuthStateListener.class);

    void authStateChanged(JBAData newState);
  }
}
