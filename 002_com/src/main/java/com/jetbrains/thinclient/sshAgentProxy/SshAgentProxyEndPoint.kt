/*
 * Serves the frontend side of SSH agent forwarding. When a client app session starts, it installs
 * background handlers for the protocol model's identity-listing and signing requests and mirrors
 * the forwarding setting into the model's enabled flag. Both handlers call
 * configureConnectionWithUserNotification, which either reuses stored parameters that pass
 * validation or blocks on a consent dialog. createConnectionFromParams then builds an agent
 * connection from either one key file or the local agent. Connection or agent failures end as an
 * empty identity list or a failed sign result plus a notification, and log and message texts are
 * read through the companion's cached decryptString.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.t.q
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

@Suppress("UnstableApiUsage")
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    // String literals are kept scrambled and unscrambled on first use
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Per-index cache filled by decryptString. Both arrays have 43 slots, so every index that
     * decryptString derives must fall in 0..42.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * Evaluated once during companion initialization, which runs initializers in declaration
     * order. encryptedStrings and decryptedStrings must stay declared above this line, or
     * decryptString would read uninitialized arrays. The Long literal is narrowed by toInt,
     * keeping only its low 32 bits as the seed.
     */
    private val notificationGroupId = decryptString(-2103068623, -2103082811, 99349080440462L.toInt())
    private val unknownError = decryptString(-2103068622, 2103052737, 99349080440462L.toInt())

    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Splits the packed blocks into chunks, each chunk after the first one is prefixed by its length
    private fun unpackStrings(): Array<String?> {
      // One array is filled across both packed blocks, so count keeps running from the first block
      // into the second instead of restarting.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((packed, key) in listOf("" to 36, "" to 91)) {
        // The first chunk of each block has a fixed length of 14. Every later length is read from
        // the char just before its chunk.
        var chunkLength = 14
        // Starting at -1 lets the increment at the loop top land on 0 for the first chunk and, on
        // later passes, step over the length char. Example: the first chunk covers 0..13, offset
        // becomes 14, the length is read from char 14 and the next chunk starts at 15.
        var offset = -1
        while (true) {
          offset++
          strings[count++] = unscramble(packed.substring(offset, offset + chunkLength), key)
          offset += chunkLength
          // Stops once the position of the next length char would be at or past the end of the
          // block.
          if (offset >= packed.length) break
          chunkLength = packed[offset].code
        }
      }
      return strings
    }

    /**
     * Each char is XORed with key xor a mask chosen by its position modulo 7, so the masks repeat
     * every seven characters, and applying the same key again restores the input. The result is
     * interned, so equal texts share one String instance.
     */
    private fun unscramble(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 13
          1 -> 105
          2 -> 82
          3 -> 8
          4 -> 85
          5 -> 94
          else -> 113
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id xor seed xor 0x4696, so a given id and seed pair always
      // picks the same entry. After the first call, that pair returns the cached String without
      // decoding again.
      val index = (id xor seed xor 0x4696) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first char's low byte selects, through firstCharMask, an offset that is subtracted
      // from both starting masks.
      val start = firstCharMask(chars[0].code and 0xff)
      val mixed = key xor seed
      // Even positions start from the low byte of key xor seed, odd positions from the byte above
      // it. Subtracting start can go negative, so 256 is added to keep the mask in 0..255; for
      // example, a byte of 10 with start 30 gives -20, stored as 236.
      var evenMask = (mixed and 0xff) - start
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - start
      if (oddMask < 0) {
        oddMask += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          // After each char is decoded, the mask is rotated right by 3 within 8 bits and mixed
          // with that decoded char. Each mask therefore depends on all earlier chars of the same
          // parity; for example, a mask of 1 rotates to 32 before the XOR.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Cached before returning, so later calls with the same slot hit the early return.
      decryptedStrings[index] = result
      return result
    }

    /**
     * Lookup from a byte code to the starting offset. The caller masks its input to 0..255, so
     * only code 255 reaches the else branch.
     */
    private fun firstCharMask(code: Int): Int = when (code) {
      0 -> 4
      1 -> 40
      2 -> 174
      3 -> 29
      4 -> 31
      5 -> 89
      6 -> 1
      7 -> 125
      8 -> 97
      9 -> 255
      10 -> 58
      11 -> 17
      12 -> 227
      13 -> 209
      14 -> 63
      15 -> 208
      16 -> 143
      17 -> 224
      18 -> 35
      19 -> 80
      20 -> 217
      21 -> 3
      22 -> 108
      23 -> 184
      24 -> 59
      25 -> 83
      26 -> 122
      27 -> 206
      28 -> 72
      29 -> 73
      30 -> 121
      31 -> 26
      32 -> 95
      33 -> 28
      34 -> 225
      35 -> 235
      36 -> 79
      37 -> 152
      38 -> 231
      39 -> 195
      40 -> 146
      41 -> 172
      42 -> 25
      43 -> 60
      44 -> 69
      45 -> 229
      46 -> 87
      47 -> 238
      48 -> 53
      49 -> 241
      50 -> 215
      51 -> 154
      52 -> 71
      53 -> 131
      54 -> 96
      55 -> 151
      56 -> 178
      57 -> 218
      58 -> 30
      59 -> 50
      60 -> 197
      61 -> 173
      62 -> 34
      63 -> 52
      64 -> 244
      65 -> 57
      66 -> 115
      67 -> 42
      68 -> 245
      69 -> 148
      70 -> 246
      71 -> 186
      72 -> 128
      73 -> 175
      74 -> 150
      75 -> 102
      76 -> 94
      77 -> 189
      78 -> 136
      79 -> 156
      80 -> 203
      81 -> 5
      82 -> 90
      83 -> 76
      84 -> 81
      85 -> 155
      86 -> 22
      87 -> 179
      88 -> 43
      89 -> 181
      90 -> 240
      91 -> 120
      92 -> 157
      93 -> 88
      94 -> 123
      95 -> 126
      96 -> 234
      97 -> 221
      98 -> 19
      99 -> 47
      100 -> 214
      101 -> 75
      102 -> 64
      103 -> 78
      104 -> 166
      105 -> 239
      106 -> 13
      107 -> 159
      108 -> 187
      109 -> 41
      110 -> 212
      111 -> 180
      112 -> 248
      113 -> 247
      114 -> 0
      115 -> 193
      116 -> 21
      117 -> 70
      118 -> 176
      119 -> 165
      120 -> 141
      121 -> 23
      122 -> 56
      123 -> 54
      124 -> 51
      125 -> 183
      126 -> 49
      127 -> 237
      128 -> 230
      129 -> 140
      130 -> 223
      131 -> 139
      132 -> 144
      133 -> 74
      134 -> 216
      135 -> 68
      136 -> 202
      137 -> 226
      138 -> 190
      139 -> 204
      140 -> 112
      141 -> 36
      142 -> 61
      143 -> 116
      144 -> 33
      145 -> 98
      146 -> 198
      147 -> 92
      148 -> 158
      149 -> 199
      150 -> 168
      151 -> 45
      152 -> 211
      153 -> 250
      154 -> 67
      155 -> 132
      156 -> 85
      157 -> 101
      158 -> 167
      159 -> 48
      160 -> 196
      161 -> 37
      162 -> 149
      163 -> 11
      164 -> 236
      165 -> 10
      166 -> 163
      167 -> 124
      168 -> 77
      169 -> 44
      170 -> 233
      171 -> 135
      172 -> 220
      173 -> 104
      174 -> 99
      175 -> 207
      176 -> 24
      177 -> 113
      178 -> 147
      179 -> 93
      180 -> 84
      181 -> 118
      182 -> 210
      183 -> 137
      184 -> 100
      185 -> 12
      186 -> 16
      187 -> 114
      188 -> 182
      189 -> 109
      190 -> 110
      191 -> 62
      192 -> 9
      193 -> 130
      194 -> 134
      195 -> 162
      196 -> 106
      197 -> 119
      198 -> 252
      199 -> 91
      200 -> 111
      201 -> 222
      202 -> 103
      203 -> 2
      204 -> 205
      205 -> 107
      206 -> 164
      207 -> 142
      208 -> 27
      209 -> 153
      210 -> 55
      211 -> 188
      212 -> 243
      213 -> 7
      214 -> 185
      215 -> 170
      216 -> 201
      217 -> 6
      218 -> 129
      219 -> 161
      220 -> 194
      221 -> 82
      222 -> 38
      223 -> 15
      224 -> 14
      225 -> 145
      226 -> 254
      227 -> 192
      228 -> 20
      229 -> 191
      230 -> 127
      231 -> 213
      232 -> 86
      233 -> 177
      234 -> 249
      235 -> 253
      236 -> 169
      237 -> 133
      238 -> 105
      239 -> 32
      240 -> 138
      241 -> 251
      242 -> 200
      243 -> 8
      244 -> 65
      245 -> 66
      246 -> 117
      247 -> 219
      248 -> 160
      249 -> 232
      250 -> 18
      251 -> 39
      252 -> 46
      253 -> 242
      254 -> 228
      else -> 171
    }
  }

  /**
   * Built on the first SpecifiedKey connection and then reused for later requests, which is why
   * createConnectionFromParams clears its keys before adding one. The agent directory is passed as
   * a lambda rather than as a resolved File.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(
      IsolatedSshAgentConnector.createIdeaAskPassSupport(),
      { MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile() }
    )
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession)  {
    // The scheduler is tied to the session lifetime, and both request handlers run on it rather
    // than on the UI thread. That is why the dialog path needs invokeAndWait.
    val backgroundScheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    // Handlers are registered before the enabled flag is published, so a request arriving right
    // after enabling already finds them.
    initCallbacks(sshAgentProxyModel, backgroundScheduler)

    val isForwardingAllowed = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(isForwardingAllowed)

    // The bus connection is disposed with a disposable nested in the session lifetime, so the
    // settings listener stops pushing values into the model once the session ends.
    val connection = application.messageBus.connect(lifetime.createNestedDisposable())
    connection.subscribe(SshAgentForwardingSettingsListener.TOPIC, SshAgentForwardingSettingsListener { newValue ->
      sshAgentProxyModel.enabled.set(newValue)
    })
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    // Answers the agent's list-identities request. A refused or unavailable connection yields an
    // empty list rather than an error, and any exception from the agent becomes a warning
    // notification, a log entry and an empty list.
    sshAgentProxyModel.requestIdentities.set(null, backgroundScheduler) { lifetime: Lifetime, req: RequestIdentitiesArg ->
      val seed = 103311676629102L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(533276389, 533297250, seed))
      }
      // The first argument only serves as the operation label in the debug log when the user
      // declines.
      val connection = configureConnectionWithUserNotification(decryptString(533276390, -533278221, seed), req.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())

      try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (throwable: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decryptString(533276391, 533266560, seed),
                                              throwable.message ?: decryptString(533276394, 533282065, seed)),
          NotificationType.WARNING
        )
        logger.warn(decryptString(533276376, 533266999, seed), throwable)
        RdTask.fromResult(emptyList())
      }
    }
    // Same flow as requestIdentities, but failures of any kind are reported back as
    // FailureSignRequestResult instead of an empty list.
    sshAgentProxyModel.signRequest.set(null, backgroundScheduler) { lifetime: Lifetime, signRequestArg: SignRequestArg ->
      val seed = 55888552162159L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1857276454, -1857263090, seed) + signRequestArg)
      }
      val connection = configureConnectionWithUserNotification(decryptString(-1857276451, -1857287665, seed),
                                                               signRequestArg.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())

      try {
        val signRequestResult = connection.sign(signRequestArg)
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1857276452, -1857268217, seed))
        }
        RdTask.fromResult<SignRequestResult>(signRequestResult)
      }
      catch (throwable: Throwable) {
        notify(
          PlatformFrontendSplitBundle.message(decryptString(-1857276449, -1857275314, seed),
                                              throwable.message ?: decryptString(-1857276437, -1857278448, seed)),
          NotificationType.WARNING
        )
        logger.warn(decryptString(-1857276450, -1857287399, seed), throwable)
        RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      }
    }
  }

  /**
   * Returns null when forwarding is off, the user declines the dialog or the connection cannot be
   * built. Stored parameters that pass isConnectionParametersValid skip the dialog entirely;
   * otherwise the user is asked on every such request.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String, // Used in logs for debug
    requesterProcess: SshRequesterProcessInfo
  ): SshAgentConnection? {
    val seed = 91022478515323L.toInt()

    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-763372822, -763393806, seed))
      return null
    }

    var accepted = false

    // A null result is only traced, and the flow continues either way.
    val session = q.j.t().t()
    if (session == null) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-763372827, -763365448, seed))
    }

    // This instance is the one the dialog mutates through applyChangesToState and the one written
    // back to lastDialogAuthState after acceptance.
    val state: AuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()

    val params = settings.connectionParams
    if (params != null && isConnectionParametersValid(params)) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-763372828, -763363627, seed) + params)
      return createConnectionFromParams(params)
    }
    else {
      if (logger.isTraceEnabled) logger.trace(decryptString(-763372825, -763395238, seed))
      // Because this runs on the background scheduler, invokeAndWait blocks that thread until the
      // modal dialog closes on the UI thread. accepted is written inside the lambda and read only
      // after the call returns.
      application.invokeAndWait {
        val sshAuthDialog = SshAuthRequestDialog(coroutineScope, state, requesterProcess)
        accepted = sshAuthDialog.show() == DialogBuilder.OK_EXIT_CODE
        if (accepted) {
          // Changes are applied only on OK; a cancel leaves state as it was.
          sshAuthDialog.applyChangesToState()
        }
      }
      if (!accepted) {
        if (logger.isDebugEnabled) logger.debug(operationComment + decryptString(-763372826, 763379579, seed))
        return null
      }
      settings.lastDialogAuthState = state
      // AllowForSession keeps the chosen parameters in currentSessionParams, while
      // AllowForThisRequest stores nothing beyond lastDialogAuthState.
      when (state.accessType) {
        ProvideAccessType.AllowForSession -> settings.currentSessionParams = state.connectionParams
        ProvideAccessType.AllowForThisRequest -> {
          if (logger.isTraceEnabled) logger.trace(decryptString(-763372831, 763363374, seed))
        }
      }
    }

    // Uses the parameters chosen in the dialog, whatever the access type.
    return createConnectionFromParams(state.connectionParams)
  }

  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 77544268622675L.toInt()
    when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = isolatedAgentConnector
          // Clearing first drops any key left from an earlier request on the shared connector, so
          // the proxy exposes only this key file.
          connector.clearKeys()
          connector.addSshKey(File(connectionParams.resolvedKeyPath))
          return SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (throwable: Throwable) {
          logger.warn(decryptString(-1365922347, -1365901765, seed), throwable)
          val description = PlatformFrontendSplitBundle.message(decryptString(-1365922348, -1365921007, seed),
                                                                throwable.message ?: decryptString(-1365922345, -1365920212, seed))
          notify(description, NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          return getSshAgentConnection()
        }
        catch (throwable: Throwable) {
          logger.warn(decryptString(-1365922360, 1365902631, seed), throwable)
          val description = PlatformFrontendSplitBundle.message(decryptString(-1365922357, 1365918345, seed),
                                                                throwable.message ?: decryptString(-1365922358, 1365920486, seed))
          notify(description, NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 11338410403755L.toInt()
    // The factory yields a pair or null. The first element is wrapped as the agent connector; the
    // second is only written to the trace log.
    val connection = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    return if (connection != null) {
      if (logger.isTraceEnabled) logger.trace(decryptString(-303242948, 303265554, seed) + connection.second)
      SshAgentConnectionOverProxy(AgentProxy(connection.first))
    }
    else {
      if (logger.isDebugEnabled) logger.debug(decryptString(-303242945, 303265273, seed))
      notify(PlatformFrontendSplitBundle.message(decryptString(-303242946, 303258048, seed)),
             NotificationType.INFORMATION)
      null
    }
  }

  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 111075813972722L.toInt()
    val notification = Notification(
      decryptString(-630252425, 630244847, seed),
      PlatformFrontendSplitBundle.message(decryptString(-630252432, 630233566, seed)), message, notificationType
    )
    // A null project makes this an application-level notification rather than one bound to a
    // project.
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; LocalAgent parameters always pass.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 45372287487985L.toInt()
    if (logger.isTraceEnabled) logger.trace(decryptString(252987762, 252984735, seed) + connectionParams)
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null, so a value of "  " falls back to
      // autodetectedKeyPath. If that is also null or blank, the check fails.
      val effectiveKeyFilePath: String? = connectionParams.filePath.nullize(true)
                                          ?: connectionParams.autodetectedKeyPath

      if (effectiveKeyFilePath.isNullOrBlank()) {
        if (logger.isTraceEnabled) logger.trace(decryptString(252987761, -252996178, seed) + connectionParams)
        return false // no key file path for the file-based SSH type
      }

      // The key file must exist at check time, or the stored parameters are rejected and the
      // dialog is shown instead.
      if (Path.of(effectiveKeyFilePath).notExists()) {
        if (logger.isTraceEnabled) logger.trace(decryptString(252987775, 252989726, seed) + effectiveKeyFilePath)
        return false
      }
    }

    if (logger.isTraceEnabled) logger.trace(decryptString(252987774, 252999125, seed))

    return true
  }
}
