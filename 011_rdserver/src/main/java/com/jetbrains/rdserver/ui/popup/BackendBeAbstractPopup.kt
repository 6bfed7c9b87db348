/*
 * Implements a backend popup that draws no Swing window of its own in the normal case. It turns
 * show requests into a positioning context plus collected settings, and from those it builds a
 * BeAbstractPopup protocol model. Each show variant picks a BePopupPositionContext through
 * trySetContext and then goes into show(Component?). That method builds the model, registers it in
 * the session's activePopups map and ties its removal to cancel and the final runnable. With a
 * reflection handler, most overrides defer to AbstractPopup and the handler also receives the
 * built model. Setters mirror their values into BePopupSettings, which the model is built from,
 * and dispose sets CLOSE and removes the popup's entry.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * The reflection handler is optional; whether it is present chooses between the model path and
 * AbstractPopup's own behaviour for nearly every override below.
 */
open class BackendBeAbstractPopup(
  val settings: BePopupSettings,
  var popupContentProvider: BePopupContentProvider,
  private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {

  /**
   * Nothing here reads this flag; show sets it and dispose clears it.
   */
  private var isShown: Boolean = false
  /**
   * This is the local half of isVisible(); the other half is whether popupModel is still bound.
   */
  private var isVisible: Boolean = false
  private var isDisposed: Boolean = false
  /**
   * Stays null until show builds the model, and goes back to null when the popup's entry leaves
   * activePopups.
   */
  private var popupModel: BeAbstractPopup? = null

  // With a reflection handler the popup keeps the behaviour of AbstractPopup
  private val isOriginalWithReflection get() = reflectionHandler != null
  /**
   * Taken from the shared counter, so each instance gets a distinct id in this process. It keys
   * activePopups and is the fallback id for the window lookup on CLOSE.
   */
  private val popupId = idCounter.incrementAndGet()

  /**
   * Runs before any setter override can touch settings, so the provider's adjustments come first
   * and later setters can overwrite them.
   */
  init {
    popupContentProvider.modifySettings(settings)
  }

  companion object {
    // Literal strings are stored encrypted and decrypted on first use
    private const val PACKED_STRINGS_FIRST = ""
    private const val PACKED_STRINGS_SECOND = ""
    /**
     * Each entry is combined with a block's key; unpackStrings picks the entry by character
     * position modulo seven.
     */
    private val CHUNK_XOR_KEYS = intArrayOf(71, 6, 20, 3, 86, 126, 28)
    /**
     * decryptString indexes this table with the low byte of the first encrypted character and
     * subtracts the result from both running keys.
     */
    private val STRING_KEY_TABLE = intArrayOf(
      76, 75, 146, 254, 188, 127, 91, 113, 177, 57,
      232, 162, 70, 65, 36, 84, 34, 27, 4, 218,
      8, 131, 189, 41, 225, 124, 205, 33, 200, 2,
      148, 228, 204, 233, 149, 247, 3, 184, 183, 50,
      227, 99, 199, 69, 155, 176, 152, 82, 210, 223,
      219, 89, 29, 222, 21, 9, 79, 226, 103, 126,
      159, 179, 186, 30, 73, 48, 151, 81, 71, 24,
      94, 92, 38, 39, 224, 100, 197, 43, 246, 143,
      26, 105, 12, 125, 238, 221, 122, 147, 136, 62,
      215, 156, 86, 80, 104, 212, 134, 22, 167, 10,
      35, 169, 53, 230, 248, 191, 163, 58, 172, 170,
      161, 11, 77, 54, 112, 209, 252, 121, 109, 165,
      135, 253, 78, 166, 115, 137, 51, 63, 142, 46,
      175, 239, 72, 47, 182, 195, 49, 208, 168, 202,
      244, 231, 66, 106, 60, 101, 14, 158, 141, 214,
      236, 52, 154, 180, 185, 59, 83, 243, 242, 5,
      110, 23, 40, 217, 220, 194, 64, 229, 61, 95,
      107, 187, 19, 203, 206, 119, 96, 93, 25, 190,
      207, 111, 67, 211, 85, 216, 74, 240, 139, 133,
      245, 140, 7, 130, 42, 196, 174, 153, 164, 120,
      18, 13, 198, 44, 181, 234, 193, 237, 55, 98,
      114, 249, 17, 28, 250, 235, 255, 0, 150, 157,
      129, 144, 201, 173, 241, 128, 251, 45, 20, 123,
      97, 117, 102, 178, 16, 213, 116, 32, 6, 15,
      31, 132, 108, 192, 88, 56, 68, 37, 145, 171,
      87, 1, 138, 118, 160, 90
    )
    /**
     * Filled once when the companion is initialised; decryptString reads it by slot index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Caches each decrypted slot so that later calls with the same index return the interned
     * string at once.
     */
    private val decryptedStrings = arrayOfNulls<String>(38)

    private val idCounter = AtomicInteger()

    /**
     * Looks up the component registered under the given data id in the session's ConverterStorage
     * and returns null when nothing is there or it is not a Window. show uses this to reach the
     * BackendPopupWindow it stored.
     */
    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
      return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
    }

    // Each packed block is a sequence of chunks; every chunk after the first is preceded by its length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(38)
      var count = 0
      // Slots are filled in order across both blocks, so the second block's strings continue from
      // where the first stopped.
      for ((packed, firstLength, key) in listOf(Triple(PACKED_STRINGS_FIRST, 8, 35), Triple(PACKED_STRINGS_SECOND, 13, 71))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // The per-position key restarts at index zero for every chunk, because j counts within
            // the current substring.
            chars[j] = (chars[j].code xor (key xor CHUNK_XOR_KEYS[j % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          // The character right after a chunk holds the next chunk's length as its char code, and
          // the next line skips past it.
          length = packed[start].code
          start++
        }
      }
      return strings
    }

    /**
     * Derives a slot index and two running byte keys from the arguments, then undoes the
     * encryption on that slot, caching the result. Even and odd positions use separate keys, so
     * the two interleaved halves are decoded independently.
     */
    private fun decryptString(indexBits: Int, keyBits: Int, mask: Int): String {
      // Only the low 16 bits are kept, so the result is always a non-negative index.
      val index = (indexBits xor mask xor 0x12d) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val seed = keyBits xor mask
      // Subtraction can go negative, so 256 is added to wrap into 0..255; for example 10 - 200 =
      // -190 becomes 66.
      var evenKey = (seed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key comes from the second byte of the seed, with the same shift and
      // wraparound as the even key.
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After use, the key is rotated right by three within eight bits and mixed with the
          // just-decoded character. Each character therefore depends on the previous one of the
          // same parity, so decoding must run front to back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  /**
   * Registering in both places lets show fire beforeShown from the settings list even though the
   * model path never runs AbstractPopup's own show.
   */
  override fun addListener(listener: JBPopupListener) {
    super.addListener(listener)
    settings.getPopupListeners().add(listener)
  }

  override fun setAdText(s: String, alignment: Int) {
    // On the model path the text only reaches the settings that the model is built from.
    if (isOriginalWithReflection) return super.setAdText(s, alignment)
    settings.setAdText(s)
  }

  /**
   * On the model path a title with icons is returned only when settings hold a non-empty title;
   * otherwise an empty CaptionPanel comes back.
   */
  override fun getTitle(): CaptionPanel {
    if (isOriginalWithReflection) return super.getTitle()

    val captionPanel = CaptionPanel()
    val title = settings.title?.text
    if (!title.isNullOrEmpty()) {
      return TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).apply { setText(title) }
    }

    return captionPanel
  }

  /**
   * Unlike the show methods, this setter and the similar ones below also write settings when the
   * reflection handler is present, so the model built later still carries the value.
   */
  override fun setCaption(title: String) {
    if (isOriginalWithReflection) {
      super.setCaption(title)
    }
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    if (isOriginalWithReflection) {
      return super.isModalContext()
    }
    return settings.isModal
  }

  /**
   * The provider keeps the runnable, and show runs it after the popup's entry leaves activePopups.
   */
  override fun setFinalRunnable(finalRunnable: Runnable?) {
    if (isOriginalWithReflection) {
      super.setFinalRunnable(finalRunnable)
      return
    }
    popupContentProvider.setFinalRunnable(finalRunnable)
  }

  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection) {
      super.setRequestFocus(requestFocus)
    }
    settings.setRequestFocus(requestFocus)
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection) {
      super.setMinimumSize(size)
    }
    settings.setMinimumSize(size)
  }

  override fun setSpeedSearchAlwaysShown() {
    if (isOriginalWithReflection) {
      super.setSpeedSearchAlwaysShown()
    }
    settings.setSpeedSearchAlwaysShown(true)
  }

  override fun setSpeedSearchEmptyText(text: String?) {
    if (isOriginalWithReflection) {
      super.setSpeedSearchEmptyText(text)
    }
    settings.setSpeedSearchEmptyText(text)
  }

  /**
   * Returns false before the first show and after removal, because popupModel is null then. While
   * shown, it also needs the model to still be bound.
   */
  override fun isVisible(): Boolean {
    if (isOriginalWithReflection) {
      return super.isVisible()
    }
    return popupModel?.let { isVisible && it.isBound } == true
  }

  override fun isPersistent(): Boolean {
    if (isOriginalWithReflection) {
      return super.isPersistent()
    }
    // The popup counts as persistent only when neither outside clicks nor other windows opening
    // would cancel it.
    return !settings.cancelOnClickOutside && !settings.cancelOnOtherWindowOpen
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection) {
      super.showInCenterOf(aComponent)
      return
    }
    // An owner without a component id in this session cannot be referenced by the client, so
    // AbstractPopup's own centring is used instead.
    val ownerId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (ownerId == null) {
      return super.showInCenterOf(aComponent)
    }
    // Places the owner's CENTER point onto the popup's TOP_LEFT corner.
    trySetContext(
      BePopupPositionComponentContext(
        BePopupRelativePoint(
          UIElementId(ownerId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT
        )
      )
    )
    show(aComponent)
  }

  override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
    if (isOriginalWithReflection) {
      super.showUnderneathOf(aComponent)
      return
    }
    val ownerId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (ownerId == null) {
      return super.showUnderneathOf(aComponent, useAlignment)
    }
    // Places the popup's top-left corner at the owner's bottom-left, which puts it directly under
    // the owner; useAlignment does not reach the model.
    trySetContext(
      BePopupPositionComponentContext(
        BePopupRelativePoint(
          UIElementId(ownerId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT
        )
      )
    )
    return show(aComponent)
  }

  override fun show(point: RelativePoint) {
    if (isOriginalWithReflection) {
      super.show(point)
      return
    }

    // An explicitly set preferred size wins; otherwise the content's current size is sent with the
    // point.
    val size = (if (content.isPreferredSizeSet) content.preferredSize else content.size)
    val uiContext = BeBackendContextProvider.getPointContext(settings.session, point, size)

    // If no context can be derived from the point, nothing is set here and any context chosen
    // earlier stays in force.
    uiContext?.apply(::trySetContext)
    show(point.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(dataContext)
      return
    }
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
    // A context component under direct transfer, other than the popup's own content, gets a
    // location computed on the backend, which is then routed through show(RelativePoint).
    if (component != null && component != content && component.isUnderDirectTransfer()) {
      val relativePoint = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
      return show(relativePoint)
    }

    // Otherwise only the data context kind is recorded, and the component may be null.
    trySetContext(BePopupPositionDataContextContext())
    show(component)
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(editor)
      return
    }
    // An editor without a text control id makes the popup silently not show.
    val editorId = editor.getTextControlId() ?: return
    val visualPosition = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
    // A stored anchor position is sent as a logical line, column and lean direction; without one,
    // only the editor id is sent.
    if (visualPosition == null) {
      trySetContext(BePopupPositionEditorContext(editorId))
    }
    else {
      val position = editor.visualToLogicalPosition(visualPosition)
      val anchor = BeEditorAnchor(position.line, position.column, position.leansForward)
      trySetContext(BePopupPositionEditorAnchorContext(anchor, editorId))
    }

    show(editor.contentComponent)
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection) {
      super.showInScreenCoordinates(owner, point)
      return
    }
    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection) {
      super.showInFocusCenter()
      return
    }
    trySetContext(BePopupPositionFocusContext())
    show(WindowManager.getInstance().getFocusedComponent(project))
  }

  override fun showImpl(showOptions: PopupShowOptionsBuilder) {
    if (isOriginalWithReflection) {
      super.showImpl(showOptions)
    }

    val overlapable = showOptions.build()
    // An anchored, registered owner yields a component-relative context; otherwise the screen
    // coordinates from the options are used.
    val ownerId = ConverterStorage.getComponentId(overlapable.owner, settings.session)
    val ownerAnchor = overlapable.ownerAnchor

    if (ownerId != null && ownerAnchor != null) {
      trySetContext(
        BePopupPositionComponentContext(
          BePopupRelativePoint(
            UIElementId(ownerId.toString()),
            ownerAnchor.toBeComponentAnchor(),
            overlapable.popupAnchor.toBeComponentAnchor()
          )
        )
      )
    }
    else {
      trySetContext(BePopupPositionScreenPointContext(
        overlapable.screenX,
        overlapable.screenY
      ))
    }

    show(overlapable.owner)
  }

  /**
   * This open non-null entry point lets subclasses intercept showing while still reaching the
   * nullable overload.
   */
  open fun show(owner: Component) {
    show(owner as Component?)
  }

  /**
   * Steps run in order: fire listeners, build the model, register it remotely, mark the content as
   * showing. Everything after getBeModel assumes popupModel is non-null.
   */
  internal fun show(owner: Component?) {
    settings.getPopupListeners().forEach { it?.beforeShown(LightweightWindowEvent(this)) }

    // This lifetime has no parent that ends on its own; only the removal handler below terminates
    // it.
    val lifetimeDefinition = Lifetime.eternal.createNested()
    // The owner must be in settings before getBeModel, because the model is built from settings.
    settings.setOwner(owner)
    popupModel = settings.getBeModel(lifetimeDefinition, this, popupContentProvider)

    content.putClientProperty(decryptString(-619174680 - -8245, -619174680 - 9032, 89708362744867L.toInt()), true)
    // The modality is captured at show time and reused for protocol pumping and for the removal
    // callback.
    val modalityState = ModalityState.current()

    // Remote registration happens only for non-local sessions; a local session just gets the model
    // and the showing marks.
    if (!settings.session.isLocal) {
      val clientSession = settings.session
      val uiModel = BackendPopupModelHost.getInstance(clientSession).uiModel
      // Only focusable popups in a controller session get a stored window wrapper, which the CLOSE
      // handler later disposes through getPopupWindow.
      if (settings.focusable && clientSession.isController) {
        ConverterStorage.getInstance(clientSession).apply {
          storeComponent(BackendPopupWindow(ComponentUtil.getWindow(owner)), popupModel!!, lifetimeDefinition)
        }

        popupModel!!.result.advise(lifetimeDefinition) { result ->
          if (result == DialogResult.CLOSE) {
            val popupId = popupModel!!.dataId.valueOrNull
            // Prefers the model's data id and falls back to this instance's popupId when the model
            // has none.
            getPopupWindow(popupId ?: this.popupId, clientSession)?.dispose()
          }
        }
      }

      logger<BackendBeAbstractPopup>().trace(decryptString(-619174680 - -8240, 619174680 - 22720, 89708362744867L.toInt()) + popupId +
                                             decryptString(-619174680 - -8241, -619174680 - -905, 89708362744867L.toInt()) + clientSession.clientId)
      // Lets protocol traffic for this model be pumped under the modality captured above.
      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetimeDefinition, popupModel!!, modalityState)

      uiModel.activePopups[popupId] = popupModel!!
      // Runs when popupId leaves activePopups. It copies the ok state, drops the model, then ends
      // the lifetime, cancels and runs the final runnable under the UI interaction marker.
      uiModel.activePopups.adviseRemoveItem(lifetimeDefinition, popupId, modalityState) {
        logger<BackendBeAbstractPopup>().trace(decryptString(-870042660 - 10037, -870042660 - 7380, 42377572257193L.toInt()) + popupId +
                                               decryptString(-870042660 - 10044, 870042660 - 13920, 42377572257193L.toInt()) + clientSession.clientId)
        setOk(settings.ok)
        popupModel = null

        BackendFeelLuckyUiHelper.getInstance(clientSession).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          logger<BackendBeAbstractPopup>().trace(decryptString(-1319743830 - 7411, 1319743830 + 18977, 96571019899071L.toInt()) + clientSession.clientId)
          lifetimeDefinition.terminate()
          cancel()

          popupContentProvider.getFinalRunnable()?.run()
        }
      }
    }

    // beforeShow runs only when the session is a controller.
    if (settings.session.isController) {
      beforeShow()
    }

    if (isOriginalWithReflection) {
      reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
    }

    // Signals that loading is done, then asks for a resize to the default size.
    popupModel!!.loaded.fire()
    popupModel!!.resize.fire(BeControlSizes.defaultSize)

    UIUtil.markAsShowing(content, true)
    // Swing code then treats the content as showing and parented to the owner, although it sits in
    // no real window.
    UIUtil.setFosterParent(content, owner)

    // The client property is set only when the component's window ancestor is a JWindow.
    val window = SwingUtilities.getWindowAncestor(component)
    (window as? JWindow)?.rootPane?.putClientProperty(decryptString(-619174680 - -8238, -619174680 - -1160, 89708362744867L.toInt()), this)

    isShown = true
    isVisible = true
  }

  /**
   * Wraps the width and height in a custom control size for resize events.
   */
  private fun Dimension.toBeControlSize(): BeControlSize = BeControlSizeCustom(width, height)

  override fun canShow(): Boolean {
    // The model path never refuses to show.
    if (!isOriginalWithReflection) return true
    return super.canShow()
  }

  override fun getContent(): JComponent {
    if (isOriginalWithReflection) return super.getContent()
    return popupContentProvider.initialContent
  }

  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection) {
      super.showCenteredInCurrentWindow(project)
    }
    trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
    show(AbstractPopup.getCurrentWindow(project))
  }

  /**
   * The first context wins, and this class never clears it. So showInCenterOf's component context
   * survives its later show call, and a second show keeps the first position.
   */
  private fun trySetContext(popupContext: BePopupPositionContext) {
    if (settings.context != null) return
    settings.context = popupContext
  }

  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection) {
      super.setSize(size)
    }
    // The size is always stored, but a resize is pushed only for Lux content providers and only
    // after show has built the model.
    settings.size = size
    if (popupContentProvider !is BeLuxPopupContentProvider) return
    popupModel?.resize?.fire(settings.size?.toBeControlSize() ?: BeControlSizes.defaultSize)
  }

  override fun getSize(): Dimension {
    // Falls back from settings, to AbstractPopup's size, to the initial content's preferred size.
    return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
  }

  override fun cancel(e: InputEvent?) {
    // CANCEL is set on the model before the dispatcher and AbstractPopup run their own cancel
    // steps.
    popupModel?.result?.set(DialogResult.CANCEL)
    // The dispatcher is notified only when an application instance exists.
    if (ApplicationManager.getApplication() != null) {
      StackingPopupDispatcher.getInstance().onPopupHidden(this)
    }
    super.cancel(e)
  }

  override fun pack(width: Boolean, height: Boolean) {
    if (isOriginalWithReflection) {
      super.pack(width, height)
    }
    // Ignores the width and height flags and always requests the default size.
    popupModel?.resize?.fire(BeControlSizes.defaultSize)
  }

  override fun dispose() {
    // A guard makes repeated dispose calls no-ops.
    if (isDisposed) return
    // CLOSE is set before cancel, which fires the CLOSE handler that show registered; cancel then
    // sets CANCEL.
    popupModel?.result?.set(DialogResult.CLOSE)
    cancel(null)
    isDisposed = true
    UIUtil.markAsShowing(content, false)
    isShown = false
    isVisible = false
    val session = settings.session
    // Removing the entry triggers the removal callback from show if it is still registered.
    if (session.isRemote) {
      BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
    }
    super.dispose()
  }

  override fun isDisposed(): Boolean {
    if (isOriginalWithReflection) return super.isDisposed()
    return isDisposed
  }

  override fun getBestPositionFor(dataContext: DataContext): Point {
    // On the model path the position travels in the context, so only the origin is returned here.
    if (!isOriginalWithReflection) return Point()
    return super.getBestPositionFor(dataContext)
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    settings.getPopupListeners().remove(listener)
  }

  override fun isFocused(): Boolean {
    // On the model path the popup never reports focus, never moves itself to fit the screen and is
    // never native.
    if (!isOriginalWithReflection) return false
    return super.isFocused()
  }

  override fun moveToFitScreen() {
    if (!isOriginalWithReflection) return
    super.moveToFitScreen()
  }

  override fun isNativePopup(): Boolean {
    if (!isOriginalWithReflection) return false
    return super.isNativePopup()
  }

  /**
   * This no-op hook is for subclasses to override.
   */
  open fun setShowHints(show: Boolean) {}
}
