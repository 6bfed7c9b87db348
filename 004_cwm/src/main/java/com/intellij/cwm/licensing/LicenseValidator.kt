/*
 * Decides whether a licence exists for any product code from ConnectionConstants.productCodes(),
 * either by finding a confirmation stamp through LicensingFacade or by validating that stamp by
 * its prefix. Members are found through ReflectionCache by a numeric id plus a per-method seed and
 * called through invokeUnwrapped, so a failure surfaces as the target's own exception. Strings
 * such as the registry key come from decryptString, which decodes entries that the initializer
 * unpacked into encodedStrings and caches them in decodedStrings, so the init block must run
 * before any lookup. verifySignedLicense accepts three stamp kinds: one checked with
 * StringMatcher, one verified by signature, certificate chain and age, and one with an expiry time
 * that counts only on EAP builds.
 */
package com.intellij.cwm.licensing

import com.intellij.cwm.licensing.core.state.LicenseState
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import app.reflect.ReflectionCache
import com.jetbrains.codeWithMe.security.CertificateFactoryWrapper
import com.jetbrains.codeWithMe.security.StringMatcher
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

object LicenseValidator {

    /**
     * Applied by position within each chunk (j % 7) together with the source's key while
     * unpacking, so the mask restarts at every chunk.
     */
    private val stringMask = intArrayOf(48, 111, 80, 40, 95, 28, 110)

    /**
     * Indexed in decryptString by the low byte of an encoded string's first char; the value found
     * is subtracted from both salt bytes.
     */
    private val keyTable = intArrayOf(
        119, 161, 214, 87, 125, 47, 195, 234, 105, 72,
        91, 218, 147, 3, 88, 206, 142, 238, 102, 138,
        0, 227, 210, 39, 231, 59, 70, 235, 155, 5,
        162, 27, 97, 146, 169, 42, 116, 204, 75, 184,
        120, 166, 250, 145, 244, 117, 35, 151, 139, 32,
        48, 183, 11, 149, 148, 60, 10, 44, 134, 9,
        198, 53, 144, 239, 249, 50, 237, 99, 176, 233,
        73, 52, 180, 66, 225, 165, 113, 189, 168, 8,
        78, 212, 173, 163, 68, 154, 63, 25, 164, 128,
        177, 33, 107, 170, 222, 200, 192, 159, 153, 201,
        45, 1, 188, 194, 171, 224, 186, 31, 217, 135,
        7, 136, 81, 211, 37, 191, 108, 86, 152, 137,
        253, 141, 89, 110, 150, 80, 79, 199, 182, 61,
        109, 58, 126, 83, 229, 43, 24, 205, 252, 179,
        209, 18, 41, 236, 241, 21, 223, 181, 131, 226,
        247, 96, 16, 36, 34, 114, 122, 121, 101, 187,
        104, 240, 248, 100, 213, 242, 255, 92, 6, 26,
        127, 220, 77, 118, 30, 115, 57, 51, 67, 193,
        228, 172, 65, 174, 246, 196, 103, 20, 175, 2,
        55, 84, 28, 207, 215, 221, 157, 245, 203, 219,
        243, 14, 22, 82, 85, 130, 158, 38, 197, 123,
        216, 95, 98, 132, 15, 106, 143, 202, 90, 133,
        94, 23, 46, 185, 71, 232, 12, 112, 19, 17,
        129, 124, 251, 13, 64, 74, 190, 140, 62, 29,
        167, 230, 40, 54, 76, 56, 93, 49, 69, 111,
        4, 160, 254, 178, 208, 156
    )

    /**
     * Holds the unpacked strings in source order; decodedStrings is the parallel cache, null at an
     * index until decryptString first decodes it.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
        // Nine slots bound the total number of chunks across both sources.
        val unpacked = arrayOfNulls<String>(9)
        var count = 0
        // Each source holds length-prefixed chunks, masked with the source's key
        for ((packed, firstLength, sourceKey) in listOf(Triple("", 24, 21), Triple("", 11, 30))) {
            // The first chunk's length comes from the triple; each later length is the char code
            // just before that chunk, read below and skipped by position++.
            var chunkLength = firstLength
            var position = 0
            while (true) {
                val chars = packed.substring(position, position + chunkLength).toCharArray()
                for (j in chars.indices) {
                    // Each char is XORed with sourceKey xor the mask entry for its position.
                    chars[j] = (chars[j].code xor (sourceKey xor stringMask[j % 7])).toChar()
                }
                unpacked[count++] = String(chars).intern()
                position += chunkLength
                // Stops once position reaches the end, that is, right after the chunk that closes
                // the source.
                if (position >= packed.length) break
                chunkLength = packed[position].code
                position++
            }
        }
        encodedStrings = unpacked
        decodedStrings = arrayOfNulls(9)
    }

    /**
     * The registry key comes from decryptString; the three constant arguments together pick the
     * cache index and both keys, so none can be changed on its own.
     */
    fun isRegistryEnabled(): Boolean =
        Registry.`is`(decryptString(-1512285660 + 10332, 1512285660 - 41894, 29937434328686L.toInt()))

    fun getEntries(): List<String> = ConnectionConstants.productCodes()

    /** True if the licensing facade holds a confirmation stamp for any of the entries. */
    fun hasActiveLicense(): Boolean {
        // Shared by every ReflectionCache lookup here; the long ids name a member only in
        // combination with this seed.
        val seed = 109974309727732L
        // firstOrNull stops at the first code with a non-null stamp; comparing the result with
        // null makes an empty entry list give false.
        return getEntries().firstOrNull { code ->
            val stamp = with(ReflectionCache.getField(8014710852987789117L, seed).get(null) as LicenseState) {
                // A static no-argument call yields the facade; when it is null the stamp is null
                // and the code counts as unlicensed.
                val facade = invokeUnwrapped(
                    ReflectionCache.getMethod(8014502453623972439L, seed), null, ReflectionCache.packArgs()
                ) as LicensingFacade?
                if (facade != null) {
                    invokeUnwrapped(
                        ReflectionCache.getMethod(8014598649526886718L, seed), facade, ReflectionCache.packArgs(code)
                    ) as String?
                } else {
                    null
                }
            }
            stamp != null
        } != null
    }

    /** True if any entry carries a stamp that passes the check matching its prefix. */
    fun verifySignedLicense(): Boolean {
        val seed = 48856318412763L
        // Splits one mixed value into a key and a salt: with keyMix 0x12345678, keyPrefixKey is
        // 0x1234 and keyPrefixSalt is 0x5678, passed as a char.
        val keyMix = seed xor 0x73d5d294fca7L
        val keyPrefixKey = keyMix ushr 16
        val keyPrefixSalt = (keyMix shl 48 ushr 48).toInt()
        // Each remaining key is the seed XORed with its own constant and passed to the matching
        // reflected call below.
        val signedPrefixKey = seed xor 0x4c9f630bc958L
        val rootCertificateKey = seed xor 0x260fb5a71de9L
        val secondRootCertificateKey = seed xor 0x3fea16a491baL
        val maxAgeMix = seed xor 0x6cf951d17be7L
        val maxAgeKey = maxAgeMix ushr 16
        val maxAgeSalt = (maxAgeMix shl 48 ushr 48).toInt()
        val eapPrefixKey = seed xor 0x6cd24257efcaL

        // Called afresh each time it is used, so the startsWith test and the substring length both
        // rely on it returning the same text on every call.
        fun keyPrefix(): String = invokeUnwrapped(
            ReflectionCache.getMethod(366258141147091493L, seed), null,
            ReflectionCache.packArgs(keyPrefixKey, keyPrefixSalt.toChar())
        ) as String

        fun signedPrefix(): String = invokeUnwrapped(
            ReflectionCache.getMethod(366384030225364646L, seed), null, ReflectionCache.packArgs(signedPrefixKey)
        ) as String

        fun eapPrefix(): String = invokeUnwrapped(
            ReflectionCache.getMethod(363233549184018889L, seed), null, ReflectionCache.packArgs(eapPrefixKey)
        ) as String

        fun licenseState(): LicenseState =
            ReflectionCache.getField(366675466052269330L, seed).get(null) as LicenseState

        // Any exception while handling a code becomes false through getOrDefault; a null facade or
        // stamp returns false for that code at once and moves on to the next one.
        return getEntries().firstOrNull { code ->
            licenseState().runCatching {
                val facade = invokeUnwrapped(
                    ReflectionCache.getMethod(366607888064153720L, seed), null, ReflectionCache.packArgs()
                ) as LicensingFacade? ?: return@firstOrNull false
                val stamp = invokeUnwrapped(
                    ReflectionCache.getMethod(366721661250784017L, seed), facade, ReflectionCache.packArgs(code)
                ) as String? ?: return@firstOrNull false

                // Branches are tried in order and the first matching prefix wins, so a stamp that
                // matches several prefixes is only checked by the earliest.
                when {
                    stamp.startsWith(keyPrefix()) -> {
                        val state = licenseState()
                        val payload = stamp.substring(keyPrefix().length)
                        state.runCatching {
                            // Negated: the stamp is accepted when the reflected call on the
                            // StringMatcher returns false for this code.
                            !(invokeUnwrapped(
                                ReflectionCache.getMethod(366288973061137389L, seed),
                                StringMatcher(payload),
                                ReflectionCache.packArgs(code)
                            ) as Boolean)
                        }.getOrDefault(false)
                    }
                    stamp.startsWith(signedPrefix()) -> {
                        val state = licenseState()
                        val payload = stamp.substring(signedPrefix().length)
                        state.runCatching {
                            // Fields 0 to 5 are fixed and every field from index 6 on is an
                            // intermediate certificate; too few fields, a non-numeric timestamp or
                            // bad Base64 throw, and runCatching turns that into false.
                            val parts = payload.split("")
                            val decoder = invokeUnwrapped(
                                ReflectionCache.getMethod(366461256294975170L, seed), null, ReflectionCache.packArgs()
                            ) as Base64.Decoder
                            val expectedId = parts[0]
                            val timestamp = parts[1].toLong()
                            val signedId = parts[2]
                            val algorithm = parts[3]
                            val signatureBytes = decoder.decode(parts[4].toByteArray(StandardCharsets.UTF_8))
                            val certificateBytes = decoder.decode(parts[5].toByteArray(StandardCharsets.UTF_8))
                            val intermediates: MutableCollection<ByteArray> = ArrayList()
                            for (index in 6 until parts.size) {
                                intermediates.add(decoder.decode(parts[index].toByteArray(StandardCharsets.UTF_8)))
                            }
                            // The signature algorithm is named by the stamp itself.
                            val signature = invokeUnwrapped(
                                ReflectionCache.getMethod(365951933510085726L, seed), null, ReflectionCache.packArgs(algorithm)
                            ) as Signature

                            // Two root certificates, turned into UTF-8 bytes, back the factory;
                            // the chain is built from the leaf bytes, the intermediates and the
                            // flag true, and a no-argument call on the chain yields the
                            // X509Certificate used for checking.
                            val certificate = with(licenseState()) {
                                val rootCertificate = invokeUnwrapped(
                                    ReflectionCache.getMethod(365994190403157092L, seed), null,
                                    ReflectionCache.packArgs(rootCertificateKey)
                                ) as String
                                val secondRootCertificate = invokeUnwrapped(
                                    ReflectionCache.getMethod(366106596342700808L, seed), null,
                                    ReflectionCache.packArgs(secondRootCertificateKey)
                                ) as String
                                val factory = CertificateFactoryWrapper(
                                    listOf(
                                        rootCertificate.toByteArray(StandardCharsets.UTF_8),
                                        secondRootCertificate.toByteArray(StandardCharsets.UTF_8)
                                    )
                                )
                                val chain = invokeUnwrapped(
                                    ReflectionCache.getMethod(366143525725018077L, seed), factory,
                                    ReflectionCache.packArgs(certificateBytes, intermediates, true)
                                )
                                invokeUnwrapped(
                                    ReflectionCache.getMethod(363438186583592610L, seed), chain, ReflectionCache.packArgs()
                                ) as X509Certificate
                            }

                            // The three calls on signature run in this order: set it up with the
                            // certificate, feed the signed data, then check signatureBytes.
                            invokeUnwrapped(
                                ReflectionCache.getMethod(363457834916392210L, seed), signature,
                                ReflectionCache.packArgs(certificate as Certificate)
                            )
                            // The signed data is the timestamp's decimal text joined to signedId,
                            // so both must match what was signed.
                            val signedData = timestamp.toString() + "" + signedId
                            invokeUnwrapped(
                                ReflectionCache.getMethod(363568985494283581L, seed), signature,
                                ReflectionCache.packArgs(signedData.toByteArray(StandardCharsets.UTF_8))
                            )
                            val verified = invokeUnwrapped(
                                ReflectionCache.getMethod(363664113267824325L, seed), signature,
                                ReflectionCache.packArgs(signatureBytes)
                            ) as Boolean

                            // The signature must verify and the id in the stamp must equal the
                            // signed id before age is considered.
                            if (verified && expectedId == signedId) {
                                val now = invokeUnwrapped(
                                    ReflectionCache.getMethod(455134239087886726L, seed), null, ReflectionCache.packArgs()
                                ) as Long
                                // abs makes future timestamps count too: now 1000 and timestamp
                                // 1300 give age 300, which passes only if maxAge is above 300.
                                val age = Math.abs(now - timestamp)
                                val maxAge = invokeUnwrapped(
                                    ReflectionCache.getMethod(363135097351735710L, seed), null,
                                    ReflectionCache.packArgs(maxAgeKey, maxAgeSalt.toChar())
                                ) as Long
                                age < maxAge
                            } else {
                                false
                            }
                        }.getOrDefault(false)
                    }
                    // On a non-EAP build this branch is skipped and the stamp falls through to
                    // false.
                    stamp.startsWith(eapPrefix()) && ApplicationInfoImpl.getShadowInstance().isEAP -> {
                        val state = licenseState()
                        val payload = stamp.substring(eapPrefix().length)
                        // Valid while the expiry time in the payload is still ahead
                        state.runCatching {
                            // The payload is read as epoch milliseconds; a non-numeric payload
                            // throws and yields false.
                            Date().before(Date(payload.toLong()))
                        }.getOrDefault(false)
                    }
                    else -> false
                }
            }.getOrDefault(false)
        } != null
    }

    /**
     * Rethrows the target's exception so that callers and their runCatching see the real cause.
     */
    private fun invokeUnwrapped(method: Method, receiver: Any?, arguments: Array<out Any?>): Any? =
        try {
            method.invoke(receiver, *arguments)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

    private fun decryptString(id: Int, salt: Int, seed: Int): String {
        // The low 16 bits of id xor seed xor the constant select the cache slot; both arrays have
        // nine entries, so only slots 0 to 8 are usable.
        val index = (id xor seed xor 0xfffffcee.toInt()) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            val key = keyTable[chars[0].code and 0xff]
            val mixed = salt xor seed
            // Low byte of salt xor seed minus key, wrapped into 0..255: a low byte of 10 with key
            // 30 gives -20, then 236.
            var evenKey = (mixed and 0xff) - key
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key uses the second byte of the same mix in the same way.
            var oddKey = ((mixed and 0xffff) ushr 8) - key
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions are two independent streams; after each char its key is
            // rotated right by 3 within 8 bits and XORed with the decoded char, e.g. key 1 and
            // decoded 65 give (0 or 32) xor 65 = 97, so every char depends on the output before
            // it.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Cached and interned, so later calls for this index skip decoding.
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }
}
