package com.intellij.ide.license.session

import com.intellij.ide.license.PlatformProductDescriptor
import com.intellij.ide.license.plugins.BackendPluginDescriptor
import com.intellij.ide.license.server.FloatingLicenseServer
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.platform.split.connection.model.ProductInfo
import com.intellij.ui.LicensingFacade
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * A licence for one connection's session, asked of the licence server at [flsUrl]. [start] asks for it: the project link handler
 * learns whether the session may go on, and the licensing state handler gets the licensing state to publish.
 */
abstract class LicenseSession(
  val product: PlatformProductDescriptor,
  val licenseRequired: Boolean,
  val plugins: List<ProductInfo.PluginInfo>,
  val backendPlugins: List<BackendPluginDescriptor>,
  val flsUrl: String,
  private val projectProvider: CompletableFuture<Project>,
  private val projectLinkHandler: (Project, Boolean) -> Unit,
  private val licensingFacadeHandler: (Project, LicensingFacade) -> Unit,
  val configDir: File,
) {
  /** Whether the session may go on: the licence server granted a licence, or the product needs none. */
  @Volatile
  var isGranted: Boolean = false
    private set

  fun start() {
    isGranted = !licenseRequired || FloatingLicenseServer.requestLicense(flsUrl, product.code, plugins.map { it.productCode() })
    projectProvider.thenAccept { project ->
      licensingFacadeHandler(project, LicensingFacade.getInstance())
      projectLinkHandler(project, isGranted)
    }
  }

  companion object {
    /** The application's user data that holds the id of the session whose licence is bound. */
    @JvmField
    val SESSION_ID_KEY: Key<String> = Key.create("license.session.id")
  }
}

/** A licence for a product whose client part needs its own licence. */
class ProductLicenseSession(
  product: PlatformProductDescriptor,
  licenseRequired: Boolean,
  plugins: List<ProductInfo.PluginInfo>,
  backendPlugins: List<BackendPluginDescriptor>,
  flsUrl: String,
  projectProvider: CompletableFuture<Project>,
  projectLinkHandler: (Project, Boolean) -> Unit,
  licensingFacadeHandler: (Project, LicensingFacade) -> Unit,
  configDir: File,
) : LicenseSession(product, licenseRequired, plugins, backendPlugins, flsUrl, projectProvider, projectLinkHandler, licensingFacadeHandler,
                   configDir)

/** A licence from the floating licence server, under the licence configuration the host hands on. */
class FlsLicenseSession(
  product: PlatformProductDescriptor,
  licenseRequired: Boolean,
  val pluginLicensesRequired: Boolean,
  plugins: List<ProductInfo.PluginInfo>,
  val licenseConfig: String?,
  backendPlugins: List<BackendPluginDescriptor>,
  flsUrl: String,
  projectProvider: CompletableFuture<Project>,
  projectLinkHandler: (Project, Boolean) -> Unit,
  licensingFacadeHandler: (Project, LicensingFacade) -> Unit,
  configDir: File,
) : LicenseSession(product, licenseRequired, plugins, backendPlugins, flsUrl, projectProvider, projectLinkHandler, licensingFacadeHandler,
                   configDir)
