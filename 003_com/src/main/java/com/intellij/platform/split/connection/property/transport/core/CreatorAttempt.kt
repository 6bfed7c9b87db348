/*
 * Runs one transport creator as a single connection attempt and feeds its outcome into a shared
 * session future. run() opens a child lifetime and asks the creator for a session. It then
 * registers and checks that session through TransportCreatorRegistry and tries to complete
 * sessionFuture. Every path that does not win the future reports back through onCreatorCompleted2
 * with the same counter, registry and future: no session, an unavailable session, a lost race or a
 * thrown error. Log texts come from a companion table that init unpacks once per class load and
 * decryptString decodes lazily into a cache.
 */
package com.intellij.platform.split.connection.property.transport.core

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.property.ConnectionState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * The registry, sessionFuture and attemptCounter are passed unchanged to the registry's static
 * helpers; only sessionFuture is used directly here, through complete().
 */
internal class CreatorAttempt(
  private val lifetimeDefinition: LifetimeDefinition,
  private val creator: TransportCreator,
  private val logPrefix: String,
  private val attemptNumber: Int,
  private val registry: TransportCreatorRegistry,
  private val sessionFuture: CompletableFuture<ClientSession>,
  private val attemptCounter: AtomicInteger,
  private val connectionName: String
) {
  /**
   * Returns Unit, so every outcome leaves this method as a side effect on sessionFuture, the
   * registry, the session's lifetime or the log.
   */
  suspend fun run() {
    // Read before the attempt and incremented only at the very end, so any early return or rethrow
    // skips recording a launch.
    var launchIndex = ClientSession.launchIndex()
    // The same key is passed to every decryptString call in run; toInt keeps only the low 32 bits
    // of the Long.
    val stringKey = 86192850005185L.toInt()
    ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5777).toChar().code, 1446226380 + (-3125).toChar().code, stringKey) }
    // Because the lifetime is nested, ending lifetimeDefinition also ends anything the creator
    // binds to creatorLifetime; this same nested lifetime is handed to onCreatorCompleted2 on each
    // failure path.
    val creatorLifetime = lifetimeDefinition.createNested()

    try {
      ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5776).toChar().code, -1446226380 + -(-76).toChar().code, stringKey) + creator.name }
      // A null result means the creator produced no session; a thrown exception goes to the catch
      // block instead.
      val session = creator.createTransport(creatorLifetime)
      // session?.name is needed because the null check comes after this line; with a null session
      // the log line ends in "null".
      ConnectionLogs.log.info(logPrefix + decryptString(-1446226380 + -(-5779).toChar().code, -1446357450 - -(-545).toChar().code, stringKey) + session?.name)

      if (session == null) {
        ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5778).toChar().code, 1446357450 - (-21558).toChar().code, stringKey) }
        // With no session there is nothing to register or terminate, so the attempt only reports
        // completion and returns.
        TransportCreatorRegistry.onCreatorCompleted2(attemptCounter, registry, sessionFuture, connectionName, attemptNumber, logPrefix, creator, creatorLifetime)
        ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5773).toChar().code, -1446357450 - -(-1750).toChar().code, stringKey) }
        return
      }
      // The attempt number is set before the session reaches the registry helpers, so it is
      // already present when they receive it.
      session.setAttemptNumber(attemptNumber)

      // Register transport in registry
      TransportCreatorRegistry.registerTransport(registry, logPrefix, session)

      // Check if available
      val available = TransportCreatorRegistry.checkTransportAvailable(registry, logPrefix, session)
      // Unlike the lost-race branch below, this branch does not terminate
      // session.lifetimeDefinition itself; it only reports completion and returns.
      if (!available) {
        ConnectionLogs.log.info(logPrefix + decryptString(-1446226380 + -(-5772).toChar().code, -1446357450 - -(-1292).toChar().code, stringKey) + session.name
          + decryptString(-1446226380 + -(-5775).toChar().code, 1446357450 - (-19643).toChar().code, stringKey))
        // Reported exactly like the no-session case, with the same creatorLifetime and counter.
        TransportCreatorRegistry.onCreatorCompleted2(attemptCounter, registry, sessionFuture, connectionName, attemptNumber, logPrefix, creator, creatorLifetime)
        ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5774).toChar().code, -1446357450 - -(-3969).toChar().code, stringKey) }
        return
      }

      // Try to complete the future
      ConnectionLogs.log.info(logPrefix + decryptString(-1446226380 + -(-5785).toChar().code, -1446226380 + -(-884).toChar().code, stringKey) + session.name
        + decryptString(-1446226380 + -(-5784).toChar().code, 1446226380 + (-6062).toChar().code, stringKey))
      // CompletableFuture.complete returns true only for the call that moves the future out of its
      // pending state. If the future was already completed, cancelled or failed, it returns false
      // and this session is not stored.
      val completed = sessionFuture.complete(session)
      ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5787).toChar().code, -1446357450 - -(-4768).toChar().code, stringKey) + session.name
        + decryptString(-1446226380 + -(-5786).toChar().code, 1446357450 - (-13664).toChar().code, stringKey) + completed }

      // On success, onCreatorCompleted2 is not called, and neither creatorLifetime nor the
      // session's lifetime is touched here.
      if (completed) {
        ConnectionLogs.log.info(logPrefix + decryptString(-1446226380 + -(-5783).toChar().code, -1446357450 - -(-9513).toChar().code, stringKey) + session.name)
      } else {
        ConnectionLogs.log.warn(logPrefix + decryptString(-1446226380 + -(-5781).toChar().code, 1446226380 + (-2207).toChar().code, stringKey) + session.name
          + decryptString(-1446226380 + -(-5780).toChar().code, -1446357450 - -(-13704).toChar().code, stringKey))
        // The losing session's own lifetime is ended before the registry is told that this attempt
        // finished.
        session.lifetimeDefinition.terminate()
        TransportCreatorRegistry.onCreatorCompleted2(attemptCounter, registry, sessionFuture, connectionName, attemptNumber, logPrefix, creator, creatorLifetime)
        ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5774).toChar().code, -1446357450 - -(-3969).toChar().code, stringKey) }
        return
      }

    } catch (e: Throwable) {
      // Catches any Throwable from creation, registration, the availability check or completion.
      // The error is logged with the creator name and message, then the attempt is reported as
      // finished.
      try {
        ConnectionLogs.log.debug(logPrefix + decryptString(-1446226380 + -(-5782).toChar().code, -1446357450 - -(-9894).toChar().code, stringKey) + creator.name
          + decryptString(-1446226380 + -(-5793).toChar().code, 1446357450 - (-11162).toChar().code, stringKey) + e.message, e)
        TransportCreatorRegistry.onCreatorCompleted2(attemptCounter, registry, sessionFuture, connectionName, attemptNumber, logPrefix, creator, creatorLifetime)
      } catch (failure: Throwable) {
        // If the completion callback itself throws, this closing debug entry is still written and
        // the failure propagates, so the launch recording below is skipped.
        ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5774).toChar().code, -1446357450 - -(-3969).toChar().code, stringKey) }
        throw failure
      }
    }
    // Reached after a successful completion or after an exception that was reported without error.
    // The unavailable and lost-race branches and the rethrow path write this same entry before
    // leaving, while the no-session branch writes a different one.
    ConnectionLogs.log.debug { logPrefix + decryptString(-1446226380 + -(-5774).toChar().code, -1446357450 - -(-3969).toChar().code, stringKey) }
    // Recorded only when ConnectionState.launchCount is non-null; the pre-increment passes the
    // read value plus one, so an index of 4 read at the start is recorded as 5.
    ConnectionState.launchCount?.let { ClientSession.recordLaunch(++launchIndex) }
  }
  /**
   * Shared by all instances: init fills encodedStrings once, and decryptString caches decoded
   * entries in decodedStrings by slot.
   */
  companion object {
    /**
     * Set only at the end of init; decryptString reads entries with !!, so every slot it asks for
     * must have been filled.
     */
    private lateinit var encodedStrings: Array<String?>;
    /**
     * A null entry means that slot has not been decoded yet.
     */
    private lateinit var decodedStrings: Array<String?>;
    // Unpacks the string table; every chunk after the first is prefixed by its length.
    init {
      // Fixed room for 18 entries; count advances once per stored chunk across both stages.
      val strings = arrayOfNulls<String>(18);
      var count = 0;
      var packed = "";
      var chunk: String;
      var packedLength: Int = packed.length;
      var chunkLength: Int = 21;
      // Starts at -1 because each read pre-increments offset, which also skips the length
      // character that precedes every later chunk. For example, a first chunk of 21 spans 0 to 21;
      // offset then lands on 21, whose char gives the next length L, and the next read takes 22 to
      // 22+L.
      var offset: Int = -1;
      var mask: Int;
      // Runs in two stages. Stage -1 decodes chunks of the first packed source with mask 120. When
      // that source ends, packed, chunkLength and offset are reset, the mask becomes 98, and stage
      // 0 reads the second source until the tables are published.
      outer@ while (true) {
        mask = 120;
        chunk = packed.substring(++offset, offset + chunkLength);
        var stage: Int = -1;
        while (true) {
          var cs: CharArray = chunk.toCharArray();
          var k = 0;
          do {
            var shift: Int;
            // Each character is XORed with mask xor a shift that cycles through seven values by
            // position, so positions 0 and 7 use the same shift.
            when (k % 7) {
              0 -> shift = 31;
              1 -> shift = 24;
              2 -> shift = 18;
              3 -> shift = 89;
              4 -> shift = 115;
              5 -> shift = 77;
              else -> shift = 18
            }
            cs[k] = (cs[k].code xor (mask xor shift)).toChar();
            k++;
          } while (k < cs.size);
          // intern() lets equal decoded chunks share one String instance.
          chunk = String(cs).intern();
          when (stage) {
            0 -> {
              strings[count++] = chunk;
              offset += chunkLength;
              if (offset < packedLength) {
                // The length is the character's code, so a single chunk can be at most 65535
                // characters long.
                chunkLength = packed[offset].code;
              } else {
                // Both arrays are published only here, after stage 0 ends; reading either lateinit
                // field before this point would throw.
                encodedStrings = strings;
                decodedStrings = arrayOfNulls<String>(18);
                break@outer
              }
            }
            else -> {
              strings[count++] = chunk;
              offset += chunkLength;
              if (offset < packedLength) {
                chunkLength = packed[offset].code;
                continue@outer;
              } else {
                // Switching to the second source resets the length and cursor so the next read
                // starts at its beginning, just like the first chunk of stage -1.
                packed = "";
                packedLength = packed.length;
                chunkLength = 25;
                offset = -1;
              }
            }
          }
          mask = 98;
          chunk = packed.substring(++offset, offset + chunkLength);
          stage = 0;
        }
      }
    }
    // Decodes the table entry selected by the arguments on first use and caches it.
    private fun decryptString(encodedIndex: Int, encodedSeed: Int, key: Int): String {
      // The slot is encodedIndex xor (key xor -32764), masked to 16 bits, and it must land inside
      // the 18-entry table. Every call in run passes the same stringKey, so the slot depends only
      // on the first argument.
      var slot: Int = (encodedIndex xor (key xor -32764)) and 65535;
      // Each slot is decoded once; later calls return the cached string without touching
      // encodedStrings.
      if (decodedStrings[slot] == null) {
        var cs: CharArray = encodedStrings[slot]!!.toCharArray();
        var shift: Int;
        // Only the low 8 bits of the entry's first character select the case, so the else branch
        // covers code 255 alone.
        when(cs[0].code and 255) {
          0 -> shift = 186;
          1 -> shift = 105;
          2 -> shift = 11;
          3 -> shift = 32;
          4 -> shift = 93;
          5 -> shift = 1;
          6 -> shift = 226;
          7 -> shift = 246;
          8 -> shift = 64;
          9 -> shift = 180;
          10 -> shift = 86;
          11 -> shift = 98;
          12 -> shift = 192;
          13 -> shift = 80;
          14 -> shift = 215;
          15 -> shift = 100;
          16 -> shift = 58;
          17 -> shift = 240;
          18 -> shift = 214;
          19 -> shift = 185;
          20 -> shift = 95;
          21 -> shift = 68;
          22 -> shift = 0;
          23 -> shift = 114;
          24 -> shift = 27;
          25 -> shift = 143;
          26 -> shift = 25;
          27 -> shift = 213;
          28 -> shift = 236;
          29 -> shift = 255;
          30 -> shift = 73;
          31 -> shift = 139;
          32 -> shift = 44;
          33 -> shift = 17;
          34 -> shift = 134;
          35 -> shift = 83;
          36 -> shift = 123;
          37 -> shift = 126;
          38 -> shift = 62;
          39 -> shift = 19;
          40 -> shift = 45;
          41 -> shift = 117;
          42 -> shift = 168;
          43 -> shift = 97;
          44 -> shift = 160;
          45 -> shift = 132;
          46 -> shift = 237;
          47 -> shift = 243;
          48 -> shift = 150;
          49 -> shift = 99;
          50 -> shift = 54;
          51 -> shift = 217;
          52 -> shift = 198;
          53 -> shift = 165;
          54 -> shift = 137;
          55 -> shift = 253;
          56 -> shift = 211;
          57 -> shift = 2;
          58 -> shift = 210;
          59 -> shift = 177;
          60 -> shift = 222;
          61 -> shift = 242;
          62 -> shift = 128;
          63 -> shift = 3;
          64 -> shift = 227;
          65 -> shift = 131;
          66 -> shift = 138;
          67 -> shift = 174;
          68 -> shift = 56;
          69 -> shift = 10;
          70 -> shift = 26;
          71 -> shift = 72;
          72 -> shift = 182;
          73 -> shift = 61;
          74 -> shift = 239;
          75 -> shift = 141;
          76 -> shift = 8;
          77 -> shift = 203;
          78 -> shift = 190;
          79 -> shift = 224;
          80 -> shift = 71;
          81 -> shift = 135;
          82 -> shift = 118;
          83 -> shift = 156;
          84 -> shift = 245;
          85 -> shift = 173;
          86 -> shift = 94;
          87 -> shift = 40;
          88 -> shift = 103;
          89 -> shift = 121;
          90 -> shift = 200;
          91 -> shift = 67;
          92 -> shift = 102;
          93 -> shift = 208;
          94 -> shift = 197;
          95 -> shift = 70;
          96 -> shift = 48;
          97 -> shift = 96;
          98 -> shift = 206;
          99 -> shift = 14;
          100 -> shift = 231;
          101 -> shift = 110;
          102 -> shift = 125;
          103 -> shift = 220;
          104 -> shift = 106;
          105 -> shift = 248;
          106 -> shift = 81;
          107 -> shift = 146;
          108 -> shift = 111;
          109 -> shift = 43;
          110 -> shift = 9;
          111 -> shift = 153;
          112 -> shift = 113;
          113 -> shift = 7;
          114 -> shift = 191;
          115 -> shift = 166;
          116 -> shift = 92;
          117 -> shift = 23;
          118 -> shift = 122;
          119 -> shift = 187;
          120 -> shift = 51;
          121 -> shift = 154;
          122 -> shift = 151;
          123 -> shift = 145;
          124 -> shift = 34;
          125 -> shift = 241;
          126 -> shift = 212;
          127 -> shift = 229;
          128 -> shift = 218;
          129 -> shift = 181;
          130 -> shift = 254;
          131 -> shift = 172;
          132 -> shift = 195;
          133 -> shift = 28;
          134 -> shift = 90;
          135 -> shift = 144;
          136 -> shift = 130;
          137 -> shift = 6;
          138 -> shift = 107;
          139 -> shift = 63;
          140 -> shift = 225;
          141 -> shift = 30;
          142 -> shift = 149;
          143 -> shift = 127;
          144 -> shift = 148;
          145 -> shift = 16;
          146 -> shift = 22;
          147 -> shift = 164;
          148 -> shift = 79;
          149 -> shift = 50;
          150 -> shift = 199;
          151 -> shift = 47;
          152 -> shift = 82;
          153 -> shift = 244;
          154 -> shift = 20;
          155 -> shift = 52;
          156 -> shift = 91;
          157 -> shift = 59;
          158 -> shift = 147;
          159 -> shift = 29;
          160 -> shift = 247;
          161 -> shift = 24;
          162 -> shift = 84;
          163 -> shift = 155;
          164 -> shift = 74;
          165 -> shift = 209;
          166 -> shift = 108;
          167 -> shift = 85;
          168 -> shift = 77;
          169 -> shift = 162;
          170 -> shift = 233;
          171 -> shift = 204;
          172 -> shift = 252;
          173 -> shift = 12;
          174 -> shift = 136;
          175 -> shift = 31;
          176 -> shift = 157;
          177 -> shift = 202;
          178 -> shift = 219;
          179 -> shift = 39;
          180 -> shift = 124;
          181 -> shift = 221;
          182 -> shift = 46;
          183 -> shift = 37;
          184 -> shift = 159;
          185 -> shift = 163;
          186 -> shift = 38;
          187 -> shift = 87;
          188 -> shift = 223;
          189 -> shift = 55;
          190 -> shift = 183;
          191 -> shift = 75;
          192 -> shift = 104;
          193 -> shift = 175;
          194 -> shift = 176;
          195 -> shift = 171;
          196 -> shift = 13;
          197 -> shift = 5;
          198 -> shift = 66;
          199 -> shift = 251;
          200 -> shift = 205;
          201 -> shift = 179;
          202 -> shift = 88;
          203 -> shift = 184;
          204 -> shift = 129;
          205 -> shift = 112;
          206 -> shift = 232;
          207 -> shift = 53;
          208 -> shift = 158;
          209 -> shift = 76;
          210 -> shift = 249;
          211 -> shift = 120;
          212 -> shift = 152;
          213 -> shift = 101;
          214 -> shift = 119;
          215 -> shift = 188;
          216 -> shift = 235;
          217 -> shift = 18;
          218 -> shift = 116;
          219 -> shift = 169;
          220 -> shift = 33;
          221 -> shift = 109;
          222 -> shift = 228;
          223 -> shift = 21;
          224 -> shift = 49;
          225 -> shift = 57;
          226 -> shift = 42;
          227 -> shift = 216;
          228 -> shift = 189;
          229 -> shift = 4;
          230 -> shift = 234;
          231 -> shift = 230;
          232 -> shift = 115;
          233 -> shift = 89;
          234 -> shift = 15;
          235 -> shift = 36;
          236 -> shift = 238;
          237 -> shift = 35;
          238 -> shift = 41;
          239 -> shift = 250;
          240 -> shift = 193;
          241 -> shift = 196;
          242 -> shift = 78;
          243 -> shift = 133;
          244 -> shift = 170;
          245 -> shift = 167;
          246 -> shift = 69;
          247 -> shift = 201;
          248 -> shift = 65;
          249 -> shift = 161;
          250 -> shift = 207;
          251 -> shift = 142;
          252 -> shift = 140;
          253 -> shift = 60;
          254 -> shift = 178;
          else -> shift = 194
        };
        val offset: Int = shift;
        // Both starting masks come from encodedSeed xor key: the low byte for even positions and
        // the second byte for odd ones. Each is reduced by shift and wrapped into 0..255; for
        // example, a byte of 10 with a shift of 32 gives -22, and adding 256 yields 234.
        var evenMask: Int = ((encodedSeed xor key) and 255) - offset;
        if (evenMask < 0) evenMask = evenMask + 256;
        var oddMask: Int = ((encodedSeed xor key) and 65535).ushr(8) - offset;
        if (oddMask < 0) oddMask = oddMask + 256;
        // After each character, its parity's mask is rotated right by three bits within a byte and
        // XORed with the character just decoded, so each output depends on all earlier characters
        // of the same parity. For example, mask 1 rotates to 32, and a decoded 'A' (65) then makes
        // it 97.
        for (j in 0..(cs.size - 1)) if (j % 2 == 0) {
          cs[j] = (cs[j].code xor evenMask).toChar();
          evenMask = ((evenMask.ushr(3) or (evenMask shl 5)) xor cs[j].code) and 255;
        } else {
          cs[j] = (cs[j].code xor oddMask).toChar();
          oddMask = ((oddMask.ushr(3) or (oddMask shl 5)) xor cs[j].code) and 255;
        };
        // Interned and cached, so repeated calls for this slot return the same instance.
        decodedStrings[slot] = String(cs).intern();
      };
      return decodedStrings[slot]!!;
    }
  }
}
