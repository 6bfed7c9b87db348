// Part of the start, which stands in for the IDE platform's plugin loading (host code, not
// served): it reads every META-INF/plugin.xml on the class path and registers what each declares:
// services (of the application, of projects and of client sessions), settings pages, startup
// activities, registry keys, actions and other extensions.
package com.intellij.idea

import com.intellij.DynamicBundle
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.util.registry.Registry
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

object PluginRegistry {
  class ConfigurableEntry(val id: String, val implementation: String, val projectLevel: Boolean)

  val pluginIds = ArrayList<String>()
  private val projectServices = ArrayList<Pair<String, String>>()
  val startupActivities = ArrayList<String>()
  private val configurables = LinkedHashMap<String, ConfigurableEntry>()
  private var loaded = false

  @Synchronized
  fun load() {
    if (loaded) return
    loaded = true
    // Every plugin.xml on the one class path is read here, without <depends> config files,
    // xi:include or compatibility checks, unlike the IDE, which handles these for each plugin.
    for (url in PluginRegistry::class.java.classLoader.getResources("META-INF/plugin.xml")) {
      val root = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement
      pluginIds.add(root.children("id").firstOrNull()?.textContent?.trim() ?: url.toString())
      val bundle = root.children("resource-bundle").firstOrNull()?.textContent?.trim()
      root.children("extensions").forEach { registerExtensions(it) }
      root.children("actions").forEach { registerActions(it, bundle) }
    }
  }

  private fun registerExtensions(extensions: Element) {
    val namespace = extensions.getAttribute("defaultExtensionNs").ifEmpty { "com.intellij" }
    for (extension in extensions.children()) {
      val implementation = extension.getAttribute("implementation")
      val client = extension.getAttribute("client")
      if (client.isNotEmpty()) {
        ClientSessionsManager.registerSessionService(extension.tagName, ClientKind.valueOf(client.uppercase()), serviceInterface(extension),
                                                     extension.getAttribute("serviceImplementation"), extension.getAttribute("preload") == "true")
        continue
      }
      // Attributes such as headlessImplementation and os are ignored here, unlike the IDE, which
      // chooses or skips services by them.
      when (extension.tagName) {
        "applicationService" -> ApplicationManager.getApplication().registerService(serviceInterface(extension), extension.getAttribute("serviceImplementation"))
        "projectService" -> projectServices.add(serviceInterface(extension) to extension.getAttribute("serviceImplementation"))
        "applicationConfigurable", "projectConfigurable" -> {
          val id = extension.getAttribute("id")
          configurables[id] = ConfigurableEntry(id, extension.getAttribute("instance"), extension.tagName == "projectConfigurable")
        }
        "postStartupActivity" -> startupActivities.add(implementation)
        "registryKey" -> Registry.declare(extension.getAttribute("key"), extension.getAttribute("defaultValue"))
        else -> ExtensionRegistry.register("$namespace.${extension.tagName}", implementation)
      }
    }
  }

  private fun serviceInterface(service: Element): String =
    service.getAttribute("serviceInterface").ifEmpty { service.getAttribute("serviceImplementation") }

  private fun registerActions(actions: Element, bundlePath: String?) {
    val bundle = bundlePath?.let { DynamicBundle(PluginRegistry::class.java, it) }
    for (element in actions.children()) {
      // References, separators and add-to-group are skipped, and a group without a class is not
      // registered, unlike the IDE, which makes a default group for it.
      if (element.tagName != "action" && element.tagName != "group") continue
      val id = element.getAttribute("id")
      if (element.hasAttribute("class")) {
        // The action class is created at once here, unlike the IDE, which registers a placeholder
        // and loads the class on first use.
        val action = Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance() as AnAction
        action.templatePresentation.text = element.getAttribute("text").ifEmpty {
          bundle?.takeIf { it.containsKey("action.$id.text") }?.getMessage("action.$id.text")
        }
        ActionManager.getInstance().registerAction(id, action)
      }
      registerActions(element, bundlePath)
    }
  }

  fun openProject(name: String, basePath: String): Project =
    ProjectImpl(name, basePath).also { project -> projectServices.forEach { project.registerService(it.first, it.second) } }

  /** The settings pages registered, application pages and, with a project, project pages. */
  fun configurableIds(projectLevel: Boolean): List<String> = configurables.values.filter { projectLevel || !it.projectLevel }.map { it.id }

  /** A new instance of the settings page registered under [id], or null for an unknown id (or a project page without a project). */
  fun createConfigurable(id: String, project: Project?): Configurable? {
    val entry = configurables[id] ?: return null
    val owner = if (entry.projectLevel) project as? ProjectImpl ?: return null else ApplicationManager.getApplication()
    return owner.instantiate(Class.forName(entry.implementation)) as Configurable
  }

  private fun Element.children(tag: String? = null): List<Element> =
    (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { tag == null || it.tagName == tag }
}
