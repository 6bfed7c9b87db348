/*
 * Holds the kotlinx.serialization serializers for the config types. URIs, events and results
 * travel as JSON strings, and settings and options as JSON objects of strings through one shared
 * map serializer. Free-form values go through toJson and fromJson, which accept only null,
 * strings, numbers and booleans. ValueSerializer and ObjectSerializer cast their encoder or
 * decoder to the JSON variants, so they work only with the Json format; any other format fails
 * with a ClassCastException.
 */
package com.jetbrains.codeWithMe.config

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** A URI as its string. */
object UriSerializer : KSerializer<URI> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.net.URI", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: URI) = encoder.encodeString(value.toString())
  /**
   * URI's constructor parses the decoded string, so a malformed address fails with
   * URISyntaxException rather than SerializationException.
   */
  override fun deserialize(decoder: Decoder): URI = URI(decoder.decodeString())
}

/**
 * Shared by SettingsSerializer and OptionsSerializer, so both report the same map descriptor and
 * write a flat JSON object such as {"compression":"on"}.
 */
private val stringMap = MapSerializer(String.serializer(), String.serializer())

object SettingsSerializer : KSerializer<Settings> {
  override val descriptor: SerialDescriptor = stringMap.descriptor
  override fun serialize(encoder: Encoder, value: Settings) = stringMap.serialize(encoder, value.values)
  override fun deserialize(decoder: Decoder): Settings = Settings(stringMap.deserialize(decoder))
}

object OptionsSerializer : KSerializer<Options> {
  override val descriptor: SerialDescriptor = stringMap.descriptor
  override fun serialize(encoder: Encoder, value: Options) = stringMap.serialize(encoder, value.values)
  override fun deserialize(decoder: Decoder): Options = Options(stringMap.deserialize(decoder))
}

object EventSerializer : KSerializer<Event> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Event", PrimitiveKind.STRING)
  /**
   * Only the name is written, so an Event is the bare JSON string, for example "started".
   */
  override fun serialize(encoder: Encoder, value: Event) = encoder.encodeString(value.name)
  override fun deserialize(decoder: Decoder): Event = Event(decoder.decodeString())
}

object ResultSerializer : KSerializer<Result> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Result", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: Result) = encoder.encodeString(value.value)
  override fun deserialize(decoder: Decoder): Result = Result(decoder.decodeString())
}

/** A plain JSON value: a string, number, boolean or null. */
class ValueSerializer : KSerializer<Any?> {
  /**
   * The descriptor says string, but the JSON encoder below writes whatever element toJson builds,
   * so numbers, booleans and null go out in their own JSON form.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Value", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: Any?) = (encoder as JsonEncoder).encodeJsonElement(toJson(value))
  override fun deserialize(decoder: Decoder): Any? = fromJson((decoder as JsonDecoder).decodeJsonElement())
}

/** A JSON object of plain values, as a map. */
class ObjectSerializer : KSerializer<Map<String, Any?>> {
  override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor
  override fun serialize(encoder: Encoder, value: Map<String, Any?>) =
    (encoder as JsonEncoder).encodeJsonElement(JsonObject(value.mapValues { toJson(it.value) }))
  override fun deserialize(decoder: Decoder): Map<String, Any?> {
    val element = (decoder as JsonDecoder).decodeJsonElement()
    // An array, string or number at the top level is refused here. A nested object or array inside
    // the map is refused later by fromJson, as with {"nested":{"a":1}}.
    if (element !is JsonObject) throw SerializationException("expected a JSON object, got $element")
    return element.mapValues { fromJson(it.value) }
  }
}

/**
 * Numbers stay JSON numbers, so 5990L is written as 5990. Maps, lists and any other objects are
 * refused rather than turned into strings.
 */
private fun toJson(value: Any?): JsonElement = when (value) {
  null -> JsonNull
  is String -> JsonPrimitive(value)
  is Number -> JsonPrimitive(value)
  is Boolean -> JsonPrimitive(value)
  else -> throw SerializationException("not a plain value: $value")
}

/**
 * A quoted JSON string stays a String even when it looks like a number. An unquoted primitive is
 * tried as a boolean, then a Long, then a Double. So 5990 comes back as the Long 5990L and 1.5 as
 * the Double 1.5, and an Int that was written comes back as a Long.
 */
private fun fromJson(element: JsonElement): Any? = when {
  element is JsonNull -> null
  // Objects and arrays end up here.
  element !is JsonPrimitive -> throw SerializationException("not a plain value: $element")
  element.isString -> element.content
  else -> element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
}
