/*
 * Hosts the backend side of a remote settings dialog for one client session, either
 * application-wide or for one project. bind() builds a RemoteSettingsSession on the protocol model
 * and rebuilds it whenever plugins load or unload. Refresh requests are coalesced so at most one
 * is pending, and a live session is replaced only after the client marks it disposable. For a
 * controlling client, each session resolves configurables from BackendConfigurablesStorage,
 * creates their Swing components once in a shared identity cache, forwards apply, reset and
 * modification checks under the local client id, and transfers the components to the client. A
 * dialog-level apply checks every configurable that got a component, applies only the modified
 * ones and logs the timing; apply and cancel both dispose the cached components.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.ClientId.Companion.withExplicitClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import app.reflect.ReflectionCache
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise
import java.awt.Component
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities

/**
 * Handles remote settings (App and Project).
 */
@Suppress("UnstableApiUsage", "UsagesOfObsoleteApi")
class BackendRemoteSettingsHost(
    private val lifetime: Lifetime,
    private val project: Project?,
    internal val session: ClientAppSession,
) {

    /**
     * Holds the string tables and their decoders. Properties initialize in declaration order at
     * class load, so the tables must precede SETTINGS_HOST_WINDOW_KEY, whose name is decoded
     * during initialization.
     */
    companion object {

        /**
         * 256-entry lookup indexed by the low byte of an encoded string's first character; decrypt
         * subtracts the chosen entry from both key bytes.
         */
        private val STRING_KEY_OFFSETS = intArrayOf(
            166, 20, 252, 214, 69, 24, 197, 243, 42, 82, 181, 84, 106, 212, 199, 65,
            129, 185, 49, 246, 11, 41, 16, 152, 70, 172, 141, 233, 165, 250, 33, 34,
            96, 39, 150, 5, 110, 164, 254, 167, 50, 25, 139, 174, 202, 210, 2, 93,
            23, 224, 148, 94, 3, 239, 118, 48, 154, 89, 249, 54, 68, 73, 247, 190,
            232, 7, 162, 31, 203, 227, 180, 173, 46, 223, 72, 241, 8, 228, 59, 66,
            130, 17, 138, 191, 123, 183, 176, 234, 9, 137, 53, 58, 37, 245, 159, 235,
            175, 153, 242, 215, 81, 221, 131, 75, 1, 40, 67, 126, 140, 255, 133, 145,
            36, 236, 21, 104, 13, 157, 170, 218, 205, 171, 189, 18, 98, 74, 121, 100,
            29, 107, 86, 217, 57, 92, 108, 43, 95, 63, 91, 105, 0, 178, 216, 225,
            229, 35, 251, 156, 114, 187, 12, 220, 10, 103, 47, 222, 226, 142, 240, 111,
            87, 127, 132, 22, 192, 151, 62, 88, 101, 55, 144, 179, 19, 4, 201, 196,
            38, 160, 244, 231, 64, 143, 237, 85, 211, 149, 163, 134, 56, 146, 45, 116,
            15, 14, 120, 248, 213, 112, 119, 200, 207, 135, 177, 115, 124, 230, 90, 28,
            204, 32, 169, 30, 80, 208, 161, 194, 155, 60, 125, 6, 195, 79, 219, 186,
            198, 188, 158, 97, 77, 238, 122, 109, 99, 193, 136, 27, 182, 206, 52, 83,
            128, 113, 168, 61, 147, 76, 253, 26, 184, 71, 51, 102, 78, 44, 209, 117,
        )

        // Encrypted strings, unpacked from two segments.
        private val ENCRYPTED_STRINGS = arrayOfNulls<String>(30).also {
            // Seven-entry mask cycled per character position (i % 7) in unpackStrings and combined
            // with each segment's key by XOR.
            val mask = intArrayOf(40, 18, 42, 75, 73, 123, 57)
            // The returned index is the next free slot, so the second segment continues filling
            // the same 30-slot array after the first.
            val next = unpackStrings("", 8, 51, mask, it, 0)
            unpackStrings("", 11, 99, mask, it, next)
        }
        /**
         * Per-slot cache of decoded texts: decrypt fills a slot on its first use and returns the
         * cached text afterwards.
         */
        private val DECRYPTED_STRINGS = arrayOfNulls<String>(30)

        /**
         * Same role as STRING_KEY_OFFSETS, but for the session-creation table; only
         * decryptSessionString reads it.
         */
        private val SESSION_STRING_KEY_OFFSETS = intArrayOf(
            21, 241, 90, 219, 130, 67, 99, 0, 180, 74, 4, 136, 255, 24, 203, 132,
            50, 224, 252, 86, 56, 193, 118, 162, 111, 221, 82, 39, 185, 76, 5, 148,
            152, 253, 160, 235, 108, 174, 9, 102, 38, 100, 98, 54, 201, 250, 249, 181,
            151, 45, 94, 105, 97, 139, 104, 59, 243, 153, 173, 247, 131, 142, 119, 40,
            208, 79, 210, 68, 12, 245, 73, 92, 222, 36, 126, 158, 129, 213, 84, 254,
            211, 58, 206, 88, 217, 204, 35, 78, 182, 49, 244, 17, 6, 187, 41, 212,
            228, 124, 64, 32, 234, 91, 117, 23, 236, 200, 149, 93, 232, 168, 72, 202,
            165, 237, 140, 226, 96, 191, 231, 163, 246, 157, 227, 141, 128, 194, 159, 15,
            55, 85, 230, 113, 176, 8, 115, 188, 197, 178, 1, 146, 22, 145, 225, 43,
            170, 223, 11, 186, 216, 75, 3, 215, 121, 44, 95, 20, 127, 65, 62, 31,
            116, 10, 155, 33, 171, 190, 106, 103, 166, 14, 134, 16, 205, 30, 195, 110,
            183, 125, 229, 214, 150, 135, 240, 37, 63, 89, 156, 13, 46, 57, 29, 238,
            60, 143, 27, 81, 123, 2, 18, 61, 28, 112, 77, 133, 196, 239, 7, 161,
            154, 19, 179, 199, 184, 109, 42, 87, 172, 122, 25, 144, 71, 26, 177, 137,
            114, 107, 47, 138, 220, 80, 69, 248, 209, 164, 242, 120, 207, 251, 169, 66,
            233, 53, 70, 83, 52, 34, 48, 192, 101, 189, 198, 175, 51, 218, 167, 147,
        )

        // Encrypted strings used while creating a new session.
        private val SESSION_ENCRYPTED_STRINGS = arrayOfNulls<String>(2).also {
            // A single segment starting at slot 0, with its own key and mask.
            unpackStrings("", 29, 125, intArrayOf(54, 48, 61, 111, 49, 84, 13), it, 0)
        }
        /**
         * Cache for decryptSessionString, filled per slot on first use.
         */
        private val SESSION_DECRYPTED_STRINGS = arrayOfNulls<String>(2)

        /** Marks the root pane of a dialog that hosts a transferred configurable component. */
        val SETTINGS_HOST_WINDOW_KEY = Key.create<Boolean>(decryptString(-1675992090 - -30200, 1675992090 - 8010, 128657421324661L.toInt()))

        private val LOG = logger<BackendRemoteSettingsHost>()

        /**
         * Splits data into consecutive chunks and stores each one, XOR-decoded and interned, in
         * target from start onward. Returns the index after the last slot written. The first chunk
         * has firstLength characters, and every later chunk's length is the code of the single
         * character just before it. Character i of a chunk is XORed with key xor mask[i % 7]; for
         * key 99 and mask[0] 40, the first character is XORed with 99 xor 40 = 75.
         */
        private fun unpackStrings(data: String, firstLength: Int, key: Int, mask: IntArray, target: Array<String?>, start: Int): Int {
            var index = start
            // Starts at -1 because the loop increments before reading. After the first chunk, that
            // same increment steps over each length character.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor mask[i % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                position += length
                // Stops once a chunk ends at or past the end of data, so no length character
                // follows the last chunk.
                if (position >= data.length) {
                    return index
                }
                // the next chunk's length is stored in the character preceding it
                length = data[position].code
            }
        }

        /**
         * Decodes from the main table; id, salt and seed together select both the slot and the
         * key.
         */
        private fun decryptString(id: Int, salt: Int, seed: Int): String {
            return decrypt(ENCRYPTED_STRINGS, DECRYPTED_STRINGS, STRING_KEY_OFFSETS, 0xffff88b0.toInt(), id, salt, seed)
        }

        private fun decryptSessionString(id: Int, salt: Int, seed: Int): String {
            return decrypt(SESSION_ENCRYPTED_STRINGS, SESSION_DECRYPTED_STRINGS, SESSION_STRING_KEY_OFFSETS, 0xffffcb9e.toInt(), id, salt, seed)
        }

        /**
         * Returns the text in slot (id xor seed xor indexKey) masked to 16 bits, decoding it on
         * first request and caching it in decrypted. Both key bytes come from salt xor seed. Each
         * is reduced by an offset picked from keyOffsets by the first encoded character's low
         * byte, then wrapped into 0..255. Even and odd positions use separate rolling keys.
         */
        private fun decrypt(encrypted: Array<String?>, decrypted: Array<String?>, keyOffsets: IntArray, indexKey: Int, id: Int, salt: Int, seed: Int): String {
            val index = (id xor seed xor indexKey) and 0xffff
            decrypted[index]?.let { return it }
            val chars = encrypted[index]!!.toCharArray()
            val offset = keyOffsets[chars[0].code and 0xff]
            val key = salt xor seed
            // Example: a key low byte of 16 with an offset of 32 gives 16 - 32 = -16, which wraps
            // to 240.
            var evenKey = ((key and 0xff) - offset).let { if (it < 0) it + 256 else it }
            var oddKey = (((key and 0xffff) ushr 8) - offset).let { if (it < 0) it + 256 else it }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // After each use, the 8-bit key is rotated right by 3 (for instance, 1 becomes
                    // 32) and XORed with the just-decoded character. Each character's key
                    // therefore depends on the earlier characters of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and cached so that later calls for the same slot skip decoding.
            return String(chars).intern().also { decrypted[index] = it }
        }
    }

    /**
     * Identifies this host's entry in remoteSettingsSessions; the project id part is null for an
     * application-level host.
     */
    internal val key = RemoteSettingsSessionKey(project?.rdProjectId)

    /**
     * True while an EDT refresh is queued but not yet started; lets requestRefresh collapse bursts
     * of plugin events into a single refresh.
     */
    private val isRefreshRequested = AtomicBoolean(false)
    /**
     * Caches created components by configurable identity. Every session this host builds shares
     * it, and disposeComponents empties it after apply or cancel.
     */
    private val initializedConfigurables = IdentityHashMap<Configurable, JComponent>()

    /**
     * Read from the session protocol on each access rather than stored.
     */
    internal val model: RemoteSettingsModel
        get() = session.protocol.remoteSettingsModel

    /**
     * Returns the cached component, or null when none exists and createIfNeeded is false.
     * Otherwise it creates the component once and caches it, so later Settings lookups and model
     * setup reuse the same instance.
     */
    internal fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
        val component = initializedConfigurables[configurable]
        if (component != null || !createIfNeeded) {
            return component
        }
        return ConfigurableCardPanel.createConfigurableComponent(configurable).also {
            initializedConfigurables[configurable] = it
        }
    }

    private fun disposeComponents() {
        // Releases each configurable's UI before forgetting it, so the next getComponent call
        // creates a fresh component.
        initializedConfigurables.keys.forEach {
            it.disposeUIResources()
        }
        initializedConfigurables.clear()
    }

    /**
     * The first refresh runs on the EDT before the listener is attached, so the initial session
     * exists before any plugin event can trigger a rebuild. The message bus connection ends with
     * the host lifetime.
     */
    fun bind(): Job = lifetime.coroutineScope.launch {
        withContext(Dispatchers.EDT) {
            refreshRemoteSettingsModel()
        }
        ApplicationManager.getApplication().messageBus.connect(lifetime.createNestedDisposable())
            .subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {

                // Plugin changes can alter the set of configurables, so the session is rebuilt.
                override fun pluginLoaded(pluginDescriptor: IdeaPluginDescriptor) {
                    requestRefresh()
                }

                override fun pluginUnloaded(pluginDescriptor: IdeaPluginDescriptor, isUpdate: Boolean) {
                    requestRefresh()
                }
            })
    }

    internal fun requestRefresh() {
        // Only the caller that flips the flag from false to true schedules work; concurrent
        // callers return immediately.
        if (!isRefreshRequested.compareAndSet(false, true)) {
            // already requested
            return
        }

        lifetime.coroutineScope.launch(Dispatchers.EDT) {
            // Cleared before refreshing, so a request that arrives during the refresh queues one
            // more run instead of being lost.
            isRefreshRequested.set(false)
            refreshRemoteSettingsModel()
        }
    }

    /**
     * Creates a session when none exists or when the current one may be disposed. Otherwise it
     * marks the session plannedToDispose and waits for canBeDisposed to turn true, which requests
     * another refresh that replaces it. A session already planned for disposal is left alone, so
     * repeated refreshes add no extra listeners.
     */
    private suspend fun refreshRemoteSettingsModel() {
        val seed = 99381430309192L.toInt()
        when (val session = model.remoteSettingsSessions[key]) {
            null -> {
                LOG.trace(decryptString(-182056230 - -20257, 182056230 - 13602, seed))
                model.remoteSettingsSessions[key] = createNewSession()
            }

            else -> {
                if (session.canBeDisposed.value) {
                    LOG.trace(decryptString(-182056230 - -20258, -182056230 - -2992, seed))
                    model.remoteSettingsSessions[key] = createNewSession()
                } else if (!session.plannedToDispose.value) {
                    LOG.trace(decryptString(-182056230 - -20259, 182056230 - 28412, seed))
                    session.plannedToDispose.set(true)
                    // The listener lives as long as the host, not the session, and reacts only to
                    // true values.
                    session.canBeDisposed.advise(lifetime) { canBeDisposed ->
                        val lambdaSeed = 82014169955066L.toInt()
                        LOG.trace(decryptString(-1769445000 + 35046, -1769445000 + 37637, lambdaSeed) + canBeDisposed)
                        if (canBeDisposed) {
                            LOG.trace(decryptString(-1769445000 + 35047, -1769445000 - -31382, lambdaSeed))
                            requestRefresh()
                        }
                    }
                } else {
                    LOG.trace(decryptString(-182056230 - -20260, 182056230 - 10863, seed))
                }
            }
        }
    }

    /**
     * Runs on the default dispatcher. Only a controlling client gets real configurables; any other
     * client receives an empty session with no handlers attached.
     */
    internal suspend fun createNewSession(): RemoteSettingsSession = withContext(Dispatchers.Default) {
        if (!session.isController) {
            // return an empty session
            return@withContext RemoteSettingsSession(emptyList(), emptyList())
        }

        // A new storage is built for each session. Its configurable and group infos go into the
        // session, and getConfigurable later resolves the ids the client opens.
        val configurablesStorage = BackendConfigurablesStorage(project)
        val settingsSession = RemoteSettingsSession(configurablesStorage.configurablesInfos, configurablesStorage.groupInfos)

        /** Configurables for which controls/components were created. Used to track and apply changes. */
        val probablyChangedConfigurables: MutableSet<UnnamedConfigurable> = mutableSetOf()

        // Single group over the configurables of the storage.
        val group = object : ConfigurableGroup {
            // Empty display name; the group only hands the storage's configurables to Settings and
            // to the spotlights manager.
            override fun getDisplayName(): String = ""

            override fun getConfigurables(): Array<Configurable> = configurablesStorage.configurables
        }
        val groups = listOf(group)

        // Settings instance exposed to configurable code through the data context. Selection is a
        // no-op that resolves at once, and component lookups go through the host cache. Any lookup
        // that yields a component records its configurable for the final apply.
        val mySettings = object : Settings(groups) {

            override fun selectImpl(configurable: Configurable?): Promise<in Any> {
                return resolvedPromise<Any>()
            }

            override fun getConfigurableWithInitializedUiComponentImpl(configurable: Configurable, initializeUiComponentIfNotYet: Boolean): JComponent? {
                val component = this@BackendRemoteSettingsHost.getComponent(configurable, initializeUiComponentIfNotYet)
                if (component != null) {
                    probablyChangedConfigurables.add(configurable)
                }
                return component
            }
        }

        // Invisible panel that serves only as the data context for transferred components,
        // answering Settings.KEY with mySettings. The provider is removed when the lifetime ends,
        // and is never registered if the lifetime has already ended.
        val dataContextPanel = JPanel()
        lifetime.bracketIfAlive({
            DataManager.registerDataProvider(dataContextPanel) { dataId ->
                if (Settings.KEY.`is`(dataId)) mySettings else null
            }
        }, {
            DataManager.removeDataProvider(dataContextPanel)
        })

        // Shared by apply and cancel: it forgets the tracked configurables and disposes the cached
        // components, so the next opening starts from a clean state.
        fun cleanupOnDialogClose() {
            probablyChangedConfigurables.clear()
            disposeComponents()
        }

        // Apply checks the tracked configurables before cleanup, because cleanup drops the set.
        settingsSession.apply.advise(lifetime) {
            applyChangesIfNeed(probablyChangedConfigurables)
            cleanupOnDialogClose()
        }
        settingsSession.cancel.advise(lifetime) {
            cleanupOnDialogClose()
        }

        // Built lazily, when the first content component is actually shown.
        val spotlightsManager = lazy { BackendSpotlightsManager(project, listOf(group), settingsSession, lifetime, lifetime.coroutineScope) }

        // Runs for each configurable model the client adds, with a lifetime bound to that entry.
        // An unknown id gets an error label instead of a component.
        settingsSession.configurablesModels.view(lifetime) { configurableModelLifetime, configurableId, configurableModel ->
            val configurable = configurablesStorage.getConfigurable(configurableId)
                               ?: return@view showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
            // Tracked so that a dialog-level apply also checks this configurable.
            probablyChangedConfigurables.add(configurable)
            initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
        }

        // The caller stores the returned session in the model.
        LOG.trace(decryptSessionString(1539417150 + 4120, -1539417150 - 15652, 84798294884296L.toInt()))
        return@withContext settingsSession
    }

    /**
     * Creates the component eagerly under the local client id and binds the model's apply, reset
     * and modification check to the configurable for the entry's lifetime. Content and top
     * components are created each time the client sets a non-null model.
     */
    private fun initConfigurableModel(configurableModel: ConfigurableModel, configurable: Configurable, configurableModelLifetime: Lifetime, spotlightsManager: Lazy<BackendSpotlightsManager>, dataContextPanel: JComponent) {
        // Init components backend-side with local client id.
        val configurableComponent = withExplicitClientId(ClientId.localId) {
            getComponent(configurable, true)
        }

        // A ConfigurationException is logged as a warning and shown as an error dialog; other
        // exceptions propagate.
        configurableModel.apply.advise(configurableModelLifetime) {
            try {
                withExplicitClientId(ClientId.localId) {
                    configurable.apply()
                }
            }
            catch (e: ConfigurationException) {
                LOG.warn(e)
                showOnApplyExceptionMessage(e, configurable)
            }
        }

        configurableModel.reset.advise(configurableModelLifetime) {
            withExplicitClientId(ClientId.localId) {
                configurable.reset()
            }
        }

        // The client asks, and the answer is pushed back through isModified.
        configurableModel.checkIsModified.advise(configurableModelLifetime) {
            val isModified = withExplicitClientId(ClientId.localId) {
                configurable.isModified
            }

            configurableModel.isModified.set(isModified)
        }

        configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { lifetime: Lifetime, contentComponentModel: ConfigurableComponent ->
            createComponent(contentComponentModel, configurable, configurableComponent, lifetime, spotlightsManager.value, dataContextPanel)
        }

        // Only configurables that provide a top component get a top component handler.
        configurable.asTopComponentProvider()?.let { topComponentProvider ->
            configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { lifetime: Lifetime, contentComponentModel: TopComponentModel ->
                createComponent(contentComponentModel, topComponentProvider, lifetime)
            }
        }
    }

    /**
     * Logs the missing id as an error and fills every non-null content model the client sets with
     * a label showing the same message. Declared as Unit so the view lambda can return its result.
     */
    private fun showConfigurableNotFoundError(configurableId: String, configurableModel: ConfigurableModel, lifetime: Lifetime): Unit {
        val msg = SplitBackendBundle.message(decryptString(1485023100 + 19376, 1485023100 + 8042, 13222719290260L.toInt()), configurableId)
        LOG.error(msg)
        configurableModel.contentComponent.advise(lifetime) { contentComponentModel ->
            contentComponentModel?.let { componentModel ->
                val errorComponent = BeControlConfigurableComponentContent(label(msg))
                componentModel.content.set(errorComponent)
            }
        }
    }

    /**
     * A configurable with no component is sent as empty content. Otherwise the component gets a
     * spotlight painter and is transferred with dataContextPanel as its data context, both bound
     * to the content lifetime.
     */
    private fun createComponent(contentComponentModel: ConfigurableComponent, configurable: Configurable, configurableComponent: JComponent?, lifetime: Lifetime, spotlightsManager: BackendSpotlightsManager, dataContextPanel: JComponent) {
        if (configurableComponent == null) {
            contentComponentModel.content.set(EmptyConfigurableComponentContent())
            return
        }
        spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)
        val remoteConfigurableComponent = createDirectTransferComponent(lifetime, session, configurableComponent, dataContextComponent = dataContextPanel)
        // Mark the dialog that hosts the configurable component.
        SwingUtilities.getWindowAncestor(configurableComponent).let {
            (it as? JDialog)?.apply {
                // Applies only when the component already sits in a JDialog; otherwise no window
                // is marked.
                rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)
            }
        }

        contentComponentModel.content.set(BeControlConfigurableComponentContent(remoteConfigurableComponent))
    }

    /**
     * Builds the top component through a controller that forwards left-component changes and
     * progress state to a new controller model. The center component is then transferred and
     * published, all bound to lifetime.
     */
    private fun createComponent(contentComponentModel: TopComponentModel, topComponentProvider: Configurable.TopComponentProvider, lifetime: Lifetime) {
        val controllerModel = TopComponentControllerModel()
        contentComponentModel.topComponentControllerModel.set(controllerModel)
        val componentController = object : Configurable.TopComponentController {
            override fun setLeftComponent(component: Component?) {
                // A null component clears the left slot.
                controllerModel.leftComponent.set(component?.let { createDirectTransferComponent(lifetime, session, it) })
            }

            override fun showProgress(start: Boolean) {
                controllerModel.showProgress.set(start)
            }
        }
        val configurableComponent = topComponentProvider.getCenterComponent(componentController)

        val remoteConfigurableComponent = createDirectTransferComponent(lifetime, session, configurableComponent)
        contentComponentModel.topComponent.set(remoteConfigurableComponent)
    }

    /**
     * Takes three timestamps around two phases: checking isModified on each tracked configurable,
     * then applying those reported as modified. Failures in either phase are logged and counted
     * without stopping the loop, and a ConfigurationException during apply also shows a dialog. A
     * checkTime above 100 or an applyTime above 1000, in the units of the timestamp call, logs the
     * summary as a warning; otherwise it is logged as trace.
     */
    private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
        val seed = 33731417511844L
        // Timestamps are taken through a reflectively resolved call.
        val startArguments = ReflectionCache.packArgs()
        val startMethod: Method = ReflectionCache.getMethod(-7624659111738994183L, seed)
        val startTime = try {
            startMethod.invoke(null, *startArguments) as Long
        }
        catch (e: InvocationTargetException) {
            // Unwrapping InvocationTargetException rethrows the invoked method's own exception
            // instead of the reflection wrapper.
            throw e.targetException
        }
        var isModifiedExceptions = 0
        var messagePackagesExceptions = 0
        // A configurable whose isModified throws counts as unmodified and is skipped in the apply
        // phase.
        val actualChangedConfigurables = probablyChangedConfigurables.filter { configurable ->
            try {
                withExplicitClientId(ClientId.localId) {
                    configurable.isModified
                }
            }
            catch (e: Throwable) {
                isModifiedExceptions++
                LOG.error(e)
                false
            }
        }
        val checkArguments = ReflectionCache.packArgs()
        val checkMethod: Method = ReflectionCache.getMethod(-7624659111738994183L, seed)
        // checkTime is the second timestamp minus the first.
        val checkTime = try {
            checkMethod.invoke(null, *checkArguments) as Long
        }
        catch (e: InvocationTargetException) {
            throw e.targetException
        } - startTime
        actualChangedConfigurables.forEach { configurable ->
            try {
                withExplicitClientId(ClientId.localId) {
                    configurable.apply()
                }
            }
            catch (e: ConfigurationException) {
                LOG.warn(e)
                showOnApplyExceptionMessage(e, configurable)
            }
            catch (e: Throwable) {
                messagePackagesExceptions++
                LOG.error(e)
            }
        }
        val applyArguments = ReflectionCache.packArgs()
        val applyMethod: Method = ReflectionCache.getMethod(-7624659111738994183L, seed)
        // applyTime excludes the check phase. For timestamps 0, 150 and 400 it is 400 - 0 - 150 =
        // 250, while a checkTime of 150 exceeds 100 and triggers the warning.
        val applyTime = try {
            applyMethod.invoke(null, *applyArguments) as Long
        }
        catch (e: InvocationTargetException) {
            throw e.targetException
        } - startTime - checkTime
        val stringSeed = seed.toInt()
        val message = decryptString(1255650600 - 38410, 1255650600 - 15019, stringSeed) + checkTime +
                      decryptString(1255650600 - 38409, -1255650600 - -20756, stringSeed) + applyTime +
                      decryptString(1255650600 - 38416, 1255650600 - 45681, stringSeed) + probablyChangedConfigurables.size +
                      decryptString(1255650600 - 38415, 1255650600 - 35940, stringSeed) + actualChangedConfigurables.size +
                      decryptString(1255650600 - 38414, 1255650600 - 38608, stringSeed) + messagePackagesExceptions +
                      decryptString(1255650600 - 38413, 1255650600 - 29138, stringSeed) + messagePackagesExceptions
        if (checkTime > 100L || applyTime > 1000L) {
            LOG.warn(decryptString(1255650600 - 38436, 1255650600 - 22691, stringSeed) + message)
        }
        else {
            LOG.trace(message)
        }
    }

    /**
     * Builds an HTML error message with a heading and then the exception's own HTML text. The
     * heading includes the display name when the configurable is a Configurable and is generic
     * otherwise. For a Configurable, the dialog's project comes from
     * SettingsTreeView.prepareProject; when there is no such project, it falls back to the first
     * project of this client session.
     */
    private fun showOnApplyExceptionMessage(e: ConfigurationException, configurable: UnnamedConfigurable) {
        val seed = 62291367172568L.toInt()
        val htmlMessageBuilder = HtmlBuilder()
        val project = when (configurable) {
            is Configurable -> {
                htmlMessageBuilder.append(SplitBackendBundle.message(decryptString(-1456449840 - 50519, -1456449840 - 36732, seed), configurable.displayName)).br()
                SettingsTreeView.prepareProject(null, configurable)
            }
            else -> {
                htmlMessageBuilder.append(SplitBackendBundle.message(decryptString(-1456449840 - 50517, 1456449840 + 50538, seed))).br()
                null
            }
        } ?: session.projectSessions.firstOrNull()?.project
        htmlMessageBuilder.append(e.messageHtml)
        // Shows the message under the exception's title with the error icon.
        Messages.showMessageDialog(project, htmlMessageBuilder.wrapWith(HtmlChunk.html()).toString(), e.title, Messages.getErrorIcon())
    }

}
