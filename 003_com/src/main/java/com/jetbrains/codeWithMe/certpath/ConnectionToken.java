package com.jetbrains.codeWithMe.certpath;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.reflect.ReflectionCache;

public class ConnectionToken {
	private static final String EMPTY = "";

	// Per-position mask applied to each packed chunk of the string table.
	private static final int[] CHUNK_MASK = {63, 34, 17, 79, 94, 40, 126};

	// Substitution table used to derive the decryption keys from the first character.
	private static final int[] KEY_TABLE = {
			178, 38, 103, 123, 5, 13, 87, 216, 202, 2, 24, 21, 237, 65, 52, 112,
			46, 36, 104, 211, 205, 203, 35, 181, 162, 120, 150, 137, 29, 243, 139, 18,
			134, 182, 138, 230, 212, 196, 26, 54, 55, 217, 255, 201, 146, 88, 19, 121,
			105, 1, 166, 119, 51, 172, 167, 77, 7, 108, 204, 107, 238, 90, 57, 142,
			122, 218, 93, 223, 4, 140, 110, 22, 11, 153, 192, 240, 129, 48, 184, 239,
			242, 168, 39, 215, 175, 224, 92, 0, 14, 247, 95, 47, 155, 171, 248, 236,
			99, 227, 96, 158, 189, 118, 195, 82, 233, 78, 113, 89, 147, 132, 81, 49,
			79, 106, 154, 44, 222, 128, 185, 197, 241, 97, 141, 164, 30, 50, 149, 127,
			180, 59, 28, 102, 209, 145, 16, 126, 174, 76, 124, 246, 10, 254, 62, 144,
			42, 66, 41, 160, 17, 159, 37, 60, 64, 188, 69, 32, 152, 20, 53, 100,
			8, 187, 135, 191, 63, 75, 115, 31, 173, 148, 114, 73, 109, 207, 130, 83,
			235, 133, 27, 177, 86, 165, 229, 23, 3, 58, 200, 72, 194, 190, 74, 193,
			12, 210, 94, 249, 111, 179, 208, 56, 91, 186, 84, 199, 231, 220, 70, 232,
			45, 245, 253, 68, 206, 143, 80, 161, 15, 226, 250, 176, 169, 6, 125, 151,
			214, 71, 251, 136, 225, 170, 85, 198, 228, 219, 33, 244, 221, 9, 183, 131,
			156, 117, 234, 67, 116, 101, 252, 213, 34, 43, 163, 157, 40, 61, 98, 25
	};

	private static final CertPathBuilderValidator validator;
	private static final CertPathBuilderValidator alternateValidator;
	private static final Function<Map<String, JsonElement>, String> kindReader;
	private static final Function<Map<String, JsonElement>, String> nameReader;
	private static final Function<Map<String, JsonElement>, String> hostReader;
	private static final Function<Map<String, JsonElement>, String> userReader;
	private static final Function<Map<String, JsonElement>, String> emailReader;
	private static final Function<Map<String, JsonElement>, Boolean> enabledReader;
	private static final Function<Map<String, JsonElement>, String> titleReader;
	private static final Function<Map<String, JsonElement>, String> labelReader;
	private static final Function<Map<String, JsonElement>, Integer> countReader;
	private static final Function<Map<String, JsonElement>, Boolean> activeReader;
	private static final Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemsReader;
	private static final Function<Map<String, JsonElement>, String> keyReader;
	private static final Function<Map<String, JsonElement>, LocalDate> startDateReader;
	private static final Function<Map<String, JsonElement>, LocalDate> endDateReader;
	private static final Function<Map<String, JsonElement>, Boolean> destructiveReader;
	private static final Function<Map<String, JsonElement>, Map<String, JsonElement>> entryReader;
	private static final Function<Map<String, JsonElement>, String> entryKeyReader;
	private static final Function<Map<String, JsonElement>, String> entryValueReader;
	private static final Function<Map<String, JsonElement>, String> entryLabelReader;
	private final String source;
	private final Map<String, JsonElement> entries;
	private static final String[] encryptedStrings;
	private static final String[] decryptedStrings;

	static {
		long seed = 131677699689956L;

		// Unpacks the string table: two packed sources of length-prefixed chunks.
		String[] strings = new String[24];
		int count = 0;
		String packed = "";
		int length = packed.length();
		int chunkLength = '\u0015';
		int key = 34;
		boolean lastSource = false;
		int index = -1;
		while (true) {
			index++;
			char[] chars = packed.substring(index, index + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ (key ^ CHUNK_MASK[k % 7]));
			}
			strings[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < length) {
				chunkLength = packed.charAt(index);
				continue;
			}
			if (lastSource) {
				break;
			}
			packed = "";
			length = packed.length();
			chunkLength = '\u000b';
			key = 32;
			index = -1;
			lastSource = true;
		}
		encryptedStrings = strings;
		decryptedStrings = new String[24];

		validator = (CertPathBuilderValidator) invoke(ReflectionCache.getMethod(-3561882866135434506L, seed), null,
				ReflectionCache.packArgs());
		alternateValidator = (CertPathBuilderValidator) invoke(ReflectionCache.getMethod(-3561657768287232679L, seed), null,
				ReflectionCache.packArgs());
		kindReader = stringField(decrypt(1702599300 + (char) -17262, -1702599300 + -(char) -9140, (int) seed));
		nameReader = stringField(decrypt(1702599300 + (char) -17261, 1702599300 + 28554, (int) seed));
		hostReader = stringField(decrypt(1702599300 + (char) -17260, -1702599300 - 27098, (int) seed));
		userReader = stringField(decrypt(1702599300 + (char) -17259, -1702599300 + -(char) -30589, (int) seed));
		emailReader = stringField(decrypt(1702599300 + (char) -17258, -1702599300 + -(char) -31402, (int) seed));
		enabledReader = boolField(decrypt(1702599300 + (char) -17257, -1702599300 + -(char) -8449, (int) seed));
		titleReader = stringField(decrypt(1702599300 + (char) -17256, 1702599300 + (char) -21266, (int) seed));
		labelReader = stringField(decrypt(1702599300 + (char) -17255, 1702599300 + 26313, (int) seed));
		countReader = intField(decrypt(1702599300 + (char) -17254, 1702599300 + (char) -15874, (int) seed));
		activeReader = boolField(decrypt(1702599300 + (char) -17253, 1702599300 + (char) -31737, (int) seed));
		itemsReader = itemsField(decrypt(1702599300 + (char) -17284, -1702599300 - 27626, (int) seed));
		keyReader = stringField(decrypt(1702599300 + (char) -17283, 1702599300 + (char) -7348, (int) seed));
		startDateReader = dateField(decrypt(1702599300 + (char) -17282, 1702599300 + (char) -22000, (int) seed));
		endDateReader = dateField(decrypt(1702599300 + (char) -17281, 1702599300 + 29081, (int) seed));
		destructiveReader = boolField(decrypt(1702599300 + (char) -17280, 1702599300 + (char) -27117, (int) seed));
		entryReader = mapField(decrypt(1702599300 + (char) -17279, -1702599300 - 26606, (int) seed),
				(Function<JsonElement, Map<String, JsonElement>>) element -> {
					if (!(element instanceof JsonObject)) return Collections.emptyMap();
					return (JsonObject) element;
				});
		entryKeyReader = stringField(decrypt(1702599300 + (char) -17264, 1702599300 + (char) -24818, (int) seed));
		entryValueReader = stringField(decrypt(1702599300 + (char) -17278, 1702599300 + (char) -14534, (int) seed));
		entryLabelReader = stringField(decrypt(1702599300 + (char) -17277, 1702599300 + 28199, (int) seed));
	}

	public ConnectionToken(String source) throws Exception {
		this(source, false);
	}

	public ConnectionToken(String source, boolean alternate) throws Exception {
		long seed = 63436746150932L;
		this.source = source;
		var parts = source.split("");
		if (parts.length != 4) throw new CertPathException(decrypt(-79166280 - 13784, 79166280 + 18262, (int) seed));
		Json.Default json = Json.Default;
		var root = json.parseToJsonElement(decode(parts[1], parts[2], parts[3], alternate));
		if (!(root instanceof JsonObject)) throw new CertPathException(decrypt(-79166280 - 13783, 79166280 + 5438, (int) seed));
		this.entries = (JsonObject) root;
		var header = parts[0];
		var expected = (String) invoke(ReflectionCache.getMethod(6303395036664473977L, seed), this, ReflectionCache.packArgs());
		if (!header.equals(expected)) throw new CertPathException(decrypt(-79166280 - 13782, 79166280 + 3227, (int) seed));
	}

	public static ConnectionToken findMatching(String token, Iterable<String> keys) {
		long seed = 113675743818640L;
		try {
			if (token != null) {
				var wanted = (HashSet<?>) invoke(ReflectionCache.getMethod(8141978943992225769L, seed), null,
						ReflectionCache.packArgs(keys, new HashSet()));
				if (!wanted.isEmpty()) {
					var candidate = new ConnectionToken(token);
					for (String key : candidate.getKeys()) {
						if (wanted.contains(key)) return candidate;
					}
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public String getSource() {
		return source;
	}

	public @Nullable String getKind() {
		long seed = 87598290412135L;
		return (String) ((Function) read(ReflectionCache.getField(-6843126534830635886L, seed), null)).apply(entries);
	}

	public @Nullable String getName() {
		long seed = 72943389228239L;
		return (String) ((Function) read(ReflectionCache.getField(-4638452369318826568L, seed), null)).apply(entries);
	}

	public @Nullable String getHost() {
		long seed = 100035055868871L;
		return (String) ((Function) read(ReflectionCache.getField(6388534722981014041L, seed), null)).apply(entries);
	}

	public @Nullable String getUser() {
		long seed = 15117840772042L;
		return (String) ((Function) read(ReflectionCache.getField(7546408959032005240L, seed), null)).apply(entries);
	}

	public @Nullable String getEmail() {
		long seed = 42108355528151L;
		return (String) ((Function) read(ReflectionCache.getField(-4132196803463378156L, seed), null)).apply(entries);
	}

	public boolean isEnabled() {
		long seed = 25080547494571L;
		return Boolean.TRUE.equals(((Function) read(ReflectionCache.getField(-3901381343040128781L, seed), null)).apply(entries));
	}

	public boolean isActive() {
		long seed = 93550231774859L;
		return Boolean.TRUE.equals(((Function) read(ReflectionCache.getField(7348648863601677904L, seed), null)).apply(entries));
	}

	public @Nullable String getTitle() {
		long seed = 16816088603708L;
		return (String) ((Function) read(ReflectionCache.getField(-2356171509833524870L, seed), null)).apply(entries);
	}

	public @Nullable String getLabel() {
		long seed = 63899766204481L;
		return (String) ((Function) read(ReflectionCache.getField(-6111254443483295825L, seed), null)).apply(entries);
	}

	public int getCount() {
		long seed = 111975392841763L;
		var count = (Integer) ((Function) read(ReflectionCache.getField(-7830949078227550071L, seed), null)).apply(entries);
		if (count == null) return 0;
		return count;
	}

	public @NotNull Iterable<String> getKeys() {
		long seed = 70305539247572L;
		Object[] mapArgs = ReflectionCache.packArgs(
				(Iterable) ((Function) read(ReflectionCache.getField(5667158557085388000L, seed), null)).apply(entries),
				read(ReflectionCache.getField(5667285640586151240L, seed), null));
		var mapped = invoke(ReflectionCache.getMethod(5667293355291575838L, seed), null, mapArgs);
		Object[] filterArgs = ReflectionCache.packArgs(mapped, (Predicate<String>) Objects::nonNull);
		return (Iterable<String>) invoke(ReflectionCache.getMethod(5667389750754055761L, seed), null, filterArgs);
	}

	public @Nullable LocalDate getStartDate(String name) {
		long seed = 107297204507771L;
		var reader = (Function) read(ReflectionCache.getField(-7563350314637730258L, seed), null);
		return (LocalDate) reader.apply(findEntry(name));
	}

	public @Nullable LocalDate getEndDate(String name) {
		long seed = 96048965517992L;
		var reader = (Function) read(ReflectionCache.getField(-9089618390709687392L, seed), null);
		return (LocalDate) reader.apply(findEntry(name));
	}

	public boolean isDestructive(String name) {
		long seed = 8600622374730L;
		var reader = (Function) read(ReflectionCache.getField(-7189562532756918880L, seed), null);
		return Boolean.TRUE.equals(reader.apply(findEntry(name)));
	}

	// A missing entry counts as expired; an entry without a date never expires.
	public boolean isExpired(String name) {
		long seed = 12754327990986L;
		var entry = findEntry(name);
		if (entry.isEmpty()) return true;
		var date = (LocalDate) ((Function) read(ReflectionCache.getField(8194700814630837186L, seed), null)).apply(entry);
		if (date == null) return false;
		var today = LocalDate.now();
		return date.isBefore(today) && date.plusDays(1 + getCount()).isBefore(today);
	}

	public int getInt(String name) {
		long seed = 135025476619676L;
		try {
			var v = getKey(name, decrypt(-294776430 - -17881, -294776430 - -8953, (int) seed));
			if (v == null) return -1;
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public @Nullable Boolean getBool(String name) {
		long seed = 108620349216744L;
		var entry = findEntry(name);
		var value = (Map) ((Function) read(ReflectionCache.getField(-7738174756827725399L, seed), null)).apply(entry);
		var v = (String) ((Function) read(ReflectionCache.getField(-7738248453702555227L, seed), null)).apply(value);
		if (v == null) return null;
		return Boolean.parseBoolean(v);
	}

	public @Nullable String getString(String name) {
		long seed = 139633167816833L;
		var entry = findEntry(name);
		var value = (Map) ((Function) read(ReflectionCache.getField(-2597056109467742528L, seed), null)).apply(entry);
		return (String) ((Function) read(ReflectionCache.getField(-2596932613035701517L, seed), null)).apply(value);
	}

	public @Nullable String getKey(String name, String fieldName) {
		long seed = 89138268975177L;
		Function reader;
		if (decrypt(-517726500 - -3037, -517726500 - -9571, (int) seed).equals(fieldName)) {
			reader = (Function) read(ReflectionCache.getField(-5531055751366677339L, seed), null);
		} else {
			reader = (Function) invoke(ReflectionCache.getMethod(-5531471162517747049L, seed), null,
					ReflectionCache.packArgs(fieldName));
		}
		var extractor = (Function) read(ReflectionCache.getField(-5531184680915917304L, seed), null);
		var entry = findEntry(name);
		return (String) reader.apply((Map) extractor.apply(entry));
	}

	private @NotNull Map<String, JsonElement> findEntry(String name) {
		long seed = 122583950600931L;
		var items = (Iterable) ((Function) read(ReflectionCache.getField(-6227745861522805801L, seed), null)).apply(entries);
		for (Object item : items) {
			var map = (Map<String, JsonElement>) item;
			if (name.equals(((Function) read(ReflectionCache.getField(-6228074972398837121L, seed), null)).apply(map))) return map;
		}
		return Collections.emptyMap();
	}

	// Validates the certificate chain, then checks the payload signature with the validated certificate's key.
	private static String decode(String payload, String signature, String chain, boolean alternate) throws Exception {
		long seed = 102788346011100L;
		var checker = new SignatureChecker();
		CertPathBuilderValidator chosen;
		if (alternate) {
			chosen = (CertPathBuilderValidator) read(ReflectionCache.getField(-2400413150072948384L, seed), null);
		} else {
			chosen = (CertPathBuilderValidator) read(ReflectionCache.getField(-2400167442730093430L, seed), null);
		}
		var chainBytes = (byte[]) invoke(ReflectionCache.getMethod(-2400242337125121875L, seed), null,
				ReflectionCache.packArgs(chain));
		var result = (ValidationResult) invoke(ReflectionCache.getMethod(-2372345270370382374L, seed), chosen,
				ReflectionCache.packArgs(chainBytes, Collections.emptySet(), false));
		var certificate = invoke(ReflectionCache.getMethod(-2374452493708405595L, seed), result, ReflectionCache.packArgs());
		var publicKey = invoke(ReflectionCache.getMethod(-2393960781655865924L, seed), certificate, ReflectionCache.packArgs());
		invoke(ReflectionCache.getMethod(-2400012332658449728L, seed), checker, ReflectionCache.packArgs(publicKey));
		var payloadBytes = (byte[]) invoke(ReflectionCache.getMethod(-2400242337125121875L, seed), null,
				ReflectionCache.packArgs(payload));
		invoke(ReflectionCache.getMethod(-2400128071922540192L, seed), checker,
				ReflectionCache.packArgs(payloadBytes, 0, payloadBytes.length));
		var signatureBytes = (byte[]) invoke(ReflectionCache.getMethod(-2400242337125121875L, seed), null,
				ReflectionCache.packArgs(signature));
		boolean valid = (Boolean) invoke(ReflectionCache.getMethod(-2399894740108092972L, seed), checker,
				ReflectionCache.packArgs(signatureBytes));
		if (valid) {
			return new String(payloadBytes, StandardCharsets.UTF_8);
		}
		throw new CertPathException(decrypt(-1188673830 - -83, 1188673830 - 11871, (int) seed));
	}

	private static Function<Map<String, JsonElement>, Integer> intField(String name) {
		return mapField(name, (Function<JsonElement, Integer>) element -> {
			if (!(element instanceof JsonPrimitive)) return null;
			var primitive = (JsonPrimitive) element;
			if (primitive.isString()) {
				return null;
			}
			try {
				return Integer.parseInt(primitive.getContent());
			} catch (NumberFormatException ignored) {
				return null;
			}
		});
	}

	private static Function<Map<String, JsonElement>, String> stringField(String name) {
		return mapField(name, (Function<JsonElement, String>) element -> {
			if (!(element instanceof JsonPrimitive)) return null;
			var primitive = (JsonPrimitive) element;
			if (!primitive.isString()) {
				return null;
			}
			return primitive.getContent();
		});
	}

	private static Function<Map<String, JsonElement>, Boolean> boolField(String name) {
		return mapField(name, (Function<JsonElement, Boolean>) element -> {
			if (!(element instanceof JsonPrimitive)) return null;
			var primitive = (JsonPrimitive) element;
			if (primitive.isString()) {
				return null;
			}
			return Boolean.parseBoolean(primitive.getContent());
		});
	}

	private static Function<Map<String, JsonElement>, LocalDate> dateField(String name) {
		return mapField(name, (Function<JsonElement, LocalDate>) element -> {
			if (!(element instanceof JsonPrimitive)) return null;
			var primitive = (JsonPrimitive) element;
			if (!primitive.isString()) {
				return null;
			}
			return parseDate(primitive.getContent());
		});
	}

	public static @Nullable LocalDate parseDate(@NotNull String value) {
		try {
			return LocalDate.parse(value);
		} catch (DateTimeParseException ignored) {
			return null;
		}
	}

	private static Function<Map<String, JsonElement>, Iterable<Map<String, JsonElement>>> itemsField(String name) {
		return mapField(name, (Function<JsonElement, Iterable<Map<String, JsonElement>>>) element -> {
			long seed = 101486978134340L;
			if (!(element instanceof JsonArray)) return Collections.emptyList();
			var objects = invoke(ReflectionCache.getMethod(-993563805090792818L, seed), null,
					ReflectionCache.packArgs((JsonArray) element,
							(Function<JsonElement, JsonObject>) value -> value instanceof JsonObject ? (JsonObject) value : null));
			return (Iterable<Map<String, JsonElement>>) invoke(ReflectionCache.getMethod(-993325950629041471L, seed), null,
					ReflectionCache.packArgs(objects, (Predicate<Map>) Objects::nonNull));
		});
	}

	private static <T> Function<Map<String, JsonElement>, T> mapField(String name, Function<JsonElement, T> mapper) {
		return map -> mapper.apply(map.get(name));
	}

	private static Object invoke(Method method, Object target, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw sneakyThrow(e.getTargetException());
		} catch (IllegalAccessException e) {
			throw sneakyThrow(e);
		}
	}

	private static Object read(Field field, Object target) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw sneakyThrow(e);
		}
	}

	private static String decrypt(int index, int seed, int salt) {
		int slot = (index ^ salt ^ 0xffff9af4) & 0xffff;
		if (decryptedStrings[slot] == null) {
			char[] chars = encryptedStrings[slot].toCharArray();
			int base = KEY_TABLE[chars[0] & 0xff];
			int mixed = seed ^ salt;
			int evenKey = (mixed & 0xff) - base;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((mixed & 0xffff) >>> 8) - base;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int k = 0; k < chars.length; k++) {
				if (k % 2 == 0) {
					chars[k] = (char) (chars[k] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
				} else {
					chars[k] = (char) (chars[k] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
				}
			}
			decryptedStrings[slot] = new String(chars).intern();
		}
		return decryptedStrings[slot];
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
