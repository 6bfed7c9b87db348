package com.intellij.ide.remote;

import com.intellij.account.model.ComponentRef;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.licensing.LicenseResult;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import app.reflect.ReflectionCache;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileBackedItem implements SessionChannel {

  private static final Logger LOG;

  @NotNull private final ActionContext owner;
  private final String label;
  private final Date modified;
  private final Date created;
  private final String name;
  private final String kind;

  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  // builds the encoded string table used by decode()
  static {
    long key = 113652891035705L;
    String[] table = new String[20];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int mask = 22;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mix;
        switch (index % 7) {
          case 0: mix = 98; break;
          case 1: mix = 22; break;
          case 2: mix = 59; break;
          case 3: mix = 21; break;
          case 4: mix = 77; break;
          case 5: mix = 7; break;
          default: mix = 105; break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ mix));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      mask = 103;
      lastBlob = true;
    }
    STRINGS = table;
    STRING_CACHE = new String[20];
    LOG = Logger.getInstance(decode(-533585970 - -25836, -533585970 - -(char) -14477, (int) key));
  }

  public FileBackedItem(
    @NotNull ActionContext owner,
    Date created,
    Date modified,
    @Nullable String label,
    @NonNls String name,
    @NonNls long key,
    char keyTail,
    @NonNls String kind
  ) {
    long combinedKey = key << 16 | (long) keyTail << 48 >>> 48;
    this.owner = owner;
    this.name = name;
    this.kind = kind;
    this.created = created;
    this.modified = modified;
    this.label = label;
  }

  @Override
  public boolean exists2(long key) {
    try {
      return new File((String) ReflectionCache.getField(1999748534541728709L, key).get(this)).exists();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public boolean delete(long key) {
    try {
      return FileUtil.delete(new File((String) ReflectionCache.getField(-1240503721849696563L, key).get(this)));
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public void save(long key, ComponentRef entry) throws ReflectiveFailure {
    try {
      long buildKey = key ^ 0x2c0d4ed5b851L;
      long writeKeyFull = key ^ 0x21be248a2c90L;
      long writeKey = writeKeyFull >>> 16;
      int writeKeyTail = (int) (writeKeyFull << 48 >>> 48);
      long serializeKey = key ^ 0x6f635844e740L;
      long valueKey = key ^ 0x3297025d97b1L;
      int[] versions = BuildVersions.current();
      try {
        try (OutputStream stream = new BufferedOutputStream(new FileOutputStream(
          (String) ReflectionCache.getField(906249534966115478L, key).get(this)))) {
          // two-byte header
          stream.write(255);
          stream.write(255);
          boolean matches = entry instanceof BuildInfo;
          if (versions == null) {
            if (matches) {
              BuildInfo info = (BuildInfo) entry;
              Object[] getterArguments = ReflectionCache.packArgs(buildKey);
              Method getter = ReflectionCache.getMethod(1032017648648400554L, key);
              String value;
              try {
                value = (String) getter.invoke(info, getterArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] writeArguments = ReflectionCache.packArgs(stream, writeKey, (char) writeKeyTail,
                decode(-1283961720 - 10587, -1283961720 - -1657, (int) key) + value);
              Method writer = ReflectionCache.getMethod(906295596342955094L, key);
              try {
                writer.invoke(null, writeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            matches = entry instanceof AssetResponse;
          }
          if (key > 0L && versions == null) {
            if (matches) {
              Object[] headerArguments = ReflectionCache.packArgs(stream, writeKey, (char) writeKeyTail,
                decode(-1283961720 - 10588, -1283961720 - -8622, (int) key));
              Method headerWriter = ReflectionCache.getMethod(906295596342955094L, key);
              try {
                headerWriter.invoke(null, headerArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Method encoderFactory = ReflectionCache.getMethod(903257253419561337L, key);
              Object encoder;
              try {
                encoder = encoderFactory.invoke(null, ReflectionCache.packArgs());
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] serializeArguments = ReflectionCache.packArgs(serializeKey, (AssetResponse) entry);
              Method serializer = ReflectionCache.getMethod(905843052907760864L, key);
              byte[] bytes;
              try {
                bytes = (byte[]) serializer.invoke(null, serializeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encodeArguments = ReflectionCache.packArgs(bytes);
              Method encode = ReflectionCache.getMethod(906205015857529433L, key);
              Object encoded;
              try {
                encoded = encode.invoke(encoder, encodeArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] bodyArguments = ReflectionCache.packArgs(stream, writeKey, (char) writeKeyTail, encoded);
              Method bodyWriter = ReflectionCache.getMethod(906295596342955094L, key);
              try {
                bodyWriter.invoke(null, bodyArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            matches = entry instanceof ValueEntry;
          }
          if (matches) {
            Object[] headerArguments = ReflectionCache.packArgs(stream, writeKey, (char) writeKeyTail,
              decode(-1283961720 - 10585, 1283961720 - 12019, (int) key));
            Method headerWriter = ReflectionCache.getMethod(906295596342955094L, key);
            try {
              headerWriter.invoke(null, headerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] valueArguments = ReflectionCache.packArgs(valueKey);
            Method valueGetter = ReflectionCache.getMethod(974550223095491815L, key);
            Object value;
            try {
              value = valueGetter.invoke(entry, valueArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] bodyArguments = ReflectionCache.packArgs(stream, writeKey, (char) writeKeyTail, value);
            Method bodyWriter = ReflectionCache.getMethod(906295596342955094L, key);
            try {
              bodyWriter.invoke(null, bodyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable failure) {
        Logger logger = (Logger) ReflectionCache.getField(905624724506516386L, key).get(null);
        String message = failure.getMessage();
        logger.info(decode(-1283961720 - 10586, 1283961720 + 13757, (int) key) + message);
        throw new PluginEntry(this, failure);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static byte[] serialize(long key, AssetResponse response) throws IOException {
    try {
      long firstKey = key ^ 0x76d630dcb9e3L;
      long secondKey = key ^ 0x3bbb070610f4L;
      long thirdKey = key ^ 0x7a9c4e3bcf1eL;
      int[] versions = BuildVersions.current();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
        Object[] firstArguments = ReflectionCache.packArgs(firstKey);
        Method firstGetter = ReflectionCache.getMethod(-1644310613801167006L, key);
        String first;
        try {
          first = (String) firstGetter.invoke(response, firstArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        out.writeUTF(first);
        Object[] secondArguments = ReflectionCache.packArgs(secondKey);
        Method secondGetter = ReflectionCache.getMethod(-1644154939502336251L, key);
        String second;
        try {
          second = (String) secondGetter.invoke(response, secondArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (versions == null && second == null) {
          second = "";
        }
        out.writeUTF(second);
        Object[] thirdArguments = ReflectionCache.packArgs(thirdKey);
        Method thirdGetter = ReflectionCache.getMethod(-1644174907964767505L, key);
        Object part;
        try {
          part = thirdGetter.invoke(response, thirdArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Method textGetter = ReflectionCache.getMethod(-1454050328267184297L, key);
        String third;
        try {
          third = (String) textGetter.invoke(part, ReflectionCache.packArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (versions == null && third == null) {
          third = "";
        }
        out.writeUTF(third);
      }
      return bytes.toByteArray();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private ComponentRef parseEntry(String line, long key) {
    try {
      long assetKey = key ^ 0xe53a405cf27L;
      long validatorKey = key ^ 0x2e26fff99bd9L;
      int[] versions = BuildVersions.current();
      boolean matches = line.startsWith(decode(-1129430190 - -(char) -31812, -1129430190 - -20504, (int) key));
      if (versions == null) {
        if (matches) {
          Object[] arguments = ReflectionCache.packArgs(assetKey,
            line.substring(decode(-1129430190 - -(char) -31812, -1129430190 - -20504, (int) key).length()),
            ReflectionCache.getField(-1678241364805467648L, key).get(this),
            ReflectionCache.getField(-1679162929054831867L, key).get(this));
          Method factory = ReflectionCache.getMethod(-1679246480873571565L, key);
          try {
            return (AssetResponse) factory.invoke(this, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        matches = line.startsWith(decode(-1129430190 - -(char) -31811, 1129430190 - 24142, (int) key));
      }
      if (matches) {
        Object[] arguments = ReflectionCache.packArgs(
          line.substring(decode(-1129430190 - -(char) -31811, 1129430190 - 24142, (int) key).length()),
          ReflectionCache.getField(-1678241364805467648L, key).get(this), validatorKey,
          ReflectionCache.getField(-1679162929054831867L, key).get(this));
        Method factory = ReflectionCache.getMethod(-1679042098453963704L, key);
        try {
          return (LicenseValidator) factory.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void writeString(OutputStream os, long key, char keyTail, String text) throws IOException {
    long combinedKey = key << 16 | (long) keyTail << 48 >>> 48;
    int[] versions = BuildVersions.current();
    // each char is written as two bytes, low byte first
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      byte low = (byte) (ch & 0xff);
      byte high = (byte) (ch >> 8 & 0xff);
      os.write(low);
      os.write(high);
      if (versions != null) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public ComponentRef readEntry(long key, char keyTail) {
    try {
      long combinedKey = key << 16 | (long) keyTail << 48 >>> 48;
      long readKey = combinedKey ^ 0x948a6ec12fdL;
      long parseKey = combinedKey ^ 0x717fbf5739e0L;
      try {
        Object[] readArguments = ReflectionCache.packArgs(readKey);
        Method reader = ReflectionCache.getMethod(-3362150076461877298L, combinedKey);
        Object text;
        try {
          text = reader.invoke(this, readArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArguments = ReflectionCache.packArgs(text, parseKey);
        Method parser = ReflectionCache.getMethod(-3362632448210751486L, combinedKey);
        try {
          return (ComponentRef) parser.invoke(this, parseArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (FileNotFoundException ignored) {
        // nothing stored yet
      } catch (Throwable failure) {
        ((Logger) ReflectionCache.getField(-3362367283400522139L, combinedKey).get(null)).info(failure.getMessage());
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @Nullable
  public BuildInfo readSnapshot(long key, char keyTail) {
    try {
      long combinedKey = key << 16 | (long) keyTail << 48 >>> 48;
      long readKey = combinedKey ^ 0x757aa8fe33bdL;
      long parseKeyFull = combinedKey ^ 0x12867a27c448L;
      long parseKey = parseKeyFull >>> 16;
      int parseKeyTail = (int) (parseKeyFull << 48 >>> 48);
      long normalizeKey = combinedKey ^ 0x3bc51f44a306L;
      long snapshotKey = combinedKey ^ 0x749e9857620dL;
      int[] versions = BuildVersions.current();
      try {
        Object[] readArguments = ReflectionCache.packArgs(readKey);
        Method reader = ReflectionCache.getMethod(-1146374584270989682L, combinedKey);
        Object text;
        try {
          text = reader.invoke(this, readArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArguments = ReflectionCache.packArgs(text, parseKey, (char) parseKeyTail);
        Method parser = ReflectionCache.getMethod(-1146393220595062154L, combinedKey);
        try {
          return (BuildInfo) parser.invoke(null, parseArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (IOException missing) {
        Object[] storedArguments = ReflectionCache.packArgs(normalizeKey,
          ReflectionCache.getField(-1146194507644811728L, combinedKey).get(this));
        Method normalizer = ReflectionCache.getMethod(-1146277036217300038L, combinedKey);
        String value;
        try {
          value = (String) normalizer.invoke(null, storedArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result = value;
        if (versions == null && result == null) {
          Object[] environmentArguments = ReflectionCache.packArgs(normalizeKey,
            EnvironmentUtil.getValue(decode(233566740 - 4712, 233566740 - 12337, (int) combinedKey)));
          Method environmentNormalizer = ReflectionCache.getMethod(-1146277036217300038L, combinedKey);
          try {
            value = (String) environmentNormalizer.invoke(null, environmentArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = value;
          if (key < 0L) {
            return (BuildInfo) result;
          }
          if (result == null) {
            Object[] fallbackArguments = ReflectionCache.packArgs(decode(233566740 - 4711, -233566740 - 1084, (int) combinedKey), null);
            Method fallbackLookup = ReflectionCache.getMethod(-971490846302774715L, combinedKey);
            Object fallback;
            try {
              fallback = fallbackLookup.invoke(null, fallbackArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] fallbackValueArguments = ReflectionCache.packArgs(normalizeKey, fallback);
            Method fallbackNormalizer = ReflectionCache.getMethod(-1146277036217300038L, combinedKey);
            try {
              value = (String) fallbackNormalizer.invoke(null, fallbackValueArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          result = value;
        }
        Object[] snapshotArguments = ReflectionCache.packArgs(result, snapshotKey);
        Method snapshotFactory = ReflectionCache.getMethod(-1147172279948192587L, combinedKey);
        try {
          result = snapshotFactory.invoke(null, snapshotArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (BuildInfo) result;
      } catch (Throwable ignored) {
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String normalizeName(long key, String snapshot) {
    try {
      int[] versions = BuildVersions.current();
      if (versions != null) {
        return snapshot;
      }
      if (snapshot == null) {
        return null;
      }
      String value = snapshot.strip();
      if (StringUtilRt.startsWithIgnoreCase(value, decode(313519440 - 28844, 313519440 - 28026, (int) key))) {
        return value;
      }
      if (StringUtilRt.startsWithIgnoreCase(value, decode(313519440 - 28843, 313519440 - (char) -15208, (int) key))) {
        return value;
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Nullable
  private static BuildInfo parseSnapshot(String line, long key, char keyTail) {
    try {
      long combinedKey = key << 16 | (long) keyTail << 48 >>> 48;
      long buildKey = combinedKey ^ 0x6618e270a645L;
      int[] versions = BuildVersions.current();
      StringTokenizer tokenizer = new StringTokenizer(line,
        decode(2009827380 + (char) -27724, -2009827380 + -(char) -23618, (int) combinedKey));
      if (versions == null) {
        Method hasMore = ReflectionCache.getMethod(3772499895424792225L, combinedKey);
        boolean hasToken;
        try {
          hasToken = (Boolean) hasMore.invoke(tokenizer, ReflectionCache.packArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasToken) {
          return null;
        }
      }
      Method next = ReflectionCache.getMethod(3772711135648511246L, combinedKey);
      String token;
      try {
        token = (String) next.invoke(tokenizer, ReflectionCache.packArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && versions == null && token == null) {
        return null;
      }
      int start = 2009827380 + (char) -27723;
      if (key > 0L) {
        String prefix = decode(start, -2009827380 + -(char) -13455, (int) combinedKey);
        if (versions == null && !token.startsWith(prefix)) {
          return null;
        }
        start = prefix.length();
      }
      Object[] arguments = ReflectionCache.packArgs(token.substring(start), buildKey);
      Method factory = ReflectionCache.getMethod(3773029563704316157L, combinedKey);
      try {
        return (BuildInfo) factory.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private String readText(long key) throws IOException {
    try {
      int[] versions = BuildVersions.current();
      try (InputStream is = new BufferedInputStream(new FileInputStream(
        (String) ReflectionCache.getField(-4346431922294169940L, key).get(this)))) {
        // skip the two-byte header
        is.read();
        is.read();
        StringBuilder builder = new StringBuilder();
        while (true) {
          int low = is.read();
          if (low == -1) {
            break;
          }
          int high = is.read();
          if (key >= 0L && versions == null) {
            if (high == -1) {
              break;
            }
            builder.append((char) ((high << 8) + low));
          }
          if (versions != null) {
            break;
          }
        }
        return builder.toString();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private LicenseValidator buildRecord(String text, Date firstDate, long key, Date secondDate) {
    try {
      long nameKey = key ^ 0x2f646af4990L;
      long validatorKey = key ^ 0x63ae5c278bf7L;
      long detailKey = key ^ 0xa03df756626L;
      int[] versions = BuildVersions.current();
      try {
        Object context = ReflectionCache.getField(8318101616153829458L, key).get(this);
        Object[] nameArguments = ReflectionCache.packArgs(nameKey);
        Method nameGetter = ReflectionCache.getMethod(8154627205012421307L, key);
        String recordName;
        try {
          recordName = (String) nameGetter.invoke(context, nameArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new LicenseValidator(text, recordName, validatorKey, firstDate, secondDate);
      } catch (LicenseResult failure) {
        Object[] detailArguments = ReflectionCache.packArgs(detailKey);
        Method detailGetter = ReflectionCache.getMethod(8207285048883912191L, key);
        String detail;
        try {
          detail = (String) detailGetter.invoke(failure, detailArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(failure.getMessage());
        if (versions != null) {
          return null;
        }
        Object logger = detail;
        if (key > 0L) {
          if (detail != null) {
            builder.append(decode(1129823400 - 24521, -1129823400 - -(char) -31588, (int) key)).append(detail);
          }
          logger = ReflectionCache.getField(8317910589693944924L, key).get(null);
        }
        ((Logger) logger).info(builder.toString());
        return null;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private AssetResponse createEntry(long key, String encoded, Date firstDate, Date secondDate) {
    try {
      long assetKeyFull = key ^ 0x2cc260d3e265L;
      long assetKey = assetKeyFull >>> 16;
      int assetKeyTail = (int) (assetKeyFull << 48 >>> 48);
      long detailKey = key ^ 0x2a76848932d8L;
      int[] versions = BuildVersions.current();
      try {
        Method decoderFactory = ReflectionCache.getMethod(2769624259592316344L, key);
        Object decoder;
        try {
          decoder = decoderFactory.invoke(null, ReflectionCache.packArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArguments = ReflectionCache.packArgs(encoded);
        Method decodeMethod = ReflectionCache.getMethod(2851239588850390239L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        AssetResponse response;
        try (DataInputStream stream = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String first = stream.readUTF();
          String second = stream.readUTF();
          String asset = stream.readUTF();
          Object[] arguments = ReflectionCache.packArgs(second, assetKey, first,
            ReflectionCache.getField(2851329608959128748L, key).get(this), firstDate, (char) assetKeyTail,
            secondDate, new EncodedAsset(asset));
          Method factory = ReflectionCache.getMethod(2746271982930602053L, key);
          try {
            response = (AssetResponse) factory.invoke(null, arguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return response;
      } catch (LicenseResult failure) {
        Object[] detailArguments = ReflectionCache.packArgs(detailKey);
        Method detailGetter = ReflectionCache.getMethod(2672888791792208129L, key);
        String detail;
        try {
          detail = (String) detailGetter.invoke(failure, detailArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(failure.getMessage());
        if (versions != null) {
          return null;
        }
        Object logger = detail;
        if (key > 0L) {
          if (detail != null) {
            builder.append(decode(413919060 - (char) -8396, -413919060 - -(char) -7941, (int) key)).append(detail);
          }
          logger = ReflectionCache.getField(2851068737213608098L, key).get(null);
        }
        ((Logger) logger).info(builder.toString());
      } catch (Throwable failure) {
        ((Logger) ReflectionCache.getField(2851068737213608098L, key).get(null))
          .info(decode(413919060 - (char) -8399, 413919060 - (char) -14345, (int) key));
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String decode(int index, int seedKey, int key) {
    int slot = (index ^ key ^ 0x2c8c) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 113; break;
        case 1: base = 22; break;
        case 2: base = 103; break;
        case 3: base = 232; break;
        case 4: base = 13; break;
        case 5: base = 158; break;
        case 6: base = 249; break;
        case 7: base = 63; break;
        case 8: base = 231; break;
        case 9: base = 137; break;
        case 10: base = 252; break;
        case 11: base = 169; break;
        case 12: base = 45; break;
        case 13: base = 153; break;
        case 14: base = 242; break;
        case 15: base = 41; break;
        case 16: base = 146; break;
        case 17: base = 251; break;
        case 18: base = 165; break;
        case 19: base = 38; break;
        case 20: base = 212; break;
        case 21: base = 203; break;
        case 22: base = 35; break;
        case 23: base = 104; break;
        case 24: base = 219; break;
        case 25: base = 140; break;
        case 26: base = 7; break;
        case 27: base = 120; break;
        case 28: base = 36; break;
        case 29: base = 213; break;
        case 30: base = 183; break;
        case 31: base = 25; break;
        case 32: base = 16; break;
        case 33: base = 156; break;
        case 34: base = 30; break;
        case 35: base = 88; break;
        case 36: base = 29; break;
        case 37: base = 161; break;
        case 38: base = 56; break;
        case 39: base = 186; break;
        case 40: base = 94; break;
        case 41: base = 106; break;
        case 42: base = 99; break;
        case 43: base = 223; break;
        case 44: base = 122; break;
        case 45: base = 40; break;
        case 46: base = 50; break;
        case 47: base = 227; break;
        case 48: base = 173; break;
        case 49: base = 244; break;
        case 50: base = 216; break;
        case 51: base = 57; break;
        case 52: base = 236; break;
        case 53: base = 10; break;
        case 54: base = 48; break;
        case 55: base = 238; break;
        case 56: base = 92; break;
        case 57: base = 229; break;
        case 58: base = 214; break;
        case 59: base = 187; break;
        case 60: base = 27; break;
        case 61: base = 168; break;
        case 62: base = 42; break;
        case 63: base = 37; break;
        case 64: base = 102; break;
        case 65: base = 247; break;
        case 66: base = 117; break;
        case 67: base = 170; break;
        case 68: base = 142; break;
        case 69: base = 55; break;
        case 70: base = 21; break;
        case 71: base = 125; break;
        case 72: base = 69; break;
        case 73: base = 220; break;
        case 74: base = 205; break;
        case 75: base = 44; break;
        case 76: base = 114; break;
        case 77: base = 131; break;
        case 78: base = 47; break;
        case 79: base = 150; break;
        case 80: base = 181; break;
        case 81: base = 155; break;
        case 82: base = 154; break;
        case 83: base = 17; break;
        case 84: base = 234; break;
        case 85: base = 51; break;
        case 86: base = 98; break;
        case 87: base = 58; break;
        case 88: base = 112; break;
        case 89: base = 132; break;
        case 90: base = 20; break;
        case 91: base = 224; break;
        case 92: base = 60; break;
        case 93: base = 127; break;
        case 94: base = 74; break;
        case 95: base = 194; break;
        case 96: base = 14; break;
        case 97: base = 8; break;
        case 98: base = 209; break;
        case 99: base = 147; break;
        case 100: base = 31; break;
        case 101: base = 5; break;
        case 102: base = 87; break;
        case 103: base = 148; break;
        case 104: base = 157; break;
        case 105: base = 253; break;
        case 106: base = 235; break;
        case 107: base = 77; break;
        case 108: base = 200; break;
        case 109: base = 65; break;
        case 110: base = 18; break;
        case 111: base = 175; break;
        case 112: base = 215; break;
        case 113: base = 164; break;
        case 114: base = 246; break;
        case 115: base = 52; break;
        case 116: base = 230; break;
        case 117: base = 255; break;
        case 118: base = 111; break;
        case 119: base = 222; break;
        case 120: base = 75; break;
        case 121: base = 163; break;
        case 122: base = 124; break;
        case 123: base = 174; break;
        case 124: base = 240; break;
        case 125: base = 130; break;
        case 126: base = 96; break;
        case 127: base = 149; break;
        case 128: base = 76; break;
        case 129: base = 11; break;
        case 130: base = 84; break;
        case 131: base = 188; break;
        case 132: base = 33; break;
        case 133: base = 9; break;
        case 134: base = 138; break;
        case 135: base = 54; break;
        case 136: base = 39; break;
        case 137: base = 12; break;
        case 138: base = 97; break;
        case 139: base = 237; break;
        case 140: base = 179; break;
        case 141: base = 49; break;
        case 142: base = 79; break;
        case 143: base = 250; break;
        case 144: base = 62; break;
        case 145: base = 202; break;
        case 146: base = 1; break;
        case 147: base = 143; break;
        case 148: base = 3; break;
        case 149: base = 171; break;
        case 150: base = 126; break;
        case 151: base = 228; break;
        case 152: base = 233; break;
        case 153: base = 177; break;
        case 154: base = 139; break;
        case 155: base = 15; break;
        case 156: base = 90; break;
        case 157: base = 43; break;
        case 158: base = 83; break;
        case 159: base = 118; break;
        case 160: base = 180; break;
        case 161: base = 226; break;
        case 162: base = 105; break;
        case 163: base = 46; break;
        case 164: base = 198; break;
        case 165: base = 136; break;
        case 166: base = 116; break;
        case 167: base = 53; break;
        case 168: base = 193; break;
        case 169: base = 151; break;
        case 170: base = 34; break;
        case 171: base = 26; break;
        case 172: base = 68; break;
        case 173: base = 115; break;
        case 174: base = 208; break;
        case 175: base = 100; break;
        case 176: base = 64; break;
        case 177: base = 167; break;
        case 178: base = 192; break;
        case 179: base = 133; break;
        case 180: base = 141; break;
        case 181: base = 91; break;
        case 182: base = 2; break;
        case 183: base = 210; break;
        case 184: base = 221; break;
        case 185: base = 82; break;
        case 186: base = 73; break;
        case 187: base = 93; break;
        case 188: base = 196; break;
        case 189: base = 4; break;
        case 190: base = 239; break;
        case 191: base = 81; break;
        case 192: base = 61; break;
        case 193: base = 67; break;
        case 194: base = 129; break;
        case 195: base = 159; break;
        case 196: base = 19; break;
        case 197: base = 85; break;
        case 198: base = 218; break;
        case 199: base = 207; break;
        case 200: base = 78; break;
        case 201: base = 121; break;
        case 202: base = 199; break;
        case 203: base = 178; break;
        case 204: base = 110; break;
        case 205: base = 70; break;
        case 206: base = 128; break;
        case 207: base = 166; break;
        case 208: base = 32; break;
        case 209: base = 211; break;
        case 210: base = 243; break;
        case 211: base = 254; break;
        case 212: base = 28; break;
        case 213: base = 144; break;
        case 214: base = 248; break;
        case 215: base = 190; break;
        case 216: base = 66; break;
        case 217: base = 185; break;
        case 218: base = 89; break;
        case 219: base = 86; break;
        case 220: base = 206; break;
        case 221: base = 59; break;
        case 222: base = 123; break;
        case 223: base = 107; break;
        case 224: base = 80; break;
        case 225: base = 189; break;
        case 226: base = 182; break;
        case 227: base = 162; break;
        case 228: base = 160; break;
        case 229: base = 71; break;
        case 230: base = 95; break;
        case 231: base = 172; break;
        case 232: base = 6; break;
        case 233: base = 0; break;
        case 234: base = 204; break;
        case 235: base = 119; break;
        case 236: base = 109; break;
        case 237: base = 23; break;
        case 238: base = 108; break;
        case 239: base = 101; break;
        case 240: base = 176; break;
        case 241: base = 184; break;
        case 242: base = 72; break;
        case 243: base = 134; break;
        case 244: base = 145; break;
        case 245: base = 195; break;
        case 246: base = 245; break;
        case 247: base = 225; break;
        case 248: base = 191; break;
        case 249: base = 152; break;
        case 250: base = 217; break;
        case 251: base = 201; break;
        case 252: base = 197; break;
        case 253: base = 135; break;
        case 254: base = 241; break;
        default: base = 24; break;
      }
      int mixed = seedKey ^ key;
      int evenMask = (mixed & 0xff) - base;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - base;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // lets checked exceptions from reflective calls pass through unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
