/*
 * Shows a modeless dialog that asks for the name of a new folder under a given parent. doIt
 * replaces a null parent with the forest root from DvForestService, builds the dialog, calls setup
 * and shows it. setup fills the path label and a default name. Each text change revalidates the
 * name and toggles the OK button. Applying the fields passes the trimmed name to a
 * DvCreateFolderCommand and runs it.
 */
package com.intellij.database.view.structure

import com.intellij.database.DatabaseBundle
import com.intellij.database.view.structure.forest.DvFolder
import com.intellij.database.view.structure.forest.DvForestService
import com.intellij.database.view.structure.forest.DvNiceFolder
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent
import javax.swing.JLabel

class DvForestCreateNewFolderDialog(private val project: Project) : DialogWrapper(project, false, DialogWrapper.IdeModalityType.MODELESS), Disposable {
  companion object {
    @JvmStatic
    fun doIt(project: Project, parentFolder: DvFolder?) {
      val theParentFolder = parentFolder ?: getTheRootFolder(project)
      val dia = DvForestCreateNewFolderDialog(project)
      dia.setup(theParentFolder)
      dia.show()
    }

    @JvmStatic
    private fun getTheRootFolder(project: Project): DvFolder = project.service<DvForestService>().forest.root
  }

  private lateinit var mainPanel: DialogPanel
  private lateinit var pathField: JLabel
  private lateinit var nameField: JBTextField
  private lateinit var parentFolder: DvFolder

  init {
    title = DatabaseBundle.message("forest.dialog.createNewFolder.title")
    setOKButtonText(DatabaseBundle.message("forest.dialog.createNewFolder.createButtonText"))
    isOKActionEnabled = false
    // init builds the center panel, which assigns the lateinit UI fields that setup uses right
    // after construction.
    init()
  }

  override fun createCenterPanel(): JComponent {
    mainPanel = panel {
      row {
        icon(AllIcons.Nodes.Folder).gap(RightGap.SMALL)
        pathField = label("").gap(RightGap.SMALL).component
        nameField = textField().focused().onChanged { validateName() }.component
      }
    }
    return mainPanel
  }

  private fun setup(parentFolder: DvFolder) {
    this.parentFolder = parentFolder
    val hasParent = parentFolder is DvNiceFolder
    // A parent that is not a DvNiceFolder, such as the root, shows no path prefix.
    pathField.isVisible = hasParent
    if (hasParent) {
      // A path of "a/b" is shown as "a / b / " before the name field.
      pathField.text = (parentFolder as DvNiceFolder).path.replace("/", " / ") + " / "
    }
    nameField.text = DatabaseBundle.message("forest.dialog.createNewFolder.defaultNewFolderName")
    validateName()
  }

  private fun validateName() {
    val name = nameField.text
    // The length limit counts the untrimmed text, so "  x " passes as four characters, and the
    // created name is "x".
    val ok = name.isNotBlank() && name.length <= 60 && '/' !in name
    isOKActionEnabled = ok
  }

  override fun applyFields() {
    super.applyFields()
    // The folder is created only after the base class has applied the panel's fields.
    createTheNewFolder()
  }

  private fun createTheNewFolder() {
    val name = nameField.text.trim()
    DvCreateFolderCommand(project, parentFolder, name).doIt()
  }

  override fun dispose() {
    super.dispose()
  }
}
