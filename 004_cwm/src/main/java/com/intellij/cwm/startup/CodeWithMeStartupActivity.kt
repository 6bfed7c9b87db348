/*
 * Runs once per application when a project opens and wires a Code With Me session from three
 * system properties whose names come from the string table in the companion. With a port property
 * set, it connects the project's lobby server at that port. With a settings-path property set, it
 * waits for the lobby configuration to finish loading, waits for the lobby server URL and writes
 * it into that file. Every log message and error text passes through `decrypt`, which decodes and
 * caches entries of `encodedStrings`. Any failure is caught and logged, not rethrown.
 */
package com.intellij.cwm.startup

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.licensing.LobbyServerManager
import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import kotlinx.coroutines.flow.first
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.absolute
import kotlin.io.path.exists
import kotlin.io.path.writeText

class CodeWithMeStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // `toInt` keeps only the low 32 bits of the literal; this value is the seed passed to every
    // `decrypt` call in this method.
    val seed = 24742880674778L.toInt()
    try {
      if (!CodeWithMeAvailabilityService.isAvailable()) return
      // `started` lives in the companion, so it is shared by all projects. The atomic `getAndSet`
      // lets exactly one caller through, even if projects open concurrently. The availability
      // check runs first, so an unavailable service leaves the flag unset.
      if (started.getAndSet(true)) return
      // Registers `IdeaRdLoggerFactor` as the `ILoggerFactory` in `Statics`, so rd logging goes to
      // the IDE log from here on.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)
      // `toIntOrNull` treats a non-numeric port value the same as an absent property, so it never
      // triggers the connect branch.
      val businessControllerPort = System.getProperty(decrypt(425907707, -425896558, seed))?.toIntOrNull()
      val lobbyHost = System.getProperty(decrypt(425907706, 425891358, seed))
      val settingsPath = System.getProperty(decrypt(425907705, 425903544, seed))?.let { Path.of(it).toAbsolutePath() }

      // Connecting to the lobby and writing the url to a file are exclusive modes.
      check(businessControllerPort == null || settingsPath == null) { decrypt(425907704, -425908151, seed) }
      // A missing host property is allowed; the connect call then falls back to a fixed host
      // string.
      if (businessControllerPort != null) {
        LOG.info(decrypt(425907711, 425887434, seed) + businessControllerPort + decrypt(425907710, -425889265, seed) + lobbyHost)

        LobbyServerManager.getServer(project)
          .connect(lobbyHost ?: decrypt(425907709, -425890327, seed), businessControllerPort)
      }
      // Without a settings path the work ends here, after the optional connect.
      if (settingsPath == null) return
      LOG.info(decrypt(425907708, 425885931, seed) + settingsPath)

      // An existing file is moved onto a fresh temp file in the same directory and then deleted,
      // so nothing is left at `settingsPath` before the URL is written. `REPLACE_EXISTING` is
      // required because `createTempFile` has already created the move target.
      if (settingsPath.exists()) {
        LOG.info("$settingsPath" + decrypt(425907699, 425914673, seed))
        val mockFile = Files.createTempFile(settingsPath.parent, "", decrypt(425907698, 425897706, seed)).absolute()
        Files.move(settingsPath, mockFile, StandardCopyOption.REPLACE_EXISTING)
        LOG.info(decrypt(425907703, 425916961, seed) + settingsPath + decrypt(425907702, 425889050, seed) + mockFile)
        Files.delete(mockFile)
        LOG.info(decrypt(425907701, -425898865, seed) + mockFile)
      }

      val settingsClass = CodeWithMeSystemSettings::class.java
      // A null service lookup is turned into an exception whose message carries the class name,
      // its class loader and the current `ClientId`.
      val settingsService = ApplicationManager.getApplication().getService(settingsClass)
        ?: throw RuntimeException(decrypt(425907700, -425898553, seed) + settingsClass.name +
                                  decrypt(425907691, 425894390, seed) + settingsClass.classLoader +
                                  decrypt(425907690, -425886236, seed) + ClientId.currentOrNull + ')')
      // Suspends until `currentConfig` emits something other than `Loading`, so this waits for
      // configuration loading to finish.
      val config = settingsService.currentConfig.first { it != LobbyServerConfiguration.Loading }
      // `Disabled` and `Enterprise` configurations raise `IllegalStateException` through `error`.
      // The catch below logs it and no file is written.
      val url = when (config) {
        LobbyServerConfiguration.Disabled -> error(decrypt(425907689, 425898756, seed))
        is LobbyServerConfiguration.Enterprise -> error(decrypt(425907688, 425890970, seed))
        is LobbyServerConfiguration.Public -> {
          // Applies only when the URL is editable and still equals `DEFAULT_LOBBY_URL`. It logs an
          // error and stores a fixed URL through the settings service. `config` is not reloaded,
          // so the `serverURL` logged next is still the old value.
          if (config.url.isEditable && config.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
            LOG.error(decrypt(425907695, -425903275, seed))
            (ApplicationManager.getApplication().getService(settingsClass)
             ?: throw RuntimeException(decrypt(425907694, -425912461, seed) + settingsClass.name +
                                       decrypt(425907693, 425894079, seed) + settingsClass.classLoader +
                                       decrypt(425907692, 425917421, seed) + ClientId.currentOrNull + ')'))
              .setLobbyUrlToPropertiesComponent(URL(decrypt(425907683, -425898442, seed)))
          }
          LOG.info(decrypt(425907681, 425906216, seed) + config.url.serverURL)
          // This is `CompletableFuture.get` with a one-minute timeout. It blocks the coroutine
          // thread, and a timeout or failed stage throws into the catch below.
          LobbyServerManager.getServer(project).serverUrlStage().toCompletableFuture()[1, TimeUnit.MINUTES]
        }
        // Unreachable after the filter on the flow; the branch exists only so the `when` stays
        // exhaustive.
        LobbyServerConfiguration.Loading -> error(decrypt(425907682, -425917725, seed))
      }
      LOG.info(decrypt(425907680, -425911753, seed) + url + decrypt(425907687, 425896045, seed) + settingsPath)
      // Creates the file, or truncates it, and writes the URL's string form.
      settingsPath.writeText(url.toString())
      LOG.info(decrypt(425907685, 425900846, seed) + url + decrypt(425907684, 425897051, seed) + settingsPath)
    }
    catch (e: Throwable) {
      // Catches `Throwable`, so every failure above ends as a logged error that includes the
      // exception message.
      Logger.getInstance(javaClass).error(decrypt(425907675, 425916365, seed) + e.message, e)
    }
  }

  companion object {
    // Unpacks the string table from length-prefixed chunks, each blob masked with its own key.
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(38).also { table ->
      var count = 0
      var blob = ""
      // The table is filled from two blobs in turn. The first uses key 83 and a first chunk length
      // of 43. When it runs out, the second starts with key 76 and a first chunk length of 28.
      var blobKey = 83
      var chunkLength = 43
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with `blobKey xor mask`, where the mask cycles through seven
          // values by position in the chunk.
          val mask = when (index % 7) {
            0 -> 104
            1 -> 73
            2 -> 4
            3 -> 31
            4 -> 49
            5 -> 109
            else -> 49
          }
          chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk holds the next chunk's length. This is why `position`
        // is pre-incremented at the top of the loop, to skip that length character.
        if (position < blob.length) {
          chunkLength = blob[position].code
        }
        else if (blobKey == 83) {
          blob = ""
          blobKey = 76
          chunkLength = 28
          position = -1
        }
        else {
          break
        }
      }
    }
    /**
     * This is a lazy cache parallel to `encodedStrings`; each entry is decoded at most once and
     * then reused.
     */
    private val decodedStrings = arrayOfNulls<String>(38)

    @JvmField
    val PORT_PROPERTY: String = decrypt(2083446715, 2083444761, 128146855758265L.toInt())

    @JvmField
    val HOST_PROPERTY: String = decrypt(2083446716, 2083431841, 128146855758265L.toInt())

    private val SETTINGS_PATH_PROPERTY: String = decrypt(2083446717, -2083446400, 128146855758265L.toInt())

    private val LOG = logger<CodeWithMeStartupActivity>()
    private val started = AtomicBoolean(false)

    // Decodes and caches the table entry selected by id and seed, using key and seed as the stream key.
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept, so every id/seed pair used must land inside the 38-entry
      // table. Otherwise the array access throws.
      val index = (id xor seed xor 0xffffd621.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // A 256-entry substitution maps the low byte of the first encoded character to a shift.
        // That first character is itself decoded in the loop below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 179; 1 -> 119; 2 -> 116; 3 -> 112; 4 -> 199; 5 -> 253; 6 -> 216; 7 -> 61
          8 -> 31; 9 -> 143; 10 -> 74; 11 -> 106; 12 -> 5; 13 -> 140; 14 -> 157; 15 -> 15
          16 -> 53; 17 -> 159; 18 -> 187; 19 -> 190; 20 -> 254; 21 -> 168; 22 -> 37; 23 -> 188
          24 -> 80; 25 -> 40; 26 -> 172; 27 -> 11; 28 -> 102; 29 -> 201; 30 -> 118; 31 -> 26
          32 -> 62; 33 -> 193; 34 -> 210; 35 -> 51; 36 -> 114; 37 -> 196; 38 -> 224; 39 -> 122
          40 -> 209; 41 -> 240; 42 -> 12; 43 -> 217; 44 -> 147; 45 -> 123; 46 -> 144; 47 -> 24
          48 -> 55; 49 -> 16; 50 -> 215; 51 -> 202; 52 -> 250; 53 -> 18; 54 -> 198; 55 -> 64
          56 -> 127; 57 -> 207; 58 -> 96; 59 -> 225; 60 -> 158; 61 -> 29; 62 -> 75; 63 -> 8
          64 -> 76; 65 -> 133; 66 -> 101; 67 -> 43; 68 -> 4; 69 -> 184; 70 -> 90; 71 -> 1
          72 -> 153; 73 -> 241; 74 -> 131; 75 -> 220; 76 -> 73; 77 -> 19; 78 -> 135; 79 -> 70
          80 -> 103; 81 -> 67; 82 -> 0; 83 -> 246; 84 -> 248; 85 -> 82; 86 -> 36; 87 -> 45
          88 -> 132; 89 -> 212; 90 -> 14; 91 -> 20; 92 -> 219; 93 -> 255; 94 -> 85; 95 -> 113
          96 -> 6; 97 -> 178; 98 -> 66; 99 -> 249; 100 -> 200; 101 -> 223; 102 -> 68; 103 -> 221
          104 -> 247; 105 -> 30; 106 -> 236; 107 -> 108; 108 -> 57; 109 -> 10; 110 -> 205; 111 -> 126
          112 -> 50; 113 -> 120; 114 -> 243; 115 -> 81; 116 -> 163; 117 -> 239; 118 -> 244; 119 -> 117
          120 -> 145; 121 -> 152; 122 -> 48; 123 -> 42; 124 -> 38; 125 -> 71; 126 -> 252; 127 -> 139
          128 -> 189; 129 -> 56; 130 -> 59; 131 -> 88; 132 -> 151; 133 -> 58; 134 -> 197; 135 -> 52
          136 -> 169; 137 -> 166; 138 -> 206; 139 -> 171; 140 -> 35; 141 -> 3; 142 -> 165; 143 -> 226
          144 -> 161; 145 -> 83; 146 -> 229; 147 -> 32; 148 -> 170; 149 -> 203; 150 -> 233; 151 -> 186
          152 -> 180; 153 -> 9; 154 -> 160; 155 -> 156; 156 -> 142; 157 -> 194; 158 -> 7; 159 -> 192
          160 -> 107; 161 -> 28; 162 -> 27; 163 -> 69; 164 -> 167; 165 -> 84; 166 -> 136; 167 -> 99
          168 -> 164; 169 -> 191; 170 -> 46; 171 -> 105; 172 -> 13; 173 -> 138; 174 -> 146; 175 -> 130
          176 -> 195; 177 -> 208; 178 -> 150; 179 -> 94; 180 -> 162; 181 -> 175; 182 -> 60; 183 -> 234
          184 -> 204; 185 -> 22; 186 -> 121; 187 -> 21; 188 -> 25; 189 -> 237; 190 -> 34; 191 -> 63
          192 -> 214; 193 -> 86; 194 -> 137; 195 -> 92; 196 -> 124; 197 -> 230; 198 -> 128; 199 -> 2
          200 -> 95; 201 -> 232; 202 -> 181; 203 -> 109; 204 -> 238; 205 -> 185; 206 -> 104; 207 -> 111
          208 -> 100; 209 -> 44; 210 -> 227; 211 -> 39; 212 -> 235; 213 -> 72; 214 -> 89; 215 -> 245
          216 -> 110; 217 -> 228; 218 -> 213; 219 -> 182; 220 -> 174; 221 -> 125; 222 -> 155; 223 -> 78
          224 -> 49; 225 -> 177; 226 -> 134; 227 -> 23; 228 -> 211; 229 -> 54; 230 -> 33; 231 -> 91
          232 -> 149; 233 -> 47; 234 -> 87; 235 -> 154; 236 -> 148; 237 -> 231; 238 -> 242; 239 -> 251
          240 -> 77; 241 -> 222; 242 -> 97; 243 -> 176; 244 -> 183; 245 -> 17; 246 -> 93; 247 -> 173
          248 -> 79; 249 -> 41; 250 -> 129; 251 -> 218; 252 -> 115; 253 -> 141; 254 -> 65
          else -> 98
        }
        // Both starting key bytes come from `key xor seed`, minus the shift, wrapped into 0..255.
        // For example, a low byte of 16 with shift 40 gives 16 - 40 = -24, plus 256 = 232.
        val mixed = key xor seed
        var low = (mixed and 0xff) - shift
        if (low < 0) {
          low += 256
        }
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) {
          high += 256
        }
        // Even and odd positions use separate key bytes. After each character, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded character. For example, rotating
        // 0x01 gives 0x20. Each key byte therefore depends on earlier output, so characters cannot
        // be decoded out of order.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
