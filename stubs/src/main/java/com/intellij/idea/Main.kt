// The start. It stands in for the IDE platform's own start (host code, not served) and does the
// host's part only: it writes its log to idea.log in the log directory, imports the settings of the
// original configuration directory at the first start, loads the plugin descriptors, then takes
// typed commands on standard input:
//   open DIR             open a project: register its services, run its startup activities
//   action ID [PLACE]    update and perform a registered action in the open project; its data
//                        context holds the project and what the project's views answer
//   settings ID          show a registered settings page in a window; OK applies it
//   extensions           list the registered extensions and what each answers
//   quit                 save the settings and stop
package com.intellij.idea

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ConfigImportHelper
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.diagnostic.LogFile
import com.intellij.openapi.diagnostic.Logger
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.openapi.extensions.ExtensionRegistry
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.wm.impl.DialogBackgroundImageProviderBase
import com.intellij.platform.ide.impl.customization.BaseJetBrainsExternalProductResourceUrls
import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider
import java.awt.BorderLayout
import java.awt.Container
import java.awt.GraphicsEnvironment
import java.io.File
import java.io.PrintStream
import javax.swing.AbstractButton
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.text.JTextComponent
import kotlinx.coroutines.runBlocking

fun main() {
  val session = Session(System.out)
  println("loaded plugins: " + PluginRegistry.pluginIds.joinToString())
  while (true) {
    val line = readlnOrNull() ?: break
    if (!session.execute(line)) break
  }
  session.execute("quit")
}

class Session(private val out: PrintStream) {
  var project: Project? = null
    private set

  init {
    LogFile.install()
    ConfigImportHelper.importConfigsIfNeeded()
    PluginRegistry.load()
  }

  /** Runs one command line; false once the session has quit. */
  fun execute(line: String): Boolean {
    val words = line.trim().split(Regex("\\s+"), limit = 3)
    val argument = words.getOrNull(1)
    try {
      when (words[0]) {
        "" -> {}
        "open" -> open(File(argument ?: return error("usage: open DIR")))
        "action" -> action(argument ?: return error("usage: action ID [PLACE]"), words.getOrNull(2) ?: "unknown")
        "settings" -> settings(argument ?: return error("usage: settings ID"))
        "extensions" -> extensions()
        "quit" -> {
          saveSettings()
          return false
        }
        else -> error("unknown command: ${words[0]}")
      }
    }
    catch (e: Exception) {
      error("${words[0]} failed: $e")
    }
    saveSettings()
    return true
  }

  private fun error(message: String): Boolean {
    out.println("error: $message")
    return true
  }

  private fun saveSettings() {
    ApplicationManager.getApplication().saveSettings()
    (project as? ComponentManagerImpl)?.saveSettings()
  }

  private fun open(dir: File) {
    if (!dir.isDirectory) return run { error("not a directory: $dir") }
    val opened = PluginRegistry.openProject(dir.canonicalFile.name, dir.canonicalPath)
    project = opened
    for (activity in PluginRegistry.startupActivities) {
      // As in the IDE, an activity that fails is logged and the others still run.
      try {
        val instance = (opened as ComponentManagerImpl).instantiate(Class.forName(activity)) as ProjectActivity
        runBlocking { instance.execute(opened) }
      }
      catch (e: Throwable) {
        Logger.getInstance(Session::class.java).error("Startup activity $activity failed", e)
      }
    }
    out.println("opened ${dir.canonicalPath}")
  }

  private fun action(id: String, place: String) {
    val project = project ?: return run { error("no project is open") }
    val action = ActionManager.getInstance().getAction(id) ?: return run { error("unknown action: $id") }
    val presentation = action.templatePresentation.clone()
    // The project's views that answer data (a tree with its selection) stand in for the focused component.
    val views = (project as ComponentManagerImpl).servicesOf(DataProvider::class.java)
    val context = object : DataContext {
      override fun getData(dataId: String): Any? =
        if (dataId == CommonDataKeys.PROJECT.name) project else views.firstNotNullOfOrNull { it.getData(dataId) }
    }
    val event = AnActionEvent(context, presentation, place)
    action.update(event)
    if (!presentation.isEnabledAndVisible) return run { out.println("action $id is not available (text: ${presentation.text})") }
    action.actionPerformed(event)
    out.println("performed $id (text: ${presentation.text})")
  }

  private fun settings(id: String) {
    val project = project ?: return run { error("no project is open") }
    val configurable = PluginRegistry.createConfigurable(id, project) ?: return run { error("unknown settings page: $id") }
    if (GraphicsEnvironment.isHeadless()) return run { error("no display to show settings page $id") }
    out.println("showing settings page $id: ${configurable.getDisplayName()}")
    val component = configurable.createComponent()!!
    if (showDialog(configurable, component) && configurable.isModified()) {
      configurable.apply()
      out.println("applied $id: ${describe(component)}")
    }
    else {
      out.println("nothing applied on $id")
    }
  }

  private fun showDialog(configurable: Configurable, component: JComponent): Boolean {
    var ok = false
    val dialog = JDialog(null as java.awt.Frame?, configurable.getDisplayName(), true)
    val buttons = JPanel()
    buttons.add(JButton("OK").apply { addActionListener { ok = true; dialog.dispose() } })
    buttons.add(JButton("Cancel").apply { addActionListener { dialog.dispose() } })
    dialog.contentPane.add(component, BorderLayout.CENTER)
    dialog.contentPane.add(buttons, BorderLayout.SOUTH)
    configurable.reset()
    dialog.pack()
    dialog.isVisible = true
    return ok
  }

  /** The values a page's controls now hold, as "title=value" pairs. */
  private fun describe(container: Container): String = container.components.joinToString(", ") { component ->
    when (component) {
      is AbstractButton -> "${component.text}=${component.isSelected}"
      is JTextComponent -> "${component.name}=${component.text}"
      is Container -> describe(component)
      else -> ""
    }
  }

  private fun extensions() {
    for (point in ExtensionRegistry.pointNames()) {
      // An extension that can't be created is reported, as the IDE logs it, and the others are listed.
      val extensions = try {
        ExtensionRegistry.extensions(point)
      }
      catch (e: Throwable) {
        out.println("$point: not created: $e")
        continue
      }
      for (extension in extensions) {
        out.println("$point: ${extension.javaClass.name}")
        when (extension) {
          is DialogBackgroundImageProviderBase ->
            out.println("  light image: ${extension.getImageUrl(false)}\n  dark image: ${extension.getImageUrl(true)}")
          is BaseJetBrainsExternalProductResourceUrls ->
            for (getter in BaseJetBrainsExternalProductResourceUrls::class.java.declaredMethods.filter { it.parameterCount == 0 }.sortedBy { it.name }) {
              out.println("  ${getter.name}: ${getter.invoke(extension)}")
            }
          is WhatsNewInVisionContentProvider -> out.println("  content: ${extension.getContent()}")
          is BalloonIdsHolder -> out.println("  balloon ids: ${extension.getBalloonIds().joinToString()}")
        }
      }
    }
  }
}
