/*
 * Serves browser resource requests on the backend by fetching each URL through a java.net
 * URLConnection and handing the result back to CEF. processRequest opens the connection, copies
 * the request headers and, for HTTP, sets the method, turns off redirect following and sends any
 * POST body. getResponseHeaders then reports headers, status, MIME type and length, readResponse
 * streams the body in chunks, and cancel closes the input stream. All four methods share the one
 * lateinit connection, so processRequest must have assigned it before the header and read calls
 * run. Log messages are built from a companion cache of encoded strings, decoded on first use.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

@Suppress("IO_FILE_USAGE")
class BackendDefaultCefResourceHandler : CefResourceHandler {
  /**
   * Assigned only in processRequest; getResponseHeaders and readResponse use it without an
   * initialization check, while cancel checks first.
   */
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      connection = URL(request.url).openConnection()

      val headerMap = HashMap<String, String>()
      // getHeaderMap fills the passed map, and a HashMap keeps one value per header name.
      request.getHeaderMap(headerMap)
      headerMap.forEach {
        connection.setRequestProperty(it.key, it.value)
      }

      (connection as? HttpURLConnection)?.run {
        // With redirects off, a 3xx status and its headers are passed on unchanged by
        // getResponseHeaders.
        instanceFollowRedirects = false

        requestMethod = request.method

        // A null result means there is no body, so doOutput stays false and nothing is written.
        val postData = request.postData.asByteArray()

        if (postData != null) {
          doOutput = true
          // use closes the buffered stream, which flushes the whole body before the response is
          // read.
          outputStream.buffered().use {
            it.write(postData)
          }
        }
      }
    }
    catch (e: IOException) {
      // Any IOException from opening, configuring or sending lands here, including a
      // ProtocolException for an unsupported method; returning false leaves the request unhandled.
      LOG.debug(decrypt(1715837370 + 7712, 1715837370 - 3907, 99756626275721L.toInt()) + request.url, e)
      return false
    }

    callback.Continue()

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    // HttpURLConnection reports the status line under a null key, which is skipped; repeated
    // values are joined with ", ".
    for ((key, value) in connection.headerFields) {
      if (key != null) {
        response.setHeaderByName(key, value.joinToString(), true)
      }
    }

    // Non-HTTP connections such as file URLs get 200; for HTTP a failure while reading the code
    // reports -1.
    val status = (connection as? HttpURLConnection)?.run {
      try {
        responseCode
      } catch (e: IOException) {
        LOG.debug(decrypt(26082930 + 1346, -26082930 - 28101, 126619956959722L.toInt()), e)

        -1
      }
    }
                 ?: HttpURLConnection.HTTP_OK

    response.status = status

    // Parameters are dropped, so "text/html; charset=utf-8" becomes "text/html"; null stays null
    // when no type is known.
    response.mimeType = connection.contentType?.substringBefore(';')

    // contentLength is -1 when the length is unknown, and that value is passed through.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val readBytes = try {
      connection.inputStream.read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decrypt(1519101300 - (-24302).toChar().code, -1519101300 - -30329, 69086068039207L.toInt()), e)

      -1
    }

    // End of stream and the caught error both give -1, and 0 also ends the response. For a 10-byte
    // body with bytesToRead 4, the calls read 4, 4 and 2 bytes, then -1 returns false.
    if (readBytes > 0) {
      bytesRead.set(readBytes)

      return true
    }

    return false
  }

  override fun cancel() {
    // The connection is unassigned if the URL could not be opened in processRequest.
    if (!this::connection.isInitialized) return
    try {
      connection.inputStream.close()
    }
    catch (e: IOException) {
      // ignore
    }
  }

  /**
   * Two parallel 17-slot arrays: the encoded strings are built once in init, and the decoded cache
   * is filled lazily by decrypt.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // Two packed blobs of length-prefixed segments, each XOR-ed with its own key
      var blob = ""
      var segmentLength = 7
      var key = 48
      var position = -1
      var secondBlob = false
      // Each pass XORs one segment with the current key and a mask chosen by j % 7. The char after
      // the segment gives the next segment's length, and when the first blob ends the loop
      // switches once to the second blob with its own key and starting length.
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor segmentMask(j % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          continue
        }
        if (secondBlob) break
        blob = ""
        segmentLength = 8
        position = -1
        key = 93
        secondBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    private fun segmentMask(position: Int): Int = when (position) {
      0 -> 1; 1 -> 125; 2 -> 104; 3 -> 7; 4 -> 104; 5 -> 96
      else -> 16
    }

    /**
     * The caller masks with 0xff, so only code 255 reaches the else branch.
     */
    private fun keyOffset(code: Int): Int = when (code) {
      0 -> 105; 1 -> 42; 2 -> 51; 3 -> 127; 4 -> 128; 5 -> 109; 6 -> 91; 7 -> 115
      8 -> 110; 9 -> 123; 10 -> 37; 11 -> 234; 12 -> 103; 13 -> 238; 14 -> 85; 15 -> 199
      16 -> 210; 17 -> 48; 18 -> 204; 19 -> 129; 20 -> 12; 21 -> 13; 22 -> 2; 23 -> 182
      24 -> 61; 25 -> 225; 26 -> 6; 27 -> 219; 28 -> 10; 29 -> 18; 30 -> 35; 31 -> 106
      32 -> 224; 33 -> 155; 34 -> 206; 35 -> 80; 36 -> 190; 37 -> 172; 38 -> 112; 39 -> 191
      40 -> 75; 41 -> 150; 42 -> 161; 43 -> 49; 44 -> 198; 45 -> 8; 46 -> 202; 47 -> 59
      48 -> 186; 49 -> 57; 50 -> 46; 51 -> 98; 52 -> 17; 53 -> 136; 54 -> 233; 55 -> 53
      56 -> 152; 57 -> 79; 58 -> 52; 59 -> 159; 60 -> 226; 61 -> 196; 62 -> 252; 63 -> 132
      64 -> 72; 65 -> 107; 66 -> 143; 67 -> 167; 68 -> 58; 69 -> 133; 70 -> 78; 71 -> 209
      72 -> 31; 73 -> 24; 74 -> 151; 75 -> 178; 76 -> 213; 77 -> 111; 78 -> 22; 79 -> 203
      80 -> 240; 81 -> 183; 82 -> 156; 83 -> 244; 84 -> 119; 85 -> 135; 86 -> 76; 87 -> 221
      88 -> 9; 89 -> 154; 90 -> 255; 91 -> 74; 92 -> 141; 93 -> 101; 94 -> 126; 95 -> 231
      96 -> 200; 97 -> 162; 98 -> 232; 99 -> 148; 100 -> 63; 101 -> 87; 102 -> 50; 103 -> 41
      104 -> 60; 105 -> 23; 106 -> 3; 107 -> 185; 108 -> 193; 109 -> 227; 110 -> 247; 111 -> 66
      112 -> 38; 113 -> 180; 114 -> 251; 115 -> 205; 116 -> 4; 117 -> 54; 118 -> 236; 119 -> 220
      120 -> 160; 121 -> 139; 122 -> 228; 123 -> 1; 124 -> 97; 125 -> 102; 126 -> 45; 127 -> 5
      128 -> 7; 129 -> 120; 130 -> 71; 131 -> 62; 132 -> 189; 133 -> 144; 134 -> 163; 135 -> 248
      136 -> 170; 137 -> 29; 138 -> 207; 139 -> 11; 140 -> 83; 141 -> 208; 142 -> 113; 143 -> 181
      144 -> 239; 145 -> 92; 146 -> 214; 147 -> 88; 148 -> 171; 149 -> 230; 150 -> 77; 151 -> 173
      152 -> 131; 153 -> 81; 154 -> 56; 155 -> 125; 156 -> 140; 157 -> 70; 158 -> 69; 159 -> 64
      160 -> 104; 161 -> 30; 162 -> 0; 163 -> 47; 164 -> 14; 165 -> 216; 166 -> 116; 167 -> 175
      168 -> 137; 169 -> 96; 170 -> 250; 171 -> 36; 172 -> 146; 173 -> 158; 174 -> 55; 175 -> 93
      176 -> 241; 177 -> 177; 178 -> 65; 179 -> 145; 180 -> 254; 181 -> 90; 182 -> 153; 183 -> 188
      184 -> 16; 185 -> 212; 186 -> 222; 187 -> 174; 188 -> 211; 189 -> 95; 190 -> 73; 191 -> 26
      192 -> 235; 193 -> 68; 194 -> 194; 195 -> 223; 196 -> 237; 197 -> 86; 198 -> 27; 199 -> 15
      200 -> 147; 201 -> 122; 202 -> 242; 203 -> 195; 204 -> 201; 205 -> 217; 206 -> 108; 207 -> 149
      208 -> 215; 209 -> 32; 210 -> 100; 211 -> 28; 212 -> 33; 213 -> 117; 214 -> 184; 215 -> 169
      216 -> 89; 217 -> 253; 218 -> 245; 219 -> 179; 220 -> 130; 221 -> 157; 222 -> 138; 223 -> 40
      224 -> 67; 225 -> 34; 226 -> 218; 227 -> 25; 228 -> 39; 229 -> 166; 230 -> 187; 231 -> 243
      232 -> 124; 233 -> 43; 234 -> 168; 235 -> 164; 236 -> 197; 237 -> 84; 238 -> 21; 239 -> 192
      240 -> 121; 241 -> 246; 242 -> 249; 243 -> 165; 244 -> 176; 245 -> 20; 246 -> 142; 247 -> 118
      248 -> 114; 249 -> 134; 250 -> 229; 251 -> 44; 252 -> 19; 253 -> 99; 254 -> 94
      else -> 82
    }

    // Decodes an obfuscated string constant and caches the result
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot must land in 0..16, or the array access throws.
      val slot = (index xor key xor 0x5a55) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = keyOffset(chars[0].code and 0xff)
        val mixed = seed xor key
        // The even and odd keys are the low and high bytes of seed xor key, each minus the offset
        // and wrapped into 0..255.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and then mixes with the decoded char, so
            // each char depends on the previous one of the same parity. For example, key 0x01
            // rotates to 0x20, which is then XORed with the char.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Once cached, later calls for the same slot return the stored string without decoding
        // again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
