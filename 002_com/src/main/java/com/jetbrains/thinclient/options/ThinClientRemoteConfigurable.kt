/*
 * Shows a settings page whose UI is built in another process and reached through the rd protocol
 * models (ConfigurableModel, ConfigurableComponent, TopComponentModel) held in a
 * RemoteSettingsSession. createComponent returns a loading panel at once and registers the model;
 * requestContent and requestTopComponent then publish request models and fill the panels when the
 * remote side answers. A nested Swing lifetime scopes every subscription and is ended by
 * disposeUIResources. The dispose…IfPossible methods drop loaded components that are neither
 * visible nor held in the direct-transfer cache, and clear the model so a later request fetches
 * them again. Strings used in logs and layout come from a local unmasking routine in the
 * companion.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import org.jetbrains.annotations.Contract
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

internal open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {
  /**
   * Nested in the settings manager's lifetime, so every advise below ends when this configurable
   * is disposed or the manager's lifetime ends.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Set only by createComponent; requestContent and requestTopComponent throw
   * IllegalStateException while it is still null.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  /**
   * Returned as the page component, showing a spinner until remote content arrives and again after
   * the content is dropped.
   */
  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The remote-built page component currently placed in the loading panel, or null.
   */
  internal var myLoadingPanelContent: JComponent? = null
  /**
   * Kept up to date by an ancestor listener; while true the content is on screen and is not
   * disposed.
   */
  internal var isLoadingPanelVisible = false

  // not lazy (not create) when this configurable is not provider of top component
  internal var myTopComponent: JComponent? = null
  /**
   * Built on first access and only when isAvailable is true; otherwise the value stays null and
   * the callers that need it throw.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable) JPanel(BorderLayout()) else null
  }
  /**
   * Set by the panel's ancestor listener; disposeTopComponentIfPossible keeps the top component
   * while this is true.
   */
  private var isTopComponentPanelVisible = false
  /**
   * The local controller comes from getCenterComponent and the remote one from the top component
   * model; they are linked only once both are present.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Prevents duplicate subscriptions; cleared on lifetime termination and by
   * disposeTopComponentIfPossible.
   */
  private var isRemoteTopComponentControllerLinked = false

  /**
   * Overrides take priority in getId and getParentId, but the protocol model stays keyed by
   * configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Components held in this per-project cache are never dropped by the dispose…IfPossible methods.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // Termination removes this page's components from the shared cache, so they do not stay there
    // after disposal, and allows a fresh link.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-1583849880 + 11277, -1583849880 + 32116, 97072139688516L.toInt()) + id)
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }

      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * Returns right away with a spinner; the real UI is filled in later by requestContent once the
   * remote side replies.
   */
  override fun createComponent(): JComponent? {
    // The settings dialog is modal, so protocol messages are allowed to be processed under the
    // current modality; otherwise the remote replies might not be handled while it is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    myLoadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decryptString(1690934070 + 36145, -1690934070 - 33834, 128903162493020L.toInt())
      startLoading()
      addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isLoadingPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isLoadingPanelVisible = false
        }
      })
    }

    // A top-component panel exists only for providers, so only then is its visibility tracked.
    if (isAvailable) {
      // add ancestor listener to dispose myTopComponent
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Model changes to isModified ask the settings editor, through the message bus, to re-query
    // this configurable. The model is registered in the session under the original id for the
    // Swing lifetime.
    ConfigurableModel(configurableInfo.id).apply {
      this.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
      myConfigurableModel = this
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, this)
    }

    return myLoadingPanel
  }

  /**
   * Precondition is a prior createComponent. A second call while a request is already pending or
   * loaded returns without doing anything.
   */
  internal fun requestContent() {
    val myConfigurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (myConfigurableModel.contentComponent.value != null) {
      // content already requested
      return
    }
    // The content listener is attached before the request model is published, so a reply to the
    // set below cannot be missed. BeControl content becomes a view bound to the Swing lifetime.
    // Empty content gets a locally built page, and any other type fails.
    ConfigurableComponent().let { configurableComponent ->
      configurableComponent.content.adviseOnce(mySwingComponentLifetime) { configurableComponentContent ->
        val configurableContainer = when (configurableComponentContent) {
          is BeControlConfigurableComponentContent -> configurableComponentContent.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> error(decryptString(1106492940 - 44687, 1106492940 - 24387, 4727652540241L.toInt()) + configurableComponentContent.javaClass)
        }
        LOG.trace(decryptString(1106492940 - 44688, -1106492940 + 39839, 4727652540241L.toInt()) + id)
        // Caching the new component first keeps it safe from disposeContentComponentIfPossible
        // while it is being handed over.
        directTransferComponentsCache.putAsFirst(configurableContainer, this::getId)
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), configurableContainer)
      }

      myConfigurableModel.contentComponent.set(configurableComponent)
    }
  }

  /**
   * Same request pattern as requestContent, but for the area above the page and its controller.
   */
  internal fun requestTopComponent() {
    val myConfigurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (myConfigurableModel.topComponentModel.value != null) {
      // top component already requested
      return
    }
    TopComponentModel().let { topComponentModel ->
      topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
        val topComponent = it.getView(mySwingComponentLifetime)
        myTopComponent = topComponent

        LOG.trace(decryptString(-317844750 - 53621, -317844750 - 40123, 108860558971222L.toInt()) + id)
        directTransferComponentsCache.putAsFirst(topComponent, this::getId)
        (myTopComponentPanel.value
         ?: error(decryptString(-317844750 - 53620, -317844750 - 64198, 108860558971222L.toInt()))).apply {
          add(topComponent, decryptString(-317844750 - 53649, -317844750 - 65448, 108860558971222L.toInt()))
          revalidate()
        }
      }

      // The controller model can arrive before or after getCenterComponent; whichever comes second
      // makes the link.
      topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }

      myConfigurableModel.topComponentModel.set(topComponentModel)
    }
  }

  /**
   * Stops the spinner and places the component, recording it so that it can later be removed.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.apply {
      stopLoading()
      myLoadingPanelContent = component
      add(component, decryptString(624810690 + 42879, -624810690 - 49073, 65463266660985L.toInt()))
      component.revalidate()
    }
  }

  /**
   * Takes the content out of the loading panel's content panel and restarts the spinner, so the
   * page shows loading until content is requested again.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { component ->
      myLoadingPanel?.contentPanel?.remove(component)
    }
    myLoadingPanelContent = null

    loadingPanel.apply {
      startLoading()
    }
  }

  /**
   * Used when the remote side sends empty content. With no children, a centered message at a
   * preferred 800x600 is shown. Otherwise there is a heading from the description, or the display
   * name when the description is null, and a vertical list of links.
   */
  private fun createDefaultContent(): JComponent {
    return BorderLayoutPanel().apply {
      // The insets are, in order, top 11, left 16, bottom 16 and right 16.
      border = JBUI.Borders.empty(11, 16, 16, 16)

      val children = configurableInfo.children
      if (children.isNullOrEmpty()) {
        add(decryptString(1510319610 - 45098, 1510319610 - 65023, 50726348465639L.toInt()),
            JLabel(IdeBundle.message(decryptString(1510319610 - 45084, 1510319610 - 62982, 50726348465639L.toInt())),
                   SwingConstants.CENTER))
        preferredSize = JBUI.size(800, 600)
      }
      else {
        addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))
        val childPanel = JPanel().apply {
          layout = BoxLayout(this, BoxLayout.Y_AXIS)
          add(Box.createVerticalStrut(10))
        }
        add(childPanel, decryptString(1510319610 - 45098, 1510319610 - 65023, 50726348465639L.toInt()))
        children.forEach {
          // Entries that are not ConfigurableChild are skipped and get no link.
          val child = it as? ConfigurableChild ?: return@forEach
          // A click resolves the child by id through the groups helper. It logs a warning if
          // nothing matches, does nothing outside a SettingsEditor, and otherwise selects the
          // child in that editor.
          ActionLink(child.displayName, ActionListener link@{ _ ->
            val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(
              project, child.id)
            if (configurable == null) {
              LOG.warn(decryptString(646568310 - 4010, -646568310 + 1799, 37588907203050L.toInt()) + child.id +
                       decryptString(646568310 - 4009, 646568310 - 1875, 37588907203050L.toInt()))
              return@link
            }
            val parent = ComponentUtil.getParentOfType(SettingsEditor::class.java, this@apply)
                         ?: return@link
            parent.select(configurable)
          }).apply {
            border = JBUI.Borders.empty(1, 17, 3, 1)
            childPanel.add(this)
          }
        }
        val scrollPane = ScrollPaneFactory.createScrollPane(this, true).apply {
          horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        }
      }
    }
  }

  /**
   * Fires the check signal and then returns whatever the model holds at that moment. The result is
   * false before createComponent. Later changes reach the editor through the update request set up
   * in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Reset is sent only after content has been received; before that, or without a model, it does
   * nothing.
   */
  override fun reset() {
    val myConfigurableModel = myConfigurableModel ?: return
    myConfigurableModel.contentComponent.value?.content?.valueOrNull ?: return
    myConfigurableModel.reset?.fire(Unit)
  }

  /**
   * Ends the Swing lifetime, which runs the cleanup in init and removes every subscription made
   * against it.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A null child returns this configurable unchanged; any other child returns a composite wrapper
   * around both.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  /**
   * True only for remote pages that provide a top component. It also decides whether
   * myTopComponentPanel is created.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Called by the settings editor with its controller. It throws IllegalStateException when this
   * configurable is not a top-component provider.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns unless both controllers are known and not yet linked. After that, the remote left
   * component, progress and project flags are forwarded to the local controller until the lifetime
   * ends.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteController = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) {
      // avoid creation of duplicated links
      return
    }
    isRemoteTopComponentControllerLinked = true

    remoteController.topLeftComponent.advise(mySwingComponentLifetime) {
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteController.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }
    remoteController.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * Drops the loaded page only when it is neither cached for direct transfer nor on screen.
   * Clearing contentComponent lets a later requestContent ask the remote side again.
   */
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return

    if (directTransferComponentsCache.contains(content)) {
      return
    }

    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decryptString(-875678670 + 1245, 875678670 - 10015, 108332835793213L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rule as for content, applied to the top component. The link flag is reset so that the
   * controller model from a new request can be linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponentToDispose = myTopComponent ?: return

    if (directTransferComponentsCache.contains(topComponentToDispose)) {
      return
    }

    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decryptString(665573460 - 27966, 665573460 - 38787, 116070825638693L.toInt()) + id)
    myTopComponent?.let { topComponent ->
      // remove top component from panel
      myTopComponentPanel.value?.remove(topComponent)
    }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A page counts as project level exactly when the remote info carries a project id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    this.markerText = text
  }

  /**
   * Checks only that the remote configurable's class name equals the requested type's name; no
   * instance of that type exists locally.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    /**
     * Indexed by character position modulo 7 when unpacking; for example, the character at index 9
     * uses chunkMasks[2].
     */
    private val chunkMasks = intArrayOf(113, 1, 56, 83, 7, 5, 88)

    /**
     * Lookup table indexed by the low byte of a stored string's first character, giving the offset
     * subtracted from both starting masks in decryptString.
     */
    private val maskOffsets = intArrayOf(
      216, 192, 73, 243, 69, 32, 149, 181, 156, 79,
      254, 210, 219, 47, 64, 165, 248, 117, 12, 236,
      8, 59, 137, 31, 90, 67, 38, 25, 92, 45,
      0, 76, 130, 62, 195, 9, 65, 16, 217, 136,
      209, 160, 54, 146, 63, 157, 3, 55, 147, 188,
      57, 5, 99, 222, 109, 132, 77, 208, 230, 252,
      115, 101, 163, 221, 112, 94, 197, 224, 127, 36,
      225, 126, 19, 231, 196, 227, 185, 242, 172, 37,
      26, 202, 105, 244, 82, 135, 235, 193, 123, 223,
      241, 151, 88, 108, 40, 169, 145, 61, 20, 68,
      46, 176, 177, 96, 41, 238, 237, 186, 215, 78,
      143, 56, 250, 89, 85, 43, 10, 144, 220, 87,
      125, 6, 168, 18, 53, 98, 162, 189, 51, 191,
      139, 2, 184, 42, 22, 111, 29, 71, 121, 234,
      249, 75, 102, 128, 240, 233, 200, 103, 213, 187,
      178, 154, 164, 49, 253, 255, 204, 122, 11, 205,
      199, 15, 72, 142, 194, 74, 17, 52, 167, 247,
      131, 120, 50, 21, 228, 232, 39, 190, 155, 141,
      33, 70, 207, 93, 206, 34, 44, 84, 212, 107,
      182, 171, 30, 211, 180, 150, 86, 97, 133, 124,
      239, 100, 229, 161, 116, 24, 245, 246, 118, 173,
      175, 35, 226, 48, 166, 214, 81, 218, 91, 60,
      104, 179, 183, 113, 140, 198, 119, 80, 148, 134,
      4, 114, 170, 95, 110, 23, 14, 106, 152, 129,
      203, 159, 13, 27, 83, 158, 1, 28, 66, 251,
      201, 138, 7, 174, 153, 58
    )

    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of unmasked strings, filled lazily, one slot per entry in encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    internal val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Two passes fill one 27-slot array, with the second pass starting at the index where the
     * first one stopped.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      val count = unpackChunks("", 15, 27, strings, 0)
      unpackChunks("", 8, 6, strings, count)
      return strings
    }

    // Splits packed data into chunks, each following its length char, and unmasks every chunk
    private fun unpackChunks(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      // The loop reads a chunk of length chars, unmasks each character with mask xor
      // chunkMasks[index % 7], stores it interned, then reads the next chunk's length from the
      // character that follows. It stops once the position reaches the end of the data and returns
      // the next free slot.
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (mask xor chunkMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return count
        }
        length = data[position].code
      }
    }

    // Unmasks the stored string selected by key and salt once and caches it
    private fun decryptString(key: Int, seed: Int, salt: Int): String {
      // The low 16 bits of key xor salt xor a fixed constant select the slot, so callers must pass
      // values that land inside the 27-entry arrays.
      val index = (key xor salt xor 0xffffd03e.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = maskOffsets[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Subtracting the offset can go negative, and adding 256 keeps the mask a byte; for
        // example, a low byte of 10 with offset 20 gives -10, which becomes 246.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate masks. After each character is unmasked, its mask is
        // rotated right by 3 within 8 bits and mixed with the unmasked character. For example, a
        // mask of 8 with no mixing becomes 1, so each result depends on all the earlier characters
        // in the same lane.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Stored interned, so each slot is unmasked at most once and later calls return the cached
        // string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
