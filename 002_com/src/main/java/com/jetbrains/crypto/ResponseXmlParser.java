/*
 * Converts XML text into objects and objects back into tagged text by reflection, and extracts
 * single values from raw response text. Parsing leases a pooled DocumentBuilder, parses, releases
 * it in a finally block, then maps the root element. Mapping and serializing walk per-class field
 * descriptors and split each value into a collection, a scalar or a nested object, handled by a
 * call with the same argument shape. Nearly every step is a Method or Field fetched from
 * ReflectionCache by a numeric id and the caller's long key; InvocationTargetException is
 * unwrapped so the underlying throwable propagates through rethrow.
 */
package com.jetbrains.crypto;

import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import app.reflect.ReflectionCache;
import com.jetbrains.ls.DateFormats;

public class ResponseXmlParser {
  /**
   * Pool that parseDocument leases a DocumentBuilder holder from and releases it back to. It is
   * built once in the static initializer from the split seed and a DocumentBuilderCreator.
   */
  private static final ReusableHolder<DocumentBuilder> builderHolder;
  /**
   * Maps a simple class name to its class for String, Date and the eight primitive types with
   * their wrappers. Keys such as long and Long differ only in case, so all 16 keys are distinct
   * and Collectors.toMap, which throws on a duplicate key, succeeds.
   */
  private static final Map<String, Class<?>> classesBySimpleName;
  /**
   * Encoded strings produced once by the static initializer; decryptString reads entries from it
   * and never writes it.
   */
  private static final String[] stringTable;
  /**
   * Decoded counterparts of stringTable, also of length 13. An entry stays null until
   * decryptString first decodes that index; after that the cached interned string is returned
   * without decoding again.
   */
  private static final String[] decryptedStrings;

  static {
    long seed = 0x6361862f84e3L ^ 0x39bc5f24d91eL;
    // The seed is split like the per-call keys elsewhere: the bits above the low 16 become
    // holderKey and the low 16 bits become holderSalt.
    long holderKey = seed >>> 16;
    // For a seed of 0x123456789ABC, seed >>> 16 is 0x12345678 and seed << 48 >>> 48 keeps only
    // 0x9ABC. A receiver computing key << 16 | salt gets 0x123456789ABC back, so only the low 48
    // bits of a seed survive the round trip.
    int holderSalt = (int) (seed << 48 >>> 48);
    // Room for exactly 13 decoded entries; a fourteenth chunk would overflow the array with
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[13];
    int count = 0;
    // Two blocks of encoded chunks; each chunk is followed by the length of the next one
    String block = "";
    int blockLength = block.length();
    // Length of the first chunk; later lengths are read from the block itself. position starts at
    // -1 because every pass first increments it past a length character.
    int chunkLength = 26;
    int position = -1;
    int xorKey = 125;
    boolean lastBlock = false;
    while (true) {
      // On the first pass this moves from -1 to 0; on later passes it steps past the length
      // character read at the end of the previous pass, so chunks and their length characters
      // alternate.
      position++;
      char[] chars = block.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the character index and is combined with the block's
        // xorKey. For index 8, 8 % 7 is 1 and the mask is 90; with xorKey 125 that character is
        // XORed with 125 ^ 90 = 39.
        switch (index % 7) {
          case 0:
            mask = 102;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 50;
            break;
          case 3:
            mask = 20;
            break;
          case 4:
            mask = 50;
            break;
          case 5:
            mask = 54;
            break;
          default:
            mask = 106;
            break;
        }
        // XOR is its own inverse, so applying the same mask sequence a second time would restore
        // the stored characters.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one instance.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // The char value itself is taken as a number, so a single character can carry a chunk length
      // of up to 65535.
      if (position < blockLength) {
        chunkLength = block.charAt(position);
        continue;
      }
      // The block is used up. After the second block the loop stops; after the first it switches
      // to the second block, whose first chunk is 52 characters long and is decoded with xorKey
      // 49.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      block = "";
      blockLength = block.length();
      chunkLength = 52;
      position = -1;
      xorKey = 49;
    }
    // The static finals are assigned only after decoding finishes. Class initialization completes
    // before any other thread can use the class, so decryptString never sees a partly built table.
    stringTable = strings;
    decryptedStrings = new String[13];
    // The salt is passed as a char, so only its low 16 bits travel, which matches the split above.
    builderHolder = new ReusableHolder<>(1, holderKey, (char) holderSalt, new DocumentBuilderCreator());
    classesBySimpleName =
        Stream.of(new Class<?>[]{String.class, long.class, Long.class, int.class, Integer.class,
                short.class, Short.class, float.class, Float.class,
                double.class, Double.class, byte.class, Byte.class,
                boolean.class, Boolean.class, Date.class})
            .collect(Collectors.toMap(Class::getSimpleName, Function.identity()));
  }

  /**
   * Forwards text, a key derived from the caller's key and a decoded string to a method fetched
   * from ReflectionCache by id, and returns that method's result. An exception thrown inside the
   * method surfaces as itself rather than wrapped, and checked ones pass through rethrow without
   * being declared.
   */
  public static Object invokeStatic(String text, long key) {
    try {
      Object[] args = ReflectionCache.packArgs(
          key ^ 0x6dc67ec30e9cL,
          text,
          decryptString(1473095730 + 9194, 1473095730 + 9743, (int) key)
      );
      Method invokeMethod = ReflectionCache.getMethod(8315583833534848048L, key);

      try {
        // A null target requires the resolved method to be static; otherwise invoke throws
        // NullPointerException.
        return invokeMethod.invoke(null, args);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Parses xmlContent with a pooled builder and maps its root element and rootClassName to an
   * object through a looked-up static call. The order is fixed: lease a holder, get its builder,
   * parse, and release in a finally block so the builder is returned even when parsing throws. Any
   * Exception, such as a SAXException for malformed XML, is wrapped in RuntimeException; Errors
   * skip that catch and are rethrown unchanged.
   */
  public static Object parseDocument(long key, String xmlContent, String rootClassName) {
    try {
      // Each step gets its own sub-key derived from the caller's key. The lease key is split into
      // a high part and a 16-bit char salt, the same way as the static seed.
      long leaseSeed = key ^ 0x7ae5829305a6L;
      long leaseKey = leaseSeed >>> 16;
      int leaseSalt = (int) (leaseSeed << 48 >>> 48);
      long builderKey = key ^ 0x2e776891f057L;
      long releaseKey = key ^ 0xdb29777b2a1L;
      long mapKey = key ^ 0x3e693fc82f8fL;
      try {
        // The pool object is read from a static field fetched by id (get(null)), and the lease
        // method is then invoked on it.
        Object holderObj = ReflectionCache.getField(9077411372467328052L, key).get(null);

        Object[] leaseArgs = ReflectionCache.packArgs(leaseKey, (char) leaseSalt);
        Method leaseMethod = ReflectionCache.getMethod(9077348897741359550L, key);
        LeasedBuilder holder;

        try {
          // If leasing throws, holder is never assigned and no release is attempted, because the
          // finally block below guards only the builder fetch and the parse.
          holder = (LeasedBuilder) leaseMethod.invoke(holderObj, leaseArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        Document doc;
        try {
          // Получаем документ
          Object[] args1 = ReflectionCache.packArgs(builderKey);
          Method method1 = ReflectionCache.getMethod(9077510702634903385L, key);
          Object builderObj;

          try {
            // The builder comes from the leased holder, not from the pool. The cast below throws
            // ClassCastException if this call returns anything other than a DocumentBuilder.
            builderObj = method1.invoke(holder, args1);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          DocumentBuilder documentBuilder = (DocumentBuilder) builderObj;
          // Parsing from a character stream means the text is taken as characters that are already
          // decoded, with no byte-level encoding detection.
          doc = documentBuilder.parse(new InputSource(new StringReader(xmlContent)));
        } finally {
          // This runs whether parse succeeded or threw. Under finally semantics, an exception from
          // the release call itself replaces any exception from parsing.
          Object[] args2 = ReflectionCache.packArgs(releaseKey);
          Method method2 = ReflectionCache.getMethod(9077452145586258341L, key);

          try {
            method2.invoke(holder, args2);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }

        // Only the document element is mapped; nodes outside it, such as processing instructions
        // before the root, are ignored.
        Object[] args2 = ReflectionCache.packArgs(
            doc.getDocumentElement(),
            mapKey,
            rootClassName
        );
        Method method2 = ReflectionCache.getMethod(9076713752993139815L, key);

        try {
          return method2.invoke(null, args2);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a value for one element. A static map fetched by id is checked for the tag first;
   * otherwise a looked-up call turns the tag and className into a full name for Class.forName.
   * Scalar classes are parsed from the element's text. Other classes are instantiated, and each
   * descriptor takes the first direct child with its XML name: collections gather all child
   * elements, nested objects use the first child, both through a call with this argument shape.
   */
  private static Object mapElement(Element element, long key, String className)
      throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException {
    try {
      // Sub-keys are derived once per call. The split ones travel as a long plus a char salt and
      // are recombined by the method that receives them.
      long simpleTypeSeed = key ^ 0x24eb2b41396aL;
      long simpleTypeKey = simpleTypeSeed >>> 16;
      int simpleTypeSalt = (int) (simpleTypeSeed << 48 >>> 48);
      long textKey = key ^ 0x57c488b942e6L;
      long parseKey = key ^ 0x4ee942440aedL;
      long descriptorsKey = key ^ 0x755d4dad20b2L;
      long nameSeed = key ^ 0x388c18db8600L;
      long nameKey = nameSeed >>> 16;
      int nameSalt = (int) (nameSeed << 48 >>> 48);
      long collectionSeed = key ^ 0x69780986b4b8L;
      long collectionKey = collectionSeed >>> 16;
      int collectionSalt = (int) (collectionSeed << 48 >>> 48);
      // XOR with zero leaves the key unchanged, so nested elements are mapped with this call's key
      // and derive the same sub-keys at every depth.
      long childKey = key ^ 0L;
      long typeKey = key ^ 0x3061f18fa8f5L;
      long setterSeed = key ^ 0x6ccd70b7882L;
      long setterKey = setterSeed >>> 16;
      int setterSalt = (int) (setterSeed << 48 >>> 48);

      // getNodeName returns the qualified tag name with any prefix, so a tag written a:b is looked
      // up as a:b.
      String elementName = element.getNodeName();
      Class<?> clazz;

      // A tag found in this map takes priority over name resolution and never reaches
      // Class.forName.
      Map<?, ?> classes = (Map<?, ?>) ReflectionCache.getField(5942970977455547971L, key).get(null);
      if (classes.containsKey(elementName)) {
        clazz = (Class<?>) classes.get(elementName);
      } else {
        Object[] mapFullNameArgs = ReflectionCache.packArgs(
            elementName,
            className
        );
        Method mapFullNameMethod = ReflectionCache.getMethod(5943161621815770176L, key);

        String fullClassName;
        try {
          fullClassName = (String) mapFullNameMethod.invoke(null, mapFullNameArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        // Class.forName throws ClassNotFoundException for an unknown name. The method declares it,
        // but like every other failure here it reaches callers through rethrow.
        clazz = Class.forName(fullClassName);
      }

      Object[] simpleTypeArgs = ReflectionCache.packArgs(simpleTypeKey, (char) simpleTypeSalt, clazz);
      Method simpleTypeMethod = ReflectionCache.getMethod(5943130143245021888L, key);

      boolean simpleType;
      try {
        simpleType = (Boolean) simpleTypeMethod.invoke(null, simpleTypeArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }

      // A scalar class means the element's text is the whole value, and no instance is created.
      if (simpleType) {
        Object[] textArgs = ReflectionCache.packArgs(
            element.getTextContent(),
            textKey
        );
        Method textMethod = ReflectionCache.getMethod(5943323244438583635L, key);

        Object text;
        try {
          text = textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        // The text first goes through a looked-up call with textKey and is then parsed against
        // clazz with parseKey. For a scalar element the result is a boxed value such as a Long,
        // not an instance of a mapped class.
        Object[] parseArgs = ReflectionCache.packArgs(text, clazz, parseKey);
        Method parseMethod = ReflectionCache.getMethod(5943267868745888434L, key);
        try {
          return parseMethod.invoke(null, parseArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
      }

      // Class.newInstance needs an accessible no-argument constructor. An exception thrown by that
      // constructor propagates directly, even a checked one, without InvocationTargetException.
      Object obj = clazz.newInstance();

      Object[] getFieldDescriptorsArgs = ReflectionCache.packArgs(
          descriptorsKey,
          clazz
      );
      Method getFieldDescriptorsMethod = ReflectionCache.getMethod(6116500145144772280L, key);

      List<FieldDescriptor> fieldDescriptors;
      try {
        fieldDescriptors = (List<FieldDescriptor>) getFieldDescriptorsMethod.invoke(null, getFieldDescriptorsArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }

      // The descriptor list drives the mapping, so a child element that matches no descriptor is
      // ignored.
      for (FieldDescriptor fd : fieldDescriptors) {
        Node fieldNode = null;
        // Only direct children are scanned; a grandchild with a matching name is not considered.
        // The descriptor's XML name is looked up again for each child, so n children and m
        // descriptors can cost up to n times m such calls.
        Node child = element.getFirstChild();

        while (child != null) {
          String childName = child.getNodeName();

          Object[] xmlNameArgs = ReflectionCache.packArgs(nameKey, (char) nameSalt);
          Method xmlNameMethod = ReflectionCache.getMethod(6116674043262048849L, key);

          String fdXmlName;
          try {
            fdXmlName = (String) xmlNameMethod.invoke(fd, xmlNameArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          // The first match wins, so when a tag repeats for the same field, only its first
          // occurrence feeds that field.
          if (childName.equals(fdXmlName)) {
            fieldNode = child;
            break;
          }
          child = child.getNextSibling();
        }

        // A field with no matching child is skipped and keeps whatever value the constructor gave
        // it.
        if (fieldNode == null) {
          continue;
        }

        Object[] isCollectionArgs = ReflectionCache.packArgs(collectionKey, (char) collectionSalt, fd);
        Method isCollectionMethod = ReflectionCache.getMethod(5943433204828431290L, key);

        boolean isCollection;
        try {
          isCollection = (Boolean) isCollectionMethod.invoke(null, isCollectionArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        Object value;
        // A collection field reads every element child of the field element. Text nodes between
        // them, such as indentation, are skipped by the instanceof check, and a field element with
        // no element children yields an empty ArrayList.
        if (isCollection) {
          List<Object> o = new ArrayList<>();

          Node grandChild = fieldNode.getFirstChild();
          while (grandChild != null) {
            if (grandChild instanceof Element) {
              Object[] _mapElementArgs = ReflectionCache.packArgs(
                  (Element) grandChild,
                  childKey,
                  className
              );
              Method _mapElementMethod = ReflectionCache.getMethod(5943002702149002216L, key);

              Object _mapped;
              try {
                _mapped = _mapElementMethod.invoke(null, _mapElementArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }

              // Items are added in document order.
              o.add(_mapped);
            }
            grandChild = grandChild.getNextSibling();
          }
          value = o;
        } else {
          // A non-collection field is routed by the descriptor's declared type. Scalars are parsed
          // from the field element's text; anything else is built from the field element's first
          // child.
          Object[] fdTypeArgs = ReflectionCache.packArgs(typeKey);
          Method fdTypeMethod = ReflectionCache.getMethod(5943345190806593229L, key);

          Object fdType;
          try {
            fdType = fdTypeMethod.invoke(fd, fdTypeArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          Object[] _simpleArgs = ReflectionCache.packArgs(simpleTypeKey, (char) simpleTypeSalt, fdType);
          Method _simpleMethod = ReflectionCache.getMethod(5943130143245021888L, key);

          boolean _enabledRes;
          try {
            _enabledRes = (Boolean) _simpleMethod.invoke(null, _simpleArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          if (_enabledRes) {
            // getTextContent joins all descendant text, so for <n>4<x>2</x></n> the text parsed is
            // 42.
            Object[] xmlValueArgs = ReflectionCache.packArgs(fieldNode.getTextContent(), textKey);
            Method xmlValueMethod = ReflectionCache.getMethod(5943323244438583635L, key);

            String xmlValue;
            try {
              xmlValue = (String) xmlValueMethod.invoke(null, xmlValueArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            // The descriptor's type is fetched a second time here as the parse target, through the
            // same call that produced fdType.
            Object[] fd_1Args = ReflectionCache.packArgs(typeKey);
            Method fd_1Method = ReflectionCache.getMethod(5943345190806593229L, key);
            Object fd_1;
            try {
              fd_1 = fd_1Method.invoke(fd, fd_1Args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            Object[] parseValueArgs = ReflectionCache.packArgs(
                xmlValue,
                fd_1,
                parseKey
            );
            Method parseValueMethod = ReflectionCache.getMethod(5943267868745888434L, key);

            try {
              value = parseValueMethod.invoke(null, parseValueArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          } else {
            // A field element with no child nodes at all cannot hold a nested object, so it fails
            // with a RuntimeException that names the node.
            if (fieldNode.getChildNodes().item(0) == null) {
              throw new RuntimeException(
                  decryptString(382200120 - (char) -982, 382069050 + (char) -19229, (int) key) +
                  fieldNode
              );
            }

            // Precondition: the first child node must be the nested element itself, because it is
            // cast to Element. Any later siblings are ignored.
            Object[] _childNodeArgs = ReflectionCache.packArgs(
                (Element) fieldNode.getChildNodes().item(0),
                childKey,
                className
            );
            Method _childNodeMethod = ReflectionCache.getMethod(5943002702149002216L, key);

            try {
              value = _childNodeMethod.invoke(null, _childNodeArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
        }

        // The setter is obtained from the descriptor through one looked-up call and is then
        // invoked with the new instance through another.
        Object[] setterArgs = ReflectionCache.packArgs(setterKey, (char) setterSalt);
        Method setterMethod = ReflectionCache.getMethod(5943579490530614974L, key);

        Object setter;
        try {
          setter = setterMethod.invoke(fd, setterArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        Object[] _setArgs = ReflectionCache.packArgs(obj, new Object[]{});
        Method _setMethod = ReflectionCache.getMethod(6066543277796827251L, key);

        try {
          _setMethod.invoke(setter, _setArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }
      }

      return obj;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Serializes response through a looked-up static call and returns its String. It passes an
   * options value read from a static field and a key derived from the caller's key. Exceptions
   * thrown inside the call are unwrapped and rethrown unchanged.
   */
  public static String toText(Object response, long key) {
    try {
      Object[] textArgs = ReflectionCache.packArgs(
          response,
          ReflectionCache.getField(-2995912028093195855L, key).get(null),
          key ^ 0x7379d8fd8b37L
      );
      Method textMethod = ReflectionCache.getMethod(-2995966094863441411L, key);

      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Like toText, except that the caller supplies the options that decide which fields are written.
   * The arguments are packed in serializeObject's order: object, key, options.
   */
  public static String toTextWith(Object response, FormatOptions options, long key) {
    try {
      Object[] textArgs = ReflectionCache.packArgs(
          response,
          key ^ 0x17038032ef67L,
          options
      );
      Method textMethod = ReflectionCache.getMethod(6726119749430446184L, key);

      try {
        return (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Writes obj as text: a class-name marker, then either the formatted scalar value or one entry
   * per accepted non-null field, then a closing marker with the class name. For each field,
   * options decides inclusion, the value is read through the descriptor's getter, the field name
   * is written, and the value follows as collection items, a formatted scalar or a nested call. A
   * null obj fails at getClass and ends up wrapped in RuntimeException.
   */
  private static String serializeObject(Object obj, long key, FormatOptions options) {
    try {
      long simpleTypeSeed = key ^ 0x452f7d7fd921L;
      long simpleTypeKey = simpleTypeSeed >>> 16;
      int simpleTypeSalt = (int) (simpleTypeSeed << 48 >>> 48);
      long formatSeed = key ^ 0x2c025eeeaa08L;
      long formatKey = formatSeed >>> 16;
      int formatSalt = (int) (formatSeed << 48 >>> 48);
      long textKey = key ^ 0x7ec985f06881L;
      long descriptorsKey = key ^ 0x14991b93c0f9L;
      long getterKey = key ^ 0x12fec1aed8c7L;
      long nameSeed = key ^ 0x59484ee5664bL;
      long nameKey = nameSeed >>> 16;
      int nameSalt = (int) (nameSeed << 48 >>> 48);
      long collectionSeed = key ^ 0x8bc5fb854f3L;
      long collectionKey = collectionSeed >>> 16;
      int collectionSalt = (int) (collectionSeed << 48 >>> 48);
      // XOR with zero keeps the key unchanged, so nested values and collection items are written
      // with this call's key.
      long itemKey = key ^ 0L;
      long typeKey = key ^ 0x51a5a7b148beL;
      try {
        StringBuilder sb = new StringBuilder();
        Class<?> objClass = obj.getClass();

        // The class marker uses a looked-up conversion of the full class name. The same string is
        // reused for the closing marker at the end.
        Object[] objToTextArgs = ReflectionCache.packArgs(objClass.getName());
        Method objToTextMethod = ReflectionCache.getMethod(-5602700840996129896L, key);

        String textClassName;
        try {
          textClassName = (String) objToTextMethod.invoke(null, objToTextArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        sb.append("")
            .append(textClassName)
            .append("");

        // This check uses the runtime class. At field level the declared type decides instead, and
        // a value handed to the nested call is checked here again by its runtime class.
        Object[] simpleArgs = ReflectionCache.packArgs(simpleTypeKey, (char) simpleTypeSalt, obj.getClass());
        Method simpleMethod = ReflectionCache.getMethod(-5606598198363172213L, key);

        boolean simple;
        try {
          simple = (Boolean) simpleMethod.invoke(null, simpleArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        if (simple) {
          // A scalar goes through two steps: a format call with the split key, then a text
          // conversion with textKey.
          Object[] formatArgs = ReflectionCache.packArgs(obj, formatKey, (char) formatSalt);
          Method formatMethod = ReflectionCache.getMethod(-5602671672032454513L, key);

          Object formatted;
          try {
            formatted = formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          Object[] textArgs = ReflectionCache.packArgs(textKey, formatted);
          Method textMethod = ReflectionCache.getMethod(-5602610663802357891L, key);

          String text;
          try {
            text = (String) textMethod.invoke(null, textArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          sb.append(text);
        } else {
          Object[] getFieldDescriptorsArgs = ReflectionCache.packArgs(descriptorsKey, objClass);
          Method getFieldDescriptorsMethod = ReflectionCache.getMethod(-5428722397819414797L, key);

          List<FieldDescriptor> fieldDescriptors;
          try {
            fieldDescriptors = (List<FieldDescriptor>) getFieldDescriptorsMethod.invoke(null, getFieldDescriptorsArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          // Descriptors are visited in list order, and that order is the order of the entries in
          // the output.
          for (FieldDescriptor fieldDescriptor : fieldDescriptors) {
            Object[] acceptArgs = ReflectionCache.packArgs(fieldDescriptor);
            Method acceptMethod = ReflectionCache.getMethod(-5602491820327740596L, key);

            boolean accepted;
            try {
              // accept is invoked on the options object itself, so options decides per descriptor;
              // a rejected field writes nothing.
              accepted = (Boolean) acceptMethod.invoke(options, acceptArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            if (!accepted) {
              continue;
            }

            Object[] getterArgs = ReflectionCache.packArgs(getterKey);
            Method getterMethod = ReflectionCache.getMethod(-5428584825734475339L, key);

            Object getter;
            try {
              getter = getterMethod.invoke(fieldDescriptor, getterArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            Object[] getValueArgs = ReflectionCache.packArgs(obj, new Object[0]);
            Method getValueMethod = ReflectionCache.getMethod(-5441525667883401160L, key);

            Object value;
            try {
              value = getValueMethod.invoke(getter, getValueArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            // Null values and Class values produce no entry at all, not an empty one. mapElement
            // leaves a field without a matching child untouched, so such a field reads back as its
            // constructor default.
            if (value == null || value instanceof Class) {
              continue;
            }

            sb.append("");

            Object[] fieldNameArgs = ReflectionCache.packArgs(nameKey, (char) nameSalt);
            Method fieldNameMethod = ReflectionCache.getMethod(-5428619417665504742L, key);

            String fieldName;
            try {
              fieldName = (String) fieldNameMethod.invoke(fieldDescriptor, fieldNameArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            sb.append(fieldName)
                .append("");

            Object[] isCollectionArgs = ReflectionCache.packArgs(collectionKey, (char) collectionSalt, fieldDescriptor);
            Method isCollectionMethod = ReflectionCache.getMethod(-5606927905655258127L, key);

            boolean isCollection;
            try {
              isCollection = (Boolean) isCollectionMethod.invoke(null, isCollectionArgs);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            // Items are written in the collection's iteration order, and each item's nested text
            // is appended without a separator. An empty collection leaves only the field's opening
            // and closing parts.
            if (isCollection) {
              for (Object item : (Collection<?>) value) {
                Object[] toTextArgs = ReflectionCache.packArgs(item, itemKey, options);
                Method toTextMethod = ReflectionCache.getMethod(-5606720655237552369L, key);

                String _toText;
                try {
                  _toText = (String) toTextMethod.invoke(null, toTextArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }

                sb.append(_toText);
              }
            } else {
              // For a single value, the declared type, not the runtime class, chooses between the
              // scalar path and the nested path.
              Object[] fdTypeArgs = ReflectionCache.packArgs(typeKey);
              Method fdTypeMethod = ReflectionCache.getMethod(-5606874666859528570L, key);

              Object fdType;
              try {
                fdType = fdTypeMethod.invoke(fieldDescriptor, fdTypeArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }

              Object[] _enabledArgs = ReflectionCache.packArgs(simpleTypeKey, (char) simpleTypeSalt, fdType);
              Method _enabledMethod = ReflectionCache.getMethod(-5606598198363172213L, key);

              boolean _enabledRes;
              try {
                _enabledRes = (Boolean) _enabledMethod.invoke(null, _enabledArgs);
              } catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }

              if (_enabledRes) {
                Object[] formatArgs = ReflectionCache.packArgs(value, formatKey, (char) formatSalt);
                Method formatMethod = ReflectionCache.getMethod(-5602671672032454513L, key);

                Object formatted;
                try {
                  formatted = formatMethod.invoke(null, formatArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }

                Object[] toTextArgs = ReflectionCache.packArgs(textKey, formatted);
                Method toTextMethod = ReflectionCache.getMethod(-5602610663802357891L, key);

                String _toText;
                try {
                  _toText = (String) toTextMethod.invoke(null, toTextArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }

                sb.append(_toText);
              } else {
                // A non-scalar value goes through the nested call with the same options, so option
                // filtering applies at every depth.
                Object[] nestedArgs = ReflectionCache.packArgs(value, itemKey, options);
                Method nestedMethod = ReflectionCache.getMethod(-5606720655237552369L, key);

                String _nested;
                try {
                  _nested = (String) nestedMethod.invoke(null, nestedArgs);
                } catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }

                sb.append(_nested);
              }
            }

            // closing is the same StringBuilder as sb, because append returns its receiver, so the
            // closing part goes straight into the output.
            StringBuilder closing = sb.append(decryptString(1089978120 + 20030, 1089978120 + 24736, (int) key));

            // The field name is fetched again for the closing part instead of reusing fieldName;
            // both calls take the same arguments.
            Object[] fd_Args = ReflectionCache.packArgs(nameKey, (char) nameSalt);
            Method fd_Method = ReflectionCache.getMethod(-5428619417665504742L, key);

            String _Res;
            try {
              _Res = (String) fd_Method.invoke(fieldDescriptor, fd_Args);
            } catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }

            closing.append(_Res)
                .append("");
          }
        }

        // The closing class marker comes after all fields and uses the textClassName computed at
        // the start.
        sb.append(decryptString(1089978120 + 20031, 1089978120 + (char) -22669, (int) key))
            .append(textClassName)
            .append("");

        return sb.toString();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the full key from the high part and salt, gets the descriptor's type through a
   * looked-up call, and reports whether that type is Collection or a subtype. List, Set and
   * ArrayList give true; Map and array types give false, since neither implements Collection.
   */
  private static boolean isCollectionType(long key, char salt, FieldDescriptor fieldDescriptor) {
    try {
      // (long) salt << 48 >>> 48 keeps the salt's low 16 bits. ORed below key << 16, it restores
      // the seed that the caller split.
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      long typeKey = fullKey ^ 0x5919f8091c4dL;
      Class<?> clazz = Collection.class;

      Object[] typeArgs = ReflectionCache.packArgs(typeKey);
      Method typeMethod = ReflectionCache.getMethod(-1818493765081683339L, fullKey);

      Class<?> type;
      try {
        type = (Class<?>) typeMethod.invoke(fieldDescriptor, typeArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }

      // isAssignableFrom also accepts Collection itself, and a null type makes it throw
      // NullPointerException.
      return clazz.isAssignableFrom(type);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String lastSegment(String className) {
    return className.substring(
        className.lastIndexOf("") + 1
    );
  }

  private static String prefixWith(String segment, String prefix) {
    return prefix + "" + segment;
  }

  /**
   * A class counts as scalar when it is an enum or appears among the values of a map read from a
   * static field fetched by id with the rebuilt key. containsValue scans the entries, so each call
   * takes time linear in the map's size.
   */
  private static boolean isSimpleType(long key, char salt, Class<?> clazz) {
    try {
      long fullKey = key << 16 | (long) salt << 48 >>> 48;
      // Enums are scalar although none is listed in classesBySimpleName; parseValue handles them
      // through Enum.valueOf.
      if (clazz.isEnum()) {
        return true;
      }
      return ((Map<?, ?>) ReflectionCache.getField(7715660630475185961L, fullKey).get(null)).containsValue(clazz);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String formatValue(@NotNull Object value, long key, char salt) {
    if (value instanceof Date) {
      return DateFormats.dateFormat().format(value);
    }
    return value.toString();
  }

  /**
   * Parses s into clazz, testing String first, then enums, each number type, boolean and Date, and
   * returns a boxed value for primitive and wrapper classes alike. Text that is not a number, or
   * is out of range, throws NumberFormatException: Short.parseShort("40000") and
   * Byte.parseByte("200") both fail. A null s is returned unchanged for String, and makes Float or
   * Double parsing throw NullPointerException. Any other class fails with a RuntimeException
   * naming the class and the text.
   */
  public static Object parseValue(String s, Class clazz, long key) {
    try {
      if (String.class.equals(clazz)) {
        return s;
      }
      // Enum.valueOf needs the exact constant name, case included, and throws
      // IllegalArgumentException for any other text.
      if (clazz.isEnum()) {
        return Enum.valueOf(clazz, s);
      }
      if (long.class.equals(clazz) || Long.class.equals(clazz)) {
        return Long.parseLong(s);
      }
      if (int.class.equals(clazz) || Integer.class.equals(clazz)) {
        return Integer.parseInt(s);
      }
      if (short.class.equals(clazz) || Short.class.equals(clazz)) {
        return Short.parseShort(s);
      }
      if (float.class.equals(clazz) || Float.class.equals(clazz)) {
        return Float.parseFloat(s);
      }
      if (double.class.equals(clazz) || Double.class.equals(clazz)) {
        return Double.parseDouble(s);
      }
      if (byte.class.equals(clazz) || Byte.class.equals(clazz)) {
        return Byte.parseByte(s);
      }
      // Boolean.parseBoolean never fails: only "true", in any letter case, gives true, so "yes" or
      // "1" becomes false.
      if (boolean.class.equals(clazz) || Boolean.class.equals(clazz)) {
        return Boolean.parseBoolean(s);
      }
      // Text that the format from DateFormats cannot parse falls out of the empty catch into a
      // RuntimeException that includes the text.
      if (Date.class.equals(clazz)) {
        try {
          return DateFormats.dateFormat().parse(s);
        } catch (ParseException ignored) {
        }
        throw new RuntimeException(
            decryptString(1417915260 - (char) -15466, 1417915260 - (char) -390, (int) key) + s + ""
        );
      }

      // getName gives the binary name, so a nested class appears as Outer$Inner in the message.
      String name = clazz.getName();
      throw new RuntimeException(
          decryptString(1417915260 - (char) -15467, -1417915260 - -(char) -6283, (int) key)
              + name
              + decryptString(1417915260 - (char) -15464, -1417915260 - -(char) -2712, (int) key)
              + s
      );
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Calls a method on an object read from a static field, both fetched by id, with rawKey and a
   * split sub-key, and returns the String result.
   */
  private static String resolveKey(long key, String rawKey) {
    try {
      long lookupSeed = key ^ 0x556ba0904d3dL;
      long lookupKey = lookupSeed >>> 16;
      int lookupSalt = (int) (lookupSeed << 48 >>> 48);

      // A null rawKey returns null before any reflective lookup is made.
      if (rawKey == null) return null;

      Object target = ReflectionCache.getField(-2684347956088544374L, key).get(null);

      Object[] getArgs = ReflectionCache.packArgs(
          rawKey,
          lookupKey,
          (char) lookupSalt
      );
      Method getMethod = ReflectionCache.getMethod(-2684392064133959401L, key);

      try {
        return (String) getMethod.invoke(target, getArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Works like resolveKey, but the sub-key is passed whole instead of split into a high part and a
   * salt, and the target object and method come from different ids.
   */
  public static String resolveText(String text, long key) {
    try {
      long lookupKey = key ^ 0x6133d4f3694aL;

      if (text == null) return null;

      Object toTextLocate = ReflectionCache.getField(1194314856652351910L, key).get(null);

      Object[] getArgs = ReflectionCache.packArgs(
          text,
          lookupKey
      );
      Method getMethod = ReflectionCache.getMethod(1194457697296543981L, key);

      try {
        return (String) getMethod.invoke(toTextLocate, getArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Extracts a value from text in two tries. The first uses a tag from a decoded string; if that
   * yields null, the second uses the name of the single String-typed field declared by
   * AbstractResponse. Both tries go through the same looked-up static call with the same derived
   * key. The fallback returns null when AbstractResponse declares no String field or more than
   * one.
   */
  public static String findFieldValue(long key, String text) {
    try {
      long extractKey = key ^ 0x743345c9fae1L;

      Object[] fieldValArgs = ReflectionCache.packArgs(
          extractKey,
          text,
          decryptString(-1394453730 - -(char) -32138, 1394453730 - 32114, (int) key)
      );
      Method fieldValMethod = ReflectionCache.getMethod(7702578283051101043L, key);

      String fieldValue;
      try {
        fieldValue = (String) fieldValMethod.invoke(null, fieldValArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }

      // Only null moves on to the fallback; any non-null result, an empty one included, is
      // returned as it is.
      if (fieldValue != null) {
        return fieldValue;
      }

      String tagName = null;

      Class<?> cls = AbstractResponse.class; // response base class
      // getDeclaredFields covers fields of any access level declared in AbstractResponse itself,
      // none inherited. Its order is unspecified, but a second String field returns null at once,
      // so the outcome does not depend on that order.
      for (Field field : cls.getDeclaredFields()) {
        Object[] fieldTypeArgs = ReflectionCache.packArgs();
        // A no-argument method fetched by id is invoked on each Field, and its Class result is
        // compared with String.class to pick out String-typed fields.
        Method fieldTypeMethod = ReflectionCache.getMethod(7859783875028273120L, key);

        Class<?> fieldType;
        try {
          fieldType = (Class<?>) fieldTypeMethod.invoke(field, fieldTypeArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        if (String.class.equals(fieldType)) {
          // A second String field makes the tag ambiguous, so null is returned. For fields String
          // a and String b, it stops at whichever of the two comes second.
          if (tagName != null) {
            return null;
          }

          Object[] fieldNameArgs = ReflectionCache.packArgs();
          Method fieldNameMethod = ReflectionCache.getMethod(7702550284109067345L, key);

          try {
            tagName = (String) fieldNameMethod.invoke(field, fieldNameArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
      }
      // short-circuit if nothing is found
      if (tagName == null) {
        return null;
      }

      // Second extraction, using the single String field's name as the tag; its result, null
      // included, is returned directly.
      Object[] resolveKeyArgs = ReflectionCache.packArgs(
          extractKey,
          text,
          tagName
      );
      Method resolveKeyMethod = ReflectionCache.getMethod(7702578283051101043L, key);

      try {
        return (String) resolveKeyMethod.invoke(null, resolveKeyArgs);
      } catch (InvocationTargetException e2) {
        throw e2.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Finds the first ResponseCode-typed field of AbstractResponse, extracts the text under that
   * field's name as the tag, and converts the extracted string to a ResponseCode through a
   * looked-up static call. A missing field, a missing tag and any thrown failure all give null, so
   * callers cannot tell these cases apart.
   */
  public static ResponseCode findResponseCode(String text, long key) {
    long extractKey = key ^ 0x109177b4f9bfL;
    try {
      // Returns from inside the loop at the first ResponseCode field. getDeclaredFields order is
      // unspecified, so when there are several such fields, which one is used is not fixed.
      for (Field field : AbstractResponse.class.getDeclaredFields()) {
        Object[] fieldTypeArgs = ReflectionCache.packArgs();
        Method fieldTypeMethod = ReflectionCache.getMethod(7948267752108213438L, key);

        Class<?> fieldType;
        try {
          fieldType = (Class<?>) fieldTypeMethod.invoke(field, fieldTypeArgs);
        } catch (InvocationTargetException e2) {
          throw e2.getTargetException();
        }

        if (ResponseCode.class.equals(fieldType)) {
          Object[] fieldNameArgs = ReflectionCache.packArgs();
          Method fieldNameMethod = ReflectionCache.getMethod(7618560111041754895L, key);

          Object tagName;
          try {
            tagName = fieldNameMethod.invoke(field, fieldNameArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          // tagName stays typed as Object and is passed on without a cast.
          Object[] resolveKeyResArgs = ReflectionCache.packArgs(
              extractKey,
              text,
              tagName
          );
          Method resolveKeyResMethod = ReflectionCache.getMethod(7618800298481100845L, key);

          String resolvedKey;
          try {
            resolvedKey = (String) resolveKeyResMethod.invoke(null, resolveKeyResArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }

          // No tag in the text means no code, so null is returned without calling the conversion.
          if (resolvedKey == null) return null;

          Object[] resCodeArgs = ReflectionCache.packArgs(resolvedKey);
          Method resCodeMethod = ReflectionCache.getMethod(7618749792495051888L, key);

          try {
            return (ResponseCode) resCodeMethod.invoke(null, resCodeArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
      }
      return null;
    } catch (Throwable e) {
      // Catching Throwable also turns Errors such as OutOfMemoryError into a null result.
      return null;
    }
  }

  /**
   * Creates a new DocumentBuilder for the pool. The key is rebuilt from its high part and salt and
   * used only to decode the five feature names. Comments are dropped from parsed documents, and
   * XInclude processing and entity-reference expansion are turned off on the factory.
   */
  private static DocumentBuilder createDocumentBuilder(long key, char salt) {
    long fullKey = key << 16 | (long) salt << 48 >>> 48;
    // newDefaultInstance returns the platform's built-in factory and skips the system-property and
    // service-loader lookup that newInstance performs, so configuration cannot substitute another
    // parser implementation.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
    factory.setIgnoringComments(true);
    // Ignoring element-content whitespace takes effect only when the parser can identify element
    // content, which needs DTD validation; without that, whitespace text nodes stay in the tree.
    factory.setIgnoringElementContentWhitespace(true);
    try {
      // setFeature throws ParserConfigurationException for a feature name the factory does not
      // support. That becomes IllegalStateException below, so a single unsupported name makes
      // every builder creation fail.
      factory.setFeature(
          decryptString(551542560 - (char) -19639, -551542560 - -(char) -14691, (int) fullKey),
          true
      );

      factory.setFeature(
          decryptString(551542560 - (char) -19638, 551542560 - (char) -29046, (int) fullKey),
          false
      );

      factory.setFeature(
          decryptString(551542560 - (char) -19637, -551542560 - -25225, (int) fullKey),
          false
      );

      factory.setFeature(
          decryptString(551542560 - (char) -19636, -551542560 - -(char) -12063, (int) fullKey),
          true
      );

      factory.setFeature(
          decryptString(551542560 - (char) -19635, 551542560 - (char) -12189, (int) fullKey),
          false
      );

      factory.setXIncludeAware(false);

      // With expansion off, entity references can remain in the tree as EntityReference nodes
      // instead of being replaced by their text.
      factory.setExpandEntityReferences(false);

      return factory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Returns the text between the first start tag and the first end tag after it, or null if either
   * is missing. The end-tag search begins past the start tag: a start tag of length 5 at index 10
   * starts the search at 15, and an end tag at 20 yields substring(15, 20), five characters.
   * Nesting is not tracked, so with the same tag nested, the inner closing tag ends the match.
   */
  private static String extractBetween(long key, String text, String tag) {
    String startTag = "" + tag + "";
    int startIndex = text.indexOf(startTag);
    if (startIndex < 0) {
      return null;
    }

    String endTag = decryptString(-382986540 + -(char) -6301, -382986540 + -(char) -11641, (int) key) + tag + "";
    int endIndex = text.indexOf(endTag, startIndex + startTag.length());
    // indexOf returns -1 when the end tag is absent, and this test catches that case too.
    if (endIndex <= startIndex) {
      return null;
    }
    return text.substring(startIndex + startTag.length(), endIndex);
  }

  /**
   * Decodes one stringTable entry on first use and caches it. p1 and key select the index; p2 and
   * key give two starting key bytes, each lowered by a byte chosen from the entry's first
   * character. Even positions use the first key and odd positions the second. After each
   * character, its key is rotated and mixed with the decoded character, so each output depends on
   * all earlier outputs of the same parity.
   */
  private static String decryptString(int p1, int p2, int key) {
    // Only indices 0 through 12 exist; a p1 and key pair giving any other value throws
    // ArrayIndexOutOfBoundsException.
    int idx = (p1 ^ key ^ 0xffffbb33) & 0xFFFF;
    // Decoding happens once per index, and later calls return the cached string whatever p2 is, so
    // p2 matters only on the first call.
    if (decryptedStrings[idx] == null) {
      char[] chars = stringTable[idx].toCharArray();

      int keyByte;
      // Only the low byte of the first, still encoded character selects the key byte, so 0 through
      // 255 are the possible values; 255 lands in the default branch.
      switch (chars[0] & 0xFF) {
        case 0:
          keyByte = 200;
          break;
        case 1:
          keyByte = 18;
          break;
        case 2:
          keyByte = 187;
          break;
        case 3:
          keyByte = 32;
          break;
        case 4:
          keyByte = 4;
          break;
        case 5:
          keyByte = 47;
          break;
        case 6:
          keyByte = 212;
          break;
        case 7:
          keyByte = 39;
          break;
        case 8:
          keyByte = 95;
          break;
        case 9:
          keyByte = 247;
          break;
        case 10:
          keyByte = 2;
          break;
        case 11:
          keyByte = 234;
          break;
        case 12:
          keyByte = 5;
          break;
        case 13:
          keyByte = 0;
          break;
        case 14:
          keyByte = 128;
          break;
        case 15:
          keyByte = 156;
          break;
        case 16:
          keyByte = 13;
          break;
        case 17:
          keyByte = 140;
          break;
        case 18:
          keyByte = 192;
          break;
        case 19:
          keyByte = 179;
          break;
        case 20:
          keyByte = 17;
          break;
        case 21:
          keyByte = 149;
          break;
        case 22:
          keyByte = 147;
          break;
        case 23:
          keyByte = 164;
          break;
        case 24:
          keyByte = 189;
          break;
        case 25:
          keyByte = 174;
          break;
        case 26:
          keyByte = 233;
          break;
        case 27:
          keyByte = 133;
          break;
        case 28:
          keyByte = 22;
          break;
        case 29:
          keyByte = 123;
          break;
        case 30:
          keyByte = 46;
          break;
        case 31:
          keyByte = 182;
          break;
        case 32:
          keyByte = 30;
          break;
        case 33:
          keyByte = 25;
          break;
        case 34:
          keyByte = 251;
          break;
        case 35:
          keyByte = 43;
          break;
        case 36:
          keyByte = 244;
          break;
        case 37:
          keyByte = 198;
          break;
        case 38:
          keyByte = 107;
          break;
        case 39:
          keyByte = 141;
          break;
        case 40:
          keyByte = 74;
          break;
        case 41:
          keyByte = 92;
          break;
        case 42:
          keyByte = 152;
          break;
        case 43:
          keyByte = 101;
          break;
        case 44:
          keyByte = 72;
          break;
        case 45:
          keyByte = 21;
          break;
        case 46:
          keyByte = 235;
          break;
        case 47:
          keyByte = 56;
          break;
        case 48:
          keyByte = 104;
          break;
        case 49:
          keyByte = 36;
          break;
        case 50:
          keyByte = 34;
          break;
        case 51:
          keyByte = 197;
          break;
        case 52:
          keyByte = 62;
          break;
        case 53:
          keyByte = 9;
          break;
        case 54:
          keyByte = 214;
          break;
        case 55:
          keyByte = 31;
          break;
        case 56:
          keyByte = 1;
          break;
        case 57:
          keyByte = 109;
          break;
        case 58:
          keyByte = 75;
          break;
        case 59:
          keyByte = 70;
          break;
        case 60:
          keyByte = 226;
          break;
        case 61:
          keyByte = 148;
          break;
        case 62:
          keyByte = 97;
          break;
        case 63:
          keyByte = 146;
          break;
        case 64:
          keyByte = 44;
          break;
        case 65:
          keyByte = 229;
          break;
        case 66:
          keyByte = 60;
          break;
        case 67:
          keyByte = 64;
          break;
        case 68:
          keyByte = 91;
          break;
        case 69:
          keyByte = 170;
          break;
        case 70:
          keyByte = 52;
          break;
        case 71:
          keyByte = 242;
          break;
        case 72:
          keyByte = 102;
          break;
        case 73:
          keyByte = 201;
          break;
        case 74:
          keyByte = 228;
          break;
        case 75:
          keyByte = 254;
          break;
        case 76:
          keyByte = 176;
          break;
        case 77:
          keyByte = 61;
          break;
        case 78:
          keyByte = 114;
          break;
        case 79:
          keyByte = 241;
          break;
        case 80:
          keyByte = 59;
          break;
        case 81:
          keyByte = 194;
          break;
        case 82:
          keyByte = 238;
          break;
        case 83:
          keyByte = 150;
          break;
        case 84:
          keyByte = 202;
          break;
        case 85:
          keyByte = 157;
          break;
        case 86:
          keyByte = 151;
          break;
        case 87:
          keyByte = 190;
          break;
        case 88:
          keyByte = 40;
          break;
        case 89:
          keyByte = 103;
          break;
        case 90:
          keyByte = 14;
          break;
        case 91:
          keyByte = 6;
          break;
        case 92:
          keyByte = 204;
          break;
        case 93:
          keyByte = 28;
          break;
        case 94:
          keyByte = 29;
          break;
        case 95:
          keyByte = 54;
          break;
        case 96:
          keyByte = 163;
          break;
        case 97:
          keyByte = 215;
          break;
        case 98:
          keyByte = 183;
          break;
        case 99:
          keyByte = 110;
          break;
        case 100:
          keyByte = 181;
          break;
        case 101:
          keyByte = 124;
          break;
        case 102:
          keyByte = 230;
          break;
        case 103:
          keyByte = 177;
          break;
        case 104:
          keyByte = 69;
          break;
        case 105:
          keyByte = 167;
          break;
        case 106:
          keyByte = 236;
          break;
        case 107:
          keyByte = 210;
          break;
        case 108:
          keyByte = 171;
          break;
        case 109:
          keyByte = 82;
          break;
        case 110:
          keyByte = 63;
          break;
        case 111:
          keyByte = 35;
          break;
        case 112:
          keyByte = 191;
          break;
        case 113:
          keyByte = 115;
          break;
        case 114:
          keyByte = 42;
          break;
        case 115:
          keyByte = 145;
          break;
        case 116:
          keyByte = 237;
          break;
        case 117:
          keyByte = 165;
          break;
        case 118:
          keyByte = 87;
          break;
        case 119:
          keyByte = 88;
          break;
        case 120:
          keyByte = 49;
          break;
        case 121:
          keyByte = 223;
          break;
        case 122:
          keyByte = 108;
          break;
        case 123:
          keyByte = 211;
          break;
        case 124:
          keyByte = 126;
          break;
        case 125:
          keyByte = 205;
          break;
        case 126:
          keyByte = 139;
          break;
        case 127:
          keyByte = 120;
          break;
        case 128:
          keyByte = 84;
          break;
        case 129:
          keyByte = 66;
          break;
        case 130:
          keyByte = 178;
          break;
        case 131:
          keyByte = 219;
          break;
        case 132:
          keyByte = 135;
          break;
        case 133:
          keyByte = 58;
          break;
        case 134:
          keyByte = 90;
          break;
        case 135:
          keyByte = 80;
          break;
        case 136:
          keyByte = 216;
          break;
        case 137:
          keyByte = 180;
          break;
        case 138:
          keyByte = 153;
          break;
        case 139:
          keyByte = 127;
          break;
        case 140:
          keyByte = 116;
          break;
        case 141:
          keyByte = 86;
          break;
        case 142:
          keyByte = 53;
          break;
        case 143:
          keyByte = 206;
          break;
        case 144:
          keyByte = 134;
          break;
        case 145:
          keyByte = 71;
          break;
        case 146:
          keyByte = 172;
          break;
        case 147:
          keyByte = 100;
          break;
        case 148:
          keyByte = 24;
          break;
        case 149:
          keyByte = 218;
          break;
        case 150:
          keyByte = 81;
          break;
        case 151:
          keyByte = 20;
          break;
        case 152:
          keyByte = 76;
          break;
        case 153:
          keyByte = 246;
          break;
        case 154:
          keyByte = 119;
          break;
        case 155:
          keyByte = 255;
          break;
        case 156:
          keyByte = 122;
          break;
        case 157:
          keyByte = 77;
          break;
        case 158:
          keyByte = 142;
          break;
        case 159:
          keyByte = 19;
          break;
        case 160:
          keyByte = 184;
          break;
        case 161:
          keyByte = 51;
          break;
        case 162:
          keyByte = 225;
          break;
        case 163:
          keyByte = 41;
          break;
        case 164:
          keyByte = 137;
          break;
        case 165:
          keyByte = 252;
          break;
        case 166:
          keyByte = 169;
          break;
        case 167:
          keyByte = 38;
          break;
        case 168:
          keyByte = 173;
          break;
        case 169:
          keyByte = 78;
          break;
        case 170:
          keyByte = 196;
          break;
        case 171:
          keyByte = 131;
          break;
        case 172:
          keyByte = 106;
          break;
        case 173:
          keyByte = 45;
          break;
        case 174:
          keyByte = 27;
          break;
        case 175:
          keyByte = 96;
          break;
        case 176:
          keyByte = 10;
          break;
        case 177:
          keyByte = 26;
          break;
        case 178:
          keyByte = 99;
          break;
        case 179:
          keyByte = 94;
          break;
        case 180:
          keyByte = 132;
          break;
        case 181:
          keyByte = 207;
          break;
        case 182:
          keyByte = 245;
          break;
        case 183:
          keyByte = 213;
          break;
        case 184:
          keyByte = 85;
          break;
        case 185:
          keyByte = 221;
          break;
        case 186:
          keyByte = 89;
          break;
        case 187:
          keyByte = 248;
          break;
        case 188:
          keyByte = 67;
          break;
        case 189:
          keyByte = 15;
          break;
        case 190:
          keyByte = 37;
          break;
        case 191:
          keyByte = 73;
          break;
        case 192:
          keyByte = 112;
          break;
        case 193:
          keyByte = 162;
          break;
        case 194:
          keyByte = 160;
          break;
        case 195:
          keyByte = 195;
          break;
        case 196:
          keyByte = 16;
          break;
        case 197:
          keyByte = 154;
          break;
        case 198:
          keyByte = 105;
          break;
        case 199:
          keyByte = 220;
          break;
        case 200:
          keyByte = 253;
          break;
        case 201:
          keyByte = 217;
          break;
        case 202:
          keyByte = 130;
          break;
        case 203:
          keyByte = 68;
          break;
        case 204:
          keyByte = 50;
          break;
        case 205:
          keyByte = 158;
          break;
        case 206:
          keyByte = 208;
          break;
        case 207:
          keyByte = 143;
          break;
        case 208:
          keyByte = 48;
          break;
        case 209:
          keyByte = 23;
          break;
        case 210:
          keyByte = 55;
          break;
        case 211:
          keyByte = 250;
          break;
        case 212:
          keyByte = 193;
          break;
        case 213:
          keyByte = 111;
          break;
        case 214:
          keyByte = 239;
          break;
        case 215:
          keyByte = 3;
          break;
        case 216:
          keyByte = 188;
          break;
        case 217:
          keyByte = 98;
          break;
        case 218:
          keyByte = 12;
          break;
        case 219:
          keyByte = 185;
          break;
        case 220:
          keyByte = 168;
          break;
        case 221:
          keyByte = 57;
          break;
        case 222:
          keyByte = 199;
          break;
        case 223:
          keyByte = 249;
          break;
        case 224:
          keyByte = 118;
          break;
        case 225:
          keyByte = 8;
          break;
        case 226:
          keyByte = 222;
          break;
        case 227:
          keyByte = 79;
          break;
        case 228:
          keyByte = 136;
          break;
        case 229:
          keyByte = 138;
          break;
        case 230:
          keyByte = 209;
          break;
        case 231:
          keyByte = 161;
          break;
        case 232:
          keyByte = 186;
          break;
        case 233:
          keyByte = 155;
          break;
        case 234:
          keyByte = 33;
          break;
        case 235:
          keyByte = 227;
          break;
        case 236:
          keyByte = 224;
          break;
        case 237:
          keyByte = 65;
          break;
        case 238:
          keyByte = 243;
          break;
        case 239:
          keyByte = 232;
          break;
        case 240:
          keyByte = 129;
          break;
        case 241:
          keyByte = 121;
          break;
        case 242:
          keyByte = 7;
          break;
        case 243:
          keyByte = 117;
          break;
        case 244:
          keyByte = 166;
          break;
        case 245:
          keyByte = 144;
          break;
        case 246:
          keyByte = 113;
          break;
        case 247:
          keyByte = 93;
          break;
        case 248:
          keyByte = 175;
          break;
        case 249:
          keyByte = 83;
          break;
        case 250:
          keyByte = 11;
          break;
        case 251:
          keyByte = 203;
          break;
        case 252:
          keyByte = 231;
          break;
        case 253:
          keyByte = 240;
          break;
        case 254:
          keyByte = 125;
          break;
        default:
          keyByte = 159;
      }

      int mixed = p2 ^ key;
      // Subtraction modulo 256: with mixed = 0x1234 and a key byte of 0x40, k1 = 0x34 - 0x40 =
      // -12, which is corrected to 244.
      int k1 = (mixed & 0xFF) - keyByte;
      if (k1 < 0) k1 += 256;

      // The same for the second byte: 0x12 - 0x40 = -46, corrected to 210. Bits of mixed above the
      // low 16 are ignored.
      int k2 = ((mixed & 0xFFFF) >>> 8) - keyByte;
      if (k2 < 0) k2 += 256;

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ k1);
          // For k1 in 0..255, k1 >>> 3 | k1 << 5, followed by the & 0xFF below, rotates the byte
          // right by 3, so 0x01 becomes 0x20. The XOR with the character just decoded feeds the
          // output back into the key.
          k1 = (k1 >>> 3 | k1 << 5);
          k1 = (k1 ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ k2);
          k2 = (k2 >>> 3 | k2 << 5);
          k2 = (k2 ^ chars[i]) & 0xFF;
        }
      }

      // Interned so the cached value shares one instance with any equal interned string.
      decryptedStrings[idx] = new String(chars).intern();
    }

    return decryptedStrings[idx];
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never fails at run time, and the original
    // throwable propagates unchanged. The RuntimeException return type lets callers write throw
    // rethrow(t) so the compiler sees every path end, yet the method never returns.
    throw (T) thrown;
  }
}
