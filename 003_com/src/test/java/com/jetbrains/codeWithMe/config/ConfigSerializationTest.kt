/*
 * Checks the config serializers against the default Json instance. The first test round-trips a
 * ConnectionInfo and inspects the text: URIs are plain strings, settings are a flat object, and no
 * token field appears while it is left at its default. The second test covers the serializer
 * accessors and providers for options, events, results and free-form values, including how they
 * refuse nested or non-object input.
 */
package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class ConfigSerializationTest {
  @Test
  fun `a connection config goes through JSON and back unchanged, without its defaults`() {
    val info = ConnectionInfo(
      name = "dev box",
      primaryUri = URI("tcp://host.example:5990"),
      secondaryUri = URI("quic://host.example:5991"),
      settings = Settings(mapOf("compression" to "on")),
      capabilities = setOf(Capability("terminal")),
      participants = listOf(Participant("ann")),
      tlsConfig = TlsConfig(certificateFingerprint = "ab:cd"),
    )
    // The default Json leaves out properties that still hold their defaults, which is what the
    // token check below relies on.
    val text = Json.encodeToString(ConnectionInfo.serializer(), info)
    assertEquals(info, Json.decodeFromString(ConnectionInfo.serializer(), text))
    // The regex captures the quoted value after "primaryUri", so the URI must be written as a JSON
    // string, not as an object.
    assertEquals(""""tcp://host.example:5990"""", Regex(""""primaryUri":("[^"]*")""").find(text)!!.groupValues[1])
    assertEquals("""{"compression":"on"}""", Regex(""""settings":(\{[^}]*})""").find(text)!!.groupValues[1])
    assertFalse("token" in text)
  }

  @Test
  fun `the serializer accessors and providers write their values and refuse what they can't hold`() {
    val options = Options(mapOf("repository" to "https://plugins.example"))
    assertEquals(options, Json.decodeFromString(ValueSerializers.serializer(), Json.encodeToString(ValueSerializers.serializer(), options)))
    assertEquals("\"started\"", Json.encodeToString(EventSerializers.serializer(), Event("started")))
    assertEquals(Result("ok"), Json.decodeFromString(ResultSerializers.serializer(), "\"ok\""))

    val objects = ObjectSerializerProvider.instance()
    // 5990L rather than 5990, because whole numbers are read back as Long, and an Int would not
    // compare equal to it.
    val value = mapOf("name" to "x", "port" to 5990L, "secure" to true, "note" to null)
    assertEquals(value, Json.decodeFromString(objects, Json.encodeToString(objects, value)))
    // The outer object is accepted; the nested object value is what gets refused.
    assertThrows(SerializationException::class.java) { Json.decodeFromString(objects, """{"nested":{"a":1}}""") }
    // An array at the top level is not a plain value.
    assertThrows(SerializationException::class.java) { Json.decodeFromString(ValueSerializerProvider.instance(), "[1]") }
  }
}
