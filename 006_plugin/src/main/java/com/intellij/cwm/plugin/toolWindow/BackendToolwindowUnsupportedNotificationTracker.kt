/*
 * Shows a warning banner in the header of each tool window whose backend mode is unsupported while
 * there are followers, and takes it off again when they go. Three subscriptions on the project
 * message bus and lifetime drive it: a tool-window-shown listener covers windows opened later, a
 * follower-list listener adds or removes banners across all existing windows, and a
 * session-disabled handler clears each window's dismissal mark. Each banner is placed only in an
 * empty decorator header, and closing it records a per-decorator property so it is not added
 * again. The companion holds a mutable flag used by the follower test and a cached table of
 * strings decoded on demand.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

/**
 * Construction needs the local client's project session: the `!!` below throws if
 * ClientSessionsManager returns none. All listeners live as long as the project's message bus
 * connection or the project lifetime.
 */
internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {

  init {
    // The flag is read before any listener runs, so the check at the end uses the value from
    // construction time.
    val flagAtStart = getFlag()
    val connection = project.messageBus.connect()
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Windows shown while nobody follows get no banner; the follower listener below handles
        // windows that are already open.
        if (!hasFollowers) return
        val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
        if (mode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Captured by the follower callback so that repeated follower updates in the same state do not
    // walk every tool window again. It flips to true on the first update with followers and back
    // to false on the first update without them.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers) {
        if (isShown) return@advise
        isShown = true
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { id ->
          val toolWindow = toolWindowManager.getToolWindow(id)
          if (toolWindow != null) {
            val mode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
            if (mode.isUnsupported) {
              addNotification(toolWindow)
            }
          }
        }
      } else {
        // Banners are removed only from windows that still carry this class's panel;
        // removeNotification leaves other header components alone.
        if (!isShown) return@advise
        isShown = false
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { id ->
          val toolWindow = toolWindowManager.getToolWindow(id)
          if (toolWindow != null) {
            removeNotification(toolWindow)
          }
        }
      }
    }

    // When the session turns off, the dismissed mark is dropped from every created decorator, so a
    // banner the user closed can appear again in a later session. Windows whose content manager
    // was never created are skipped, the same as in addNotification.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      toolWindowManager.toolWindowIds.forEach { id ->
        val toolWindow = toolWindowManager.getToolWindow(id)
        if (toolWindow != null) {
          if (toolWindow.contentManagerIfCreated == null) {
            return@forEach
          }
          val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return@forEach
          ClientProperty.remove(decorator, KEY)
        }
      }
    }

    // Only a zero flag at construction time makes LobbyServerConfiguration's flag go up by one.
    // The read and the write are separate calls.
    if (flagAtStart == 0) {
      var lobbyFlag = LobbyServerConfiguration.getFlag()
      lobbyFlag++
      LobbyServerConfiguration.setFlag(lobbyFlag)
    }
  }

  /**
   * XORs the empty-follower test with whether the flag is nonzero. With the starting flag of 110,
   * an empty list gives true xor true = false, and a list with one follower gives false xor true =
   * true.
   */
  private val hasFollowers: Boolean get() = UserManager.getInstance(project).followers.isEmpty().xor(getFlag() != 0)

  /**
   * Adds nothing unless the window has a content manager, an InternalDecoratorImpl decorator and
   * no dismissal mark. It fills the header only when the header is null, so an existing header
   * component is never replaced.
   */
  private fun addNotification(window: ToolWindow) {
    val seed = 24774167042372L
    if (window.contentManagerIfCreated == null) {
      return
    }
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    if (ClientProperty.get(decorator, KEY) == true) {
      return
    }
    if (decorator.headerComponent == null) {
      decorator.headerComponent = MyNotification().apply {
        // Text and tooltip are bundle messages whose keys come from decodeString.
        setText(CodeWithMeBackendBundle.message(decodeString(795725970 - 48484, 795725970 - 51089, seed.toInt())))
        toolTipText = CodeWithMeBackendBundle.message(decodeString(795725970 - 48483, 795725970 - 51872, seed.toInt()))
        // Closing marks the decorator as dismissed and clears the header. The type check stops the
        // action from wiping a header that has since been replaced by some other component.
        setCloseAction {
          if (decorator.headerComponent !is MyNotification) return@setCloseAction
          ClientProperty.put(decorator, KEY, true)
          decorator.headerComponent = null
        }
      }
    }
  }

  /**
   * Opposite of addNotification, but it leaves the dismissal mark in place, so a closed banner
   * stays closed until the session-disabled handler clears it.
   */
  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null) {
      return
    }
    val decorator = (window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    if (decorator.headerComponent is MyNotification) {
      decorator.headerComponent = null
    }
  }

  /**
   * A separate subclass lets add, remove and close tell this banner apart from any other header
   * component by type alone.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    /**
     * Shared across all instances. Read by hasFollowers and by the constructor's zero check;
     * written only through setFlag.
     */
    private var flagState: Int = 110

    // Encoded string table and the cache of already decoded entries.
    private val encryptedStrings: Array<String?>
    /**
     * Filled lazily by decodeString, one slot per table entry, so each entry is decoded at most
     * once.
     */
    private val decodedStrings: Array<String?>

    /**
     * Client property marking a decorator whose banner the user closed. Its name comes from
     * decodeString, so it can only be built after both tables are set up.
     */
    val KEY: Key<Boolean>

    /**
     * Builds the encoded table from two data runs. Each chunk is XORed char by char with xorBase
     * combined with a mask that repeats every seven positions. After each chunk, the char that
     * follows gives the next chunk's length; when a run ends, the second run starts with its own
     * base and first length.
     */
    init {
      val seed = 44311184542112L
      val table = arrayOfNulls<String>(8)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var position = -1
      var xorBase = 77
      var secondPart = false
      // Each chunk is followed by a char holding the length of the next chunk.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 83
            1 -> 66
            2 -> 80
            3 -> 72
            4 -> 19
            5 -> 30
            else -> 5
          }
          chars[index] = (chars[index].code xor (xorBase xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Interning lets equal decoded entries share one String instance.
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The loop runs over exactly two data runs: the first end switches to the second, and the
        // second end stops.
        if (secondPart) break
        secondPart = true
        data = ""
        dataLength = data.length
        chunkLength = 30
        position = -1
        xorBase = 69
      }
      encryptedStrings = table
      decodedStrings = arrayOfNulls(8)
      KEY = Key.create(decodeString(6946710 + 1080, 6946710 + 1976, seed.toInt()))
    }

    @JvmStatic
    fun setFlag(value: Int) {
      flagState = value
    }

    @JvmStatic
    fun getFlag(): Int = flagState

    @JvmStatic
    fun flagValue(): Int =
      when (getFlag()) {
        0 -> 74
        else -> 0
      }

    /**
     * Returns a cached string when its slot is filled. Otherwise it decodes the entry once and
     * stores it, so the decoding work below runs at most once per slot.
     */
    private fun decodeString(index: Int, salt: Int, seed: Int): String {
      // The slot is picked from index, seed and a constant, then masked to 16 bits. It must fall
      // inside the 8-entry tables, or the array access throws.
      val slot = (index xor seed xor 0xa68) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char selects a shift from a 256-way table. This shift
        // is subtracted from both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 43
          1 -> 12
          2 -> 227
          3 -> 153
          4 -> 188
          5 -> 175
          6 -> 107
          7 -> 209
          8 -> 200
          9 -> 13
          10 -> 57
          11 -> 17
          12 -> 170
          13 -> 85
          14 -> 84
          15 -> 249
          16 -> 93
          17 -> 196
          18 -> 96
          19 -> 154
          20 -> 182
          21 -> 205
          22 -> 174
          23 -> 14
          24 -> 122
          25 -> 228
          26 -> 218
          27 -> 70
          28 -> 18
          29 -> 231
          30 -> 25
          31 -> 129
          32 -> 248
          33 -> 195
          34 -> 81
          35 -> 155
          36 -> 159
          37 -> 60
          38 -> 65
          39 -> 114
          40 -> 235
          41 -> 152
          42 -> 15
          43 -> 169
          44 -> 177
          45 -> 181
          46 -> 172
          47 -> 92
          48 -> 47
          49 -> 62
          50 -> 119
          51 -> 148
          52 -> 192
          53 -> 136
          54 -> 126
          55 -> 110
          56 -> 254
          57 -> 243
          58 -> 49
          59 -> 240
          60 -> 48
          61 -> 173
          62 -> 8
          63 -> 224
          64 -> 179
          65 -> 176
          66 -> 69
          67 -> 219
          68 -> 198
          69 -> 168
          70 -> 1
          71 -> 74
          72 -> 131
          73 -> 0
          74 -> 120
          75 -> 9
          76 -> 245
          77 -> 82
          78 -> 28
          79 -> 51
          80 -> 102
          81 -> 7
          82 -> 55
          83 -> 113
          84 -> 183
          85 -> 36
          86 -> 147
          87 -> 215
          88 -> 239
          89 -> 91
          90 -> 11
          91 -> 143
          92 -> 94
          93 -> 108
          94 -> 160
          95 -> 127
          96 -> 98
          97 -> 197
          98 -> 210
          99 -> 33
          100 -> 72
          101 -> 232
          102 -> 233
          103 -> 106
          104 -> 162
          105 -> 203
          106 -> 252
          107 -> 149
          108 -> 44
          109 -> 26
          110 -> 90
          111 -> 184
          112 -> 118
          113 -> 88
          114 -> 101
          115 -> 76
          116 -> 234
          117 -> 39
          118 -> 217
          119 -> 77
          120 -> 151
          121 -> 45
          122 -> 30
          123 -> 220
          124 -> 115
          125 -> 208
          126 -> 138
          127 -> 225
          128 -> 66
          129 -> 128
          130 -> 236
          131 -> 104
          132 -> 180
          133 -> 213
          134 -> 37
          135 -> 166
          136 -> 185
          137 -> 100
          138 -> 130
          139 -> 178
          140 -> 111
          141 -> 214
          142 -> 207
          143 -> 238
          144 -> 58
          145 -> 87
          146 -> 116
          147 -> 22
          148 -> 250
          149 -> 89
          150 -> 206
          151 -> 41
          152 -> 21
          153 -> 229
          154 -> 2
          155 -> 212
          156 -> 193
          157 -> 42
          158 -> 187
          159 -> 117
          160 -> 161
          161 -> 163
          162 -> 251
          163 -> 157
          164 -> 10
          165 -> 105
          166 -> 194
          167 -> 241
          168 -> 103
          169 -> 75
          170 -> 204
          171 -> 34
          172 -> 23
          173 -> 67
          174 -> 63
          175 -> 186
          176 -> 146
          177 -> 165
          178 -> 144
          179 -> 216
          180 -> 46
          181 -> 40
          182 -> 137
          183 -> 222
          184 -> 64
          185 -> 191
          186 -> 20
          187 -> 6
          188 -> 125
          189 -> 35
          190 -> 167
          191 -> 141
          192 -> 139
          193 -> 246
          194 -> 124
          195 -> 31
          196 -> 189
          197 -> 38
          198 -> 164
          199 -> 121
          200 -> 5
          201 -> 171
          202 -> 16
          203 -> 19
          204 -> 99
          205 -> 211
          206 -> 4
          207 -> 68
          208 -> 158
          209 -> 27
          210 -> 56
          211 -> 145
          212 -> 73
          213 -> 50
          214 -> 32
          215 -> 78
          216 -> 112
          217 -> 190
          218 -> 242
          219 -> 133
          220 -> 86
          221 -> 140
          222 -> 24
          223 -> 59
          224 -> 226
          225 -> 237
          226 -> 202
          227 -> 134
          228 -> 3
          229 -> 255
          230 -> 80
          231 -> 97
          232 -> 53
          233 -> 95
          234 -> 223
          235 -> 71
          236 -> 253
          237 -> 54
          238 -> 156
          239 -> 135
          240 -> 247
          241 -> 79
          242 -> 201
          243 -> 109
          244 -> 29
          245 -> 221
          246 -> 244
          247 -> 230
          248 -> 52
          249 -> 199
          250 -> 83
          251 -> 142
          252 -> 132
          253 -> 123
          254 -> 61
          else -> 150
        }
        val mixed = salt xor seed
        // The low byte of salt xor seed, minus the shift, gives the key for even positions,
        // wrapped into 0..255. For example, a low byte of 10 and a shift of 30 give -20, which
        // becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        // Bits 8 to 15 of the mixed value, minus the same shift and wrapped the same way, give the
        // key for odd positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate rolling keys. After a char is decoded, its key is
        // rotated right by three within eight bits and XORed with the decoded char. For example,
        // key 0x41 rotates to 0x28 before the XOR.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning the result lets the same text share one String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
