/*
 * Starts a licensing session for a thin-client connection, then runs a caller-supplied action and
 * suspends until it is cancelled. When the connection options report a license, runSession looks
 * up the product descriptor and builds backend plugin descriptors whose enabled checks query the
 * host over the protocol. It then binds a session through ServiceBridge inside a lifetime bracket
 * and records the session id in application user data. Cancelling the coroutine ends the lifetime,
 * which unbinds the session and removes that id. createSession picks between ProductLicenseSession
 * and FlsLicenseSession, and passes handlers that send project link events and licensing facade
 * JSON back through the protocol. Debug log texts come from a string table that is decoded lazily
 * and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.license.PlatformProductDescriptor
import com.intellij.ide.license.ProductCode
import com.intellij.ide.license.plugins.BackendPluginDescriptor
import com.intellij.ide.license.session.FlsLicenseSession
import com.intellij.ide.license.session.LicenseSession
import com.intellij.ide.license.session.ProductLicenseSession
import com.intellij.ide.license.session.ServiceBridge
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.model.ConnectionOptions
import com.intellij.platform.split.connection.model.ProductInfo
import com.intellij.platform.split.connection.model.certificate.CertificateOids
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.thinclient.connection.certificate.CertificateUtil
import com.jetbrains.thinclient.connection.errors.UnknownProductException
import com.jetbrains.thinclient.ui.DisconnectHelper

import java.util.concurrent.CompletableFuture

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object SessionStarter {
  /**
   * Built once when the object is initialised; decrypt reads slots from it by index.
   */
  private val encodedStrings: Array<String?> = decodeStringTable()
  /**
   * Per-index cache of decrypt results, sized to the table's 12 entries, so each slot is decoded
   * at most once.
   */
  private val decodedStrings = arrayOfNulls<String>(12)
  private val LOG = logger<SessionStarter>()

  /**
   * Never returns normally in either branch. A licensed connection goes through runSession, whose
   * Nothing return type means control never reaches the unlicensed path below. Otherwise the
   * action runs in its own scope and the call waits for cancellation.
   */
  suspend fun start(connection: SessionConnection, action: suspend CoroutineScope.() -> Unit): Nothing {
    if (connection.connectionOptions().isLicensed())
      runSession(connection, action)
    coroutineScope {
      action()
      awaitCancellation()
    }
  }

  // Holds a bound licensing session for as long as the coroutine runs; the session is released when it is cancelled.
  private suspend fun runSession(connection: SessionConnection, action: suspend CoroutineScope.() -> Unit): Nothing {
    val connectionOptions = connection.connectionOptions()
    val productInfo = connection.productInfo()
    // An unknown descriptor id fails here, before any plugin is loaded or any session is bound.
    val platformProductDescriptor = PlatformProductDescriptor.findByCode(productInfo.descriptorId())
                                    ?: throw UnknownProductException(productInfo)
    val protocol = connection.protocol()
    val backendPlugins = loadBackendPlugins(protocol, productInfo)
    val bridge = ServiceBridge.getInstance()
    // Kept apart from the bracket so the termination step can unbind by the same id after the
    // session object is gone.
    val sessionId = connection.connectionOptions().sessionId()
    val key = LicenseSession.SESSION_ID_KEY
    // The lifetime ends when this block exits, which here only happens through cancellation or a
    // failure. Ending it runs the bracket's second lambda, so the binding and the application user
    // data are removed.
    Lifetime.using { lifetime ->
      val session = lifetime.bracketOrThrow(
        { bindSession(key, connection, bridge, connectionOptions, protocol, productInfo, platformProductDescriptor, backendPlugins) },
        { unregisterSession(bridge, sessionId, key) })
      // The caller's context is captured so the action runs back on it after session.start() has
      // run on the IO dispatcher.
      val context = coroutineContext
      withContext(Dispatchers.IO) {
        session.start()
        withContext(context, action)
      }
      // Keeps the lifetime, and therefore the bound session, alive after the action finishes until
      // the coroutine is cancelled.
      awaitCancellation()
    }
  }

  private fun createSession(
    protocol: IProtocol,
    productInfo: ProductInfo,
    platformProductDescriptor: PlatformProductDescriptor,
    backendPlugins: List<BackendPluginDescriptor>,
    flsUrl: String,
  ): LicenseSession {
    // Forwards link-state callbacks from the session to disconnectProject, which may force a
    // disconnect.
    val projectLinkHandler: (Project, Boolean) -> Unit = { project, linkEstablished ->
      disconnectProject(protocol, project, linkEstablished)
    }
    val licensingFacadeHandler: (Project, LicensingFacade) -> Unit = { project, facade ->
      publishLicensingFacade(protocol, project, facade)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()

    // The provider is already completed with the default project, so the session never waits for a
    // project.
    val projectProvider = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
    // ProductLicenseSession is chosen only when a license is required and at least one plugin
    // carries the FRONTEND product code. For example, a required license with only backend codes,
    // or no required license, falls to FlsLicenseSession.
    return if (productInfo.isLicenseRequired()
      && productInfo.plugins().firstOrNull { it.productCode() == ProductCode.FRONTEND.code() } != null) {
      ProductLicenseSession(platformProductDescriptor, productInfo.isLicenseRequired(), productInfo.plugins(), backendPlugins, flsUrl,
        projectProvider, projectLinkHandler, licensingFacadeHandler, configDir)
    } else {
      // The license-required flag is passed to both boolean parameters, and the product's license
      // config is passed as well.
      FlsLicenseSession(platformProductDescriptor, productInfo.isLicenseRequired(), productInfo.isLicenseRequired(),
        productInfo.plugins(), productInfo.licenseConfig(), backendPlugins, flsUrl, projectProvider, projectLinkHandler,
        licensingFacadeHandler, configDir)
    }
  }

  private fun loadBackendPlugins(protocol: IProtocol, productInfo: ProductInfo): List<BackendPluginDescriptor> {
    // Produces one descriptor per plugin listed in productInfo, in the same order.
    val backendPlugins = productInfo.plugins().map {
      if (LOG.isDebugEnabled)
        LOG.debug("${decrypt(444327300 + 12406, 444327300 + 14852, 125180672453908L.toInt())}${it.name()}")
      val id = PluginId.getId(it.pluginId())
      // The plugin version fills all three version arguments.
      ServiceBridge.createDescriptor(
        it.name(),
        id,
        it.productCode(),
        it.version(),
        it.version(),
        it.version(),
        Producer { checkPluginEnabled(protocol, id) }
      )
    }
    if (LOG.isDebugEnabled)
      LOG.debug(decrypt(444327300 + 12407, -444327300 - 9072, 125180672453908L.toInt()) + backendPlugins.size)
    return backendPlugins
  }

  private fun checkPluginEnabled(protocol: IProtocol, id: PluginId): Boolean {
    // Blocks the calling thread until the host answers the isPluginEnabled call for this plugin id
    // string.
    return runBlockingCancellable {
      protocol
        .codeWithMeUnattendedHostControlModel
        .isPluginEnabled
        .startSuspending(id.idString)
    }
  }

  private fun createCertifiedSession(protocol: IProtocol,
                                     productInfo: ProductInfo,
                                     platformProductDescriptor: PlatformProductDescriptor,
                                     backendPlugins: List<BackendPluginDescriptor>,
                                     connection: SessionConnection,
                                     flsUrl: String): LicenseSession {
    // The URL handed to createSession is the value of the certificate extension under the role
    // OID, read from the connection's certificate.
    val certificate = connection.certificate()
    val oid = CertificateOids.roleOid().id

    return createSession(protocol, productInfo, platformProductDescriptor, backendPlugins,
                         CertificateUtil.extensionValue(certificate, oid))
  }

  private fun disconnectProject(protocol: IProtocol, project: Project, linkHasBeenSuccessfullyEstablished: Boolean) {
    // The wire is only queried when the link was established, because the && short-circuits. A
    // disconnect is forced if the link failed or if the wire is no longer connected.
    val sessionHasBeenStarted = linkHasBeenSuccessfullyEstablished && runBlockingCancellable {
      protocol.wire.connected.value
    }
    if (!sessionHasBeenStarted)
      DisconnectHelper.forceDisconnect()
  }

  private fun publishLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
    // Pushes the facade's JSON to the host by setting the model property.
    protocol.codeWithMeUnattendedHostControlModel
      .licensingFacadeJson
      .set(facade.fusJson())
  }

  private fun bindSession(
    key: Key<String>,
    connection: SessionConnection,
    bridge: ServiceBridge,
    connectionOptions: ConnectionOptions,
    protocol: IProtocol,
    productInfo: ProductInfo,
    platformProductDescriptor: PlatformProductDescriptor,
    backendPlugins: List<BackendPluginDescriptor>,
  ): LicenseSession {
    if (LOG.isDebugEnabled)
      LOG.debug(decrypt(-1484498820 - 17344, -1484498820 - 12722, 102896016010324L.toInt()))
    // The session id is stored on the application before binding, under the same key that
    // unregisterSession later removes.
    application.putUserData(key, connection.connectionOptions().sessionId())
    // The bridge supplies flsUrl to the factory lambda, which builds the certified session.
    return bridge.bindSession(connectionOptions.sessionId()) { flsUrl: String ->
      createCertifiedSession(protocol, productInfo, platformProductDescriptor, backendPlugins, connection, flsUrl)
    }
  }

  private fun unregisterSession(bridge: ServiceBridge, sessionId: String, key: Key<String>?) {
    // Unbinds first, then clears the application user data, reversing the order used in
    // bindSession.
    bridge.unbindTrustedSession(sessionId)
    application.removeUserData(key!!)
  }

  // Builds the encoded string table from two length-prefixed chunks, each XOR-masked with its own key.
  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(12)
    var count = 0
    for ((data, firstLength, key) in listOf(Triple("", 47, 43), Triple("", 11, 39))) {
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          val salt = when (i % 7) {
            0 -> 96
            1 -> 83
            2 -> 50
            3 -> 46
            4 -> 32
            5 -> 16
            else -> 4
          }
          // Each character is XORed with the chunk key combined with a salt that repeats every 7
          // positions.
          chars[i] = (chars[i].code xor (key xor salt)).toChar()
        }
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) break
        // After a segment, the next character gives the length of the following segment; the loop
        // advances past it because offset is incremented at the top.
        length = data[offset].code
      }
    }
    return table
  }

  // Decodes and caches the table entry picked by the given selector and keys.
  private fun decrypt(selector: Int, seed: Int, methodKey: Int): String {
    // Only the low 16 bits are kept. The result must fall in 0..11 to address the 12-slot tables.
    val index = (selector xor methodKey xor 0xffffb8ec.toInt()) and 0xffff
    decodedStrings[index]?.let { return it }
    val chars = encodedStrings[index]!!.toCharArray()
    // The low byte of the first encoded character selects a shift from a fixed 256-entry
    // permutation; values above 254 fall to else.
    val shift = when (chars[0].code and 0xff) {
      0 -> 119
      1 -> 22
      2 -> 110
      3 -> 88
      4 -> 179
      5 -> 224
      6 -> 94
      7 -> 95
      8 -> 234
      9 -> 152
      10 -> 108
      11 -> 0
      12 -> 9
      13 -> 77
      14 -> 25
      15 -> 185
      16 -> 117
      17 -> 3
      18 -> 209
      19 -> 42
      20 -> 169
      21 -> 60
      22 -> 253
      23 -> 24
      24 -> 84
      25 -> 199
      26 -> 205
      27 -> 101
      28 -> 99
      29 -> 187
      30 -> 16
      31 -> 58
      32 -> 134
      33 -> 149
      34 -> 145
      35 -> 128
      36 -> 36
      37 -> 148
      38 -> 46
      39 -> 156
      40 -> 45
      41 -> 150
      42 -> 80
      43 -> 75
      44 -> 104
      45 -> 155
      46 -> 79
      47 -> 100
      48 -> 8
      49 -> 243
      50 -> 239
      51 -> 69
      52 -> 247
      53 -> 203
      54 -> 63
      55 -> 130
      56 -> 74
      57 -> 202
      58 -> 33
      59 -> 238
      60 -> 132
      61 -> 197
      62 -> 50
      63 -> 219
      64 -> 29
      65 -> 192
      66 -> 97
      67 -> 164
      68 -> 116
      69 -> 218
      70 -> 226
      71 -> 78
      72 -> 141
      73 -> 161
      74 -> 30
      75 -> 26
      76 -> 151
      77 -> 135
      78 -> 241
      79 -> 245
      80 -> 61
      81 -> 163
      82 -> 184
      83 -> 44
      84 -> 1
      85 -> 71
      86 -> 147
      87 -> 122
      88 -> 207
      89 -> 34
      90 -> 129
      91 -> 65
      92 -> 237
      93 -> 240
      94 -> 70
      95 -> 228
      96 -> 17
      97 -> 49
      98 -> 200
      99 -> 123
      100 -> 105
      101 -> 89
      102 -> 158
      103 -> 107
      104 -> 113
      105 -> 127
      106 -> 106
      107 -> 195
      108 -> 215
      109 -> 244
      110 -> 56
      111 -> 138
      112 -> 73
      113 -> 48
      114 -> 166
      115 -> 64
      116 -> 242
      117 -> 153
      118 -> 204
      119 -> 212
      120 -> 220
      121 -> 125
      122 -> 213
      123 -> 76
      124 -> 133
      125 -> 67
      126 -> 118
      127 -> 23
      128 -> 114
      129 -> 53
      130 -> 57
      131 -> 15
      132 -> 251
      133 -> 168
      134 -> 47
      135 -> 217
      136 -> 154
      137 -> 233
      138 -> 173
      139 -> 177
      140 -> 124
      141 -> 246
      142 -> 91
      143 -> 109
      144 -> 4
      145 -> 181
      146 -> 190
      147 -> 208
      148 -> 31
      149 -> 12
      150 -> 86
      151 -> 167
      152 -> 66
      153 -> 174
      154 -> 196
      155 -> 20
      156 -> 21
      157 -> 198
      158 -> 189
      159 -> 35
      160 -> 211
      161 -> 43
      162 -> 201
      163 -> 54
      164 -> 121
      165 -> 13
      166 -> 6
      167 -> 216
      168 -> 83
      169 -> 51
      170 -> 72
      171 -> 191
      172 -> 193
      173 -> 102
      174 -> 230
      175 -> 19
      176 -> 93
      177 -> 112
      178 -> 229
      179 -> 236
      180 -> 136
      181 -> 252
      182 -> 39
      183 -> 52
      184 -> 68
      185 -> 186
      186 -> 143
      187 -> 144
      188 -> 235
      189 -> 92
      190 -> 139
      191 -> 126
      192 -> 38
      193 -> 176
      194 -> 55
      195 -> 96
      196 -> 223
      197 -> 137
      198 -> 180
      199 -> 41
      200 -> 183
      201 -> 225
      202 -> 254
      203 -> 59
      204 -> 248
      205 -> 232
      206 -> 172
      207 -> 255
      208 -> 98
      209 -> 131
      210 -> 115
      211 -> 188
      212 -> 62
      213 -> 171
      214 -> 206
      215 -> 87
      216 -> 103
      217 -> 250
      218 -> 40
      219 -> 160
      220 -> 142
      221 -> 37
      222 -> 82
      223 -> 170
      224 -> 7
      225 -> 182
      226 -> 227
      227 -> 157
      228 -> 178
      229 -> 249
      230 -> 85
      231 -> 231
      232 -> 146
      233 -> 27
      234 -> 214
      235 -> 10
      236 -> 120
      237 -> 2
      238 -> 210
      239 -> 111
      240 -> 18
      241 -> 28
      242 -> 194
      243 -> 165
      244 -> 81
      245 -> 175
      246 -> 90
      247 -> 140
      248 -> 159
      249 -> 222
      250 -> 221
      251 -> 32
      252 -> 14
      253 -> 162
      254 -> 11
      else -> 5
    }
    val mixed = seed xor methodKey
    // Subtracting the shift can go negative, and adding 256 wraps the result back into 0..255. For
    // example, a low byte of 10 with a shift of 22 gives -12, which becomes 244.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) oddKey += 256
    // Even and odd positions use separate rolling keys. After each character, that position's key
    // is rotated right by 3 within 8 bits and XORed with the decoded character. For example, key
    // 0x01 rotates to 0x20 before the XOR.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    val result = String(chars).intern()
    // Cached so later calls for the same index return without decoding again.
    decodedStrings[index] = result
    return result
  }
}
