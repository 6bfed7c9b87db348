/*
 * Records how a popup that a client shows is set up, and supplies the providers that turn a host
 * Swing component into the client's control. Callers change most BePopupSettings properties only
 * through its explicit setter methods, and the rest of the program reads the properties.
 * getBeModel asks a BePopupContentProvider for the content control, bounded by a lifetime, and
 * pairs it with the stored position context. A provider can adjust the settings through
 * modifySettings. The list provider uses that hook to force a focus request, and the base class
 * keeps the final runnable. RdBalloonSettings reduces a balloon to its model, with the content's
 * background colour.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.Processor
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeBalloonSettings
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon
import javax.swing.JComponent

/** A popup's title text. */
class PopupTitle(val text: String)

/** The icon of a popup's title, for an active and an inactive popup. */
class PopupTitleIcon(val regular: Icon?, val inactive: Icon?)

/** Everything a popup shown on a client is set up with, collected while the popup is built. */
class BePopupSettings(val session: ClientAppSession) {
  /**
   * A copy-on-write list, so iterating the listeners never fails while others are added or
   * removed, because each iteration sees a snapshot; null entries are allowed.
   */
  private val popupListeners = CopyOnWriteArrayList<JBPopupListener?>()

  /**
   * Stays null until setTitle wraps a text in a PopupTitle.
   */
  var title: PopupTitle? = null
    private set
  /**
   * Fixed at construction with both icons null; nothing in this class replaces it.
   */
  val titleIcon: PopupTitleIcon = PopupTitleIcon(null, null)
  var adText: String? = null
    private set
  var isModal: Boolean = false
    private set
  var requestFocus: Boolean = true
    private set
  /**
   * There is no separate focus flag, so setRequestFocus(false) also makes the popup report itself
   * as not focusable.
   */
  val focusable: Boolean get() = requestFocus
  /**
   * By default a click outside, window deactivation and the cancel key cancel the popup, but
   * opening another window does not.
   */
  var cancelOnClickOutside: Boolean = true
    private set
  var cancelOnOtherWindowOpen: Boolean = false
    private set
  var cancelOnWindowDeactivation: Boolean = true
    private set
  var cancelKeyEnabled: Boolean = true
    private set
  /**
   * Null until setCancelCallback is called; this class only stores it.
   */
  var cancelCallback: Computable<Boolean>? = null
    private set
  var resizable: Boolean = false
    private set
  var movable: Boolean = false
    private set
  var minimumSize: Dimension? = null
    private set
  var dimensionServiceKey: String? = null
    private set
  var useKeyForXYLocation: Boolean = false
    private set
  var footer: JComponent? = null
    private set
  var leftToolbarComponent: Component? = null
    private set
  var rightToolbarComponent: ActiveComponent? = null
    private set
  var pinCallback: Processor<in JBPopup>? = null
    private set
  var speedSearchAlwaysShown: Boolean = false
    private set
  var speedSearchEmptyText: String? = null
    private set
  var owner: Component? = null
    private set
  /** Whether the popup ended with OK. */
  var ok: Boolean = false
  /**
   * Unlike the properties above, size and context can be set directly; getBeModel passes context
   * into the model, so it is null there unless set first.
   */
  var size: Dimension? = null
  var context: BePopupPositionContext? = null

  /**
   * Returns the live list rather than a copy, so listeners are added by changing the returned
   * list.
   */
  fun getPopupListeners(): MutableList<JBPopupListener?> = popupListeners

  /**
   * Outside this class, these setters are the only way to change the properties above; each one
   * stores its argument and does nothing else.
   */
  fun setTitle(text: String) { title = PopupTitle(text) }
  fun setAdText(text: String?) { adText = text }
  fun setModal(modal: Boolean) { isModal = modal }
  fun setRequestFocus(value: Boolean) { requestFocus = value }
  fun setCancelOnClickOutside(value: Boolean) { cancelOnClickOutside = value }
  fun setCancelOnOtherWindowOpen(value: Boolean) { cancelOnOtherWindowOpen = value }
  fun setCancelOnWindowDeactivation(value: Boolean) { cancelOnWindowDeactivation = value }
  fun setCancelKeyEnabled(value: Boolean) { cancelKeyEnabled = value }
  fun setCancelCallback(callback: Computable<Boolean>?) { cancelCallback = callback }
  fun setResizable(value: Boolean) { resizable = value }
  fun setMovable(value: Boolean) { movable = value }
  fun setMinimumSize(value: Dimension?) { minimumSize = value }
  fun setDimensionServiceKey(key: String?) { dimensionServiceKey = key }
  fun setUseKeyForXYLocation(value: Boolean) { useKeyForXYLocation = value }
  fun setFooter(component: JComponent?) { footer = component }
  fun setLeftToolbarComponent(component: Component?) { leftToolbarComponent = component }
  fun setRightToolbarComponent(component: ActiveComponent?) { rightToolbarComponent = component }
  fun setPinCallback(callback: Processor<in JBPopup>?) { pinCallback = callback }
  fun setSpeedSearchAlwaysShown(value: Boolean) { speedSearchAlwaysShown = value }
  fun setSpeedSearchEmptyText(text: String?) { speedSearchEmptyText = text }
  fun setOwner(component: Component?) { owner = component }

  /** The popup's model: the content that [contentProvider] gives, where it shows, for [lifetime]. */
  fun getBeModel(lifetime: Lifetime, popup: JBPopup, contentProvider: BePopupContentProvider): BeAbstractPopup =
    BeAbstractPopup(contentProvider.createBeContent(lifetime, this), context)
}

/** What a popup on a client shows, and what runs when it closes. */
interface BePopupContentProvider {
  /**
   * The component the provider was created with; the Lux provider sends it as it is, and the list
   * provider converts it into a control.
   */
  val initialContent: JComponent

  /**
   * A hook through which a provider adjusts the popup's settings; the base class leaves them
   * unchanged.
   */
  fun modifySettings(settings: BePopupSettings)

  /**
   * Builds the control that the client shows; the lifetime bounds the control and anything it
   * tracks.
   */
  fun createBeContent(lifetime: Lifetime, settings: BePopupSettings): BeControl

  /**
   * Only stores the runnable; running it is up to the caller.
   */
  fun setFinalRunnable(runnable: Runnable?)

  fun getFinalRunnable(): Runnable?
}

/**
 * Holds the initial content and the final runnable, and gives modifySettings a default that does
 * nothing; subclasses supply only createBeContent.
 */
abstract class BePopupContentProviderBase(override val initialContent: JComponent) : BePopupContentProvider {
  private var finalRunnable: Runnable? = null

  override fun modifySettings(settings: BePopupSettings) {}

  override fun setFinalRunnable(runnable: Runnable?) { finalRunnable = runnable }

  override fun getFinalRunnable(): Runnable? = finalRunnable
}

/** Content that the host draws and the client mirrors. */
class BeLuxPopupContentProvider(content: JComponent) : BePopupContentProviderBase(content) {
  /**
   * The host keeps drawing the initial component, and the client receives a direct-transfer view
   * of it tied to the session and the lifetime.
   */
  override fun createBeContent(lifetime: Lifetime, settings: BePopupSettings): BeControl =
    createDirectTransferComponent(lifetime, settings.session, initialContent)
}

/** A list, table or tree that the client draws as a native control, with the chooser's callbacks. */
class BeListPopupContentProvider<T>(component: JComponent) : BePopupContentProviderBase(component) {
  /**
   * Enter closes the popup and the view scrolls to a preselected value, while auto-selection on
   * move, an always-visible filter and auto-selection when empty start off.
   */
  var closeOnEnter: Boolean = true
    private set
  var autoselectOnMove: Boolean = false
    private set
  var itemChosenCallback: Consumer<in T>? = null
    private set
  var itemsChosenCallback: Consumer<in Set<T>>? = null
    private set
  var itemChosenRunnable: Runnable? = null
    private set
  var itemSelectedCallback: Consumer<in T>? = null
    private set
  var namerForFiltering: ((T) -> String)? = null
    private set
  var filterAlwaysVisible: Boolean = false
    private set
  var autoSelectIfEmpty: Boolean = false
    private set
  var shouldScrollToPreselectedValue: Boolean = true
    private set
  var font: Font? = null
    private set

  fun setCloseOnEnter(value: Boolean) { closeOnEnter = value }
  fun setAutoselectOnMove(value: Boolean) { autoselectOnMove = value }
  fun setItemChosenCallBack(callback: Consumer<in T>) { itemChosenCallback = callback }
  fun setItemsChosenCallBack(callback: Consumer<in Set<T>>) { itemsChosenCallback = callback }
  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }
  fun setItemSelectedCallback(callback: Consumer<in T>?) { itemSelectedCallback = callback }
  /**
   * Wraps the Java-style Function in a Kotlin lambda that calls its `fun` method; passing null
   * clears the namer.
   */
  fun setNamerForFiltering(namer: Function<in T, String>?) { namerForFiltering = namer?.let { n -> { item: T -> n.`fun`(item) } } }
  /**
   * Java callers see this overload as setNamerForFilteringOfAny; each item is cast to Any before
   * the namer is called.
   */
  @JvmName("setNamerForFilteringOfAny")
  fun setNamerForFiltering(namer: ((Any) -> String)?) { namerForFiltering = namer?.let { n -> { item: T -> n(item as Any) } } }
  fun setFilterAlwaysVisible(value: Boolean) { filterAlwaysVisible = value }
  fun setAutoSelectIfEmpty(value: Boolean) { autoSelectIfEmpty = value }
  fun setShouldScrollToPreselectedValue(value: Boolean) { shouldScrollToPreselectedValue = value }
  fun setFont(value: Font?) { font = value }

  /**
   * List popups always request focus, and so they also report themselves as focusable.
   */
  override fun modifySettings(settings: BePopupSettings) {
    settings.setRequestFocus(true)
  }

  /**
   * Converts the component with popup conversion context for the settings' session, so its
   * properties are tracked for as long as the lifetime lasts.
   */
  override fun createBeContent(lifetime: Lifetime, settings: BePopupSettings): BeControl =
    initialContent.toBeModel(TrackOptions(settings.session, conversionContext = BeConversionContext.POPUP), lifetime)
}

/** A balloon's content and title, as the client shows it. */
class RdBalloonSettings(val content: JComponent, var title: String?, private val hideOnClickOutside: Boolean = true) {
  /**
   * The background goes over as a packed RGB int, or as null when the component has no background.
   */
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, content.background?.rgb, hideOnClickOutside)
}
