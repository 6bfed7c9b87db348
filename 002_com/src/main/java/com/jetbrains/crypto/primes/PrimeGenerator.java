/*
 * Runs a randomized multi-round test on a BigInteger and reports the outcome as a PrimeGuard. Its
 * BigInteger operations, static field reads and result constructors are all reached through
 * ReflectionCache lookups, each keyed by a fixed numeric id plus a caller-supplied key. A static
 * initializer first unpacks a four-entry string table and builds three BigInteger constants
 * through one reflectively found factory. decodeString later turns table entries into messages on
 * demand and caches them. probablePrime validates its operand through checkOperand, picks a branch
 * from the key's sign and from whether PrimeGuard.enter returned null, then loops over drawn
 * values until a round decides the outcome or the rounds run out.
 */
package com.jetbrains.crypto.primes;

import com.intellij.ide.session.SessionContext;
import app.reflect.ReflectionCache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Every member is static, and the class is abstract, so it is used without creating an instance.
 */
public abstract class PrimeGenerator {

  /**
   * These three constants are assigned once in the static initializer, from the reflective factory
   * called with 1L, 2L and 3L in that order.
   */
  private static final BigInteger witnessOne;
  private static final BigInteger witnessTwo;
  private static final BigInteger witnessThree;
  /**
   * Table of encoded strings.
   */
  private static final String[] encodedTable;
  /**
   * Cache for decoded strings.
   */
  private static final String[] decodedCache;

  /*
   * Unpacks the encoded string table and loads the three shared numbers.
   */
  static {
    // Any throwable raised while unpacking or invoking the factory reaches the catch at the end of
    // this block and is rethrown unchanged, so class initialization fails with it; the JVM wraps
    // non-Error throwables from a static initializer in ExceptionInInitializerError.
    try {
      // Each ReflectionCache.getMethod call below pairs this key with the fixed method id.
      long lookupKey = 134121018005171L;
      // There are four slots and count advances once per unpacked piece, so the two packed sources
      // together must yield at most four pieces, or the store throws
      // ArrayIndexOutOfBoundsException.
      String[] unpacked = new String[4];
      int count = 0;
      String packed = "";
      int packedLength = ""
          .length();
      // The length of the first piece is given up front as '\t' (9); each later length is the
      // character that follows the previous piece.
      char pieceLength = '\t';
      // Starting at -1 works because position is incremented before each read, so the first piece
      // begins at 0 and every later piece begins just past its length character.
      int position = -1;
      int mask = 26;
      boolean lastChunk = false;
      while (true) {
        position++;
        char[] chars = packed.substring(position, position + pieceLength).toCharArray();
        int index = 0;
        do {
          // The key for each character cycles through seven salts, each XORed with the current
          // mask; for index 8, 8 % 7 = 1 selects 27, and with mask 26 the character is XORed with
          // 26 ^ 27 = 1.
          int salt = switch (index % 7) {
            case 0 -> 13;
            case 1 -> 27;
            case 2 -> 27;
            case 3 -> 73;
            case 4 -> 45;
            case 5 -> 102;
            default -> 24;
          };
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        // Interning makes equal unpacked strings share one instance.
        unpacked[count++] = new String(chars).intern();
        position += pieceLength;
        // If characters remain, the one at position is the next piece's length, and the loop's
        // increment then steps past it.
        if (position < packedLength) {
          pieceLength = packed.charAt(position);
          continue;
        }
        // The second pass ends the loop; the first pass instead falls through and switches to the
        // second packed source.
        if (lastChunk) {
          break;
        }
        // The second pass restarts from position -1 with a first length of 24 and mask 117, and
        // lastChunk makes it the final one.
        packed = "";
        packedLength = ""
            .length();
        pieceLength = '\u0018';
        position = -1;
        mask = 117;
        lastChunk = true;
      }
      // decodeString reads entries by slot from this table, and the cache, sized to match, holds
      // each decoded result in the same slot.
      encodedTable = unpacked;
      decodedCache = new String[4];
      // Each constant is built the same way: pack a long, fetch the method by fixed id and
      // lookupKey, invoke it statically (null receiver) and cast the result to BigInteger.
      Object[] oneArgs = ReflectionCache.packArgs(1L);
      Method oneFactory = ReflectionCache.getMethod(-7662475089042616618L, lookupKey);
      BigInteger one;
      try {
        one = (BigInteger) oneFactory.invoke(null, oneArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping passes on the factory's own exception instead of the reflection wrapper.
        throw e.getTargetException();
      }
      witnessOne = one;
      Object[] twoArgs = ReflectionCache.packArgs(2L);
      Method twoFactory = ReflectionCache.getMethod(-7662475089042616618L, lookupKey);
      BigInteger two;
      try {
        two = (BigInteger) twoFactory.invoke(null, twoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      witnessTwo = two;
      Object[] threeArgs = ReflectionCache.packArgs(3L);
      Method threeFactory = ReflectionCache.getMethod(-7662475089042616618L, lookupKey);
      BigInteger three;
      try {
        three = (BigInteger) threeFactory.invoke(null, threeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      witnessThree = three;
    } catch (Throwable thrown) {
      // The throw keyword tells the compiler this path never completes normally, which the
      // definite-assignment rules for the final static fields require; sneakyThrow does the actual
      // rethrow.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs up to <code>roundCount</code> randomized rounds against <code>range</code>
   * and returns their outcome. The members used are looked up with the key <code>v</code>.
   *
   * @param range      the value under test
   * @param gen        SecureRandom used to draw the round values
   * @param roundCount number of rounds
   * @return the outcome of the rounds
   */
  public static PrimeGuard probablePrime(BigInteger range, SecureRandom gen, int roundCount, long v) throws Throwable {
    // Both keys are derived from v by XOR with fixed constants: checkKey becomes checkOperand's
    // key, and drawKey is passed to the draw method in every round.
    long checkKey = v ^ 0x7de8da34c9c9L;
    long drawKey = v ^ 0x474c8bc7b64eL;
    // Whether guard is null, together with the sign of v, selects which branches below run.
    SessionContext[] guard = PrimeGuard.enter();
    try {
      // The operand is validated reflectively with range, checkKey and a decoded name; that
      // failure, or the null-gen check, is an IllegalArgumentException, which asIllegal returns
      // unchanged for rethrow.
      Object[] checkArgs = ReflectionCache.packArgs(range, checkKey,
          decodeString(1431939750 - 8531, 1431939750 - 6770, (int) v));
      Method check = ReflectionCache.getMethod(-3649659788747779874L, v);
      try {
        check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A missing SecureRandom is rejected before any round is drawn.
      if (gen == null) {
        throw new IllegalArgumentException(decodeString(1431939750 - 8532, 1431939750 + 1226, (int) v));
      }
    } catch (IllegalArgumentException e) {
      throw asIllegal(e);
    }

    int measured;
    int expected;
    // When v is negative or guard is non-null, roundCount is compared with 1. Otherwise roundCount
    // must be at least 1, and an int read from range is compared with 2. For example, with v
    // positive, guard null, roundCount 5 and that int equal to 2, the result comes straight from
    // the no-argument method and no rounds are drawn.
    if (v < 0L || guard != null) {
      measured = roundCount;
      expected = 1;
    } else {
      if (roundCount < 1) {
        throw new IllegalArgumentException(decodeString(1431939750 - 8533, -1431939750 - 4307, (int) v));
      }
      Object[] sizeArgs = ReflectionCache.packArgs();
      Method size = ReflectionCache.getMethod(-3817637723624789139L, v);
      try {
        measured = (Integer) size.invoke(range, sizeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      expected = 2;
    }
    if (measured == expected) {
      Object[] passArgs = ReflectionCache.packArgs();
      Method pass = ReflectionCache.getMethod(-3649733461618248232L, v);
      try {
        return (PrimeGuard) pass.invoke(null, passArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    // A second early exit: a boolean test runs on range, with argument 0 when v is positive and
    // with the guard array when it is not; a false result is turned into a PrimeGuard built from
    // the static field with id ending 665648.
    if (v <= 0L || guard == null) {
      Object[] testArgs = guard;
      if (v > 0L) {
        testArgs = ReflectionCache.packArgs(0);
      }
      Method test = ReflectionCache.getMethod(-3817655398110925419L, v);
      boolean accepted;
      try {
        accepted = (Boolean) test.invoke(range, testArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!accepted) {
        Object[] factorArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648391449374665648L, v).get(null));
        Method withFactor = ReflectionCache.getMethod(-3648473099517501638L, v);
        try {
          return (PrimeGuard) withFactor.invoke(null, factorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }

    // Values shared by every round are computed here: reduced is range combined with one static
    // field, and drawLimit is range combined with another through the same method. exponent is an
    // int read from reduced, and scaled is reduced combined with exponent.
    Object[] unitArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
    Method lower = ReflectionCache.getMethod(-3737987854118858742L, v);
    BigInteger reduced;
    try {
      reduced = (BigInteger) lower.invoke(range, unitArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] limitArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648391449374665648L, v).get(null));
    Method lowerForLimit = ReflectionCache.getMethod(-3737987854118858742L, v);
    BigInteger drawLimit;
    try {
      drawLimit = (BigInteger) lowerForLimit.invoke(range, limitArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] countArgs = ReflectionCache.packArgs();
    Method count = ReflectionCache.getMethod(-3648314212009613777L, v);
    int exponent;
    try {
      exponent = (Integer) count.invoke(reduced, countArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
    Object[] scaleArgs = ReflectionCache.packArgs(exponent);
    Method scale = ReflectionCache.getMethod(-3817530819515555121L, v);
    BigInteger scaled;
    try {
      scaled = (BigInteger) scale.invoke(reduced, scaleArgs);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }

    // round counts the rounds that passed without a decision; finished is set once round reaches
    // roundCount, or at the end of an iteration when guard is non-null.
    int round = 0;
    boolean finished = false;
    while (true) {
      Object drawn = null;
      if (!finished) {
        // Each round draws a value from a static field, drawLimit, drawKey and gen; the draw is
        // skipped once all roundCount rounds are used.
        if (round < roundCount) {
          Object[] drawArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648391449374665648L, v).get(null),
              drawLimit, drawKey, gen);
          Method draw = ReflectionCache.getMethod(-3738112546967784254L, v);
          try {
            drawn = draw.invoke(null, drawArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          finished = true;
        }
      }
      // Once finished, the result comes from the same no-argument method as the early return
      // above; with a positive v it is returned, so a run whose rounds all pass yields that
      // outcome.
      if (finished) {
        Object[] finishArgs = ReflectionCache.packArgs();
        Method finish = ReflectionCache.getMethod(-3649733461618248232L, v);
        try {
          drawn = (PrimeGuard) finish.invoke(null, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (v > 0L) {
          return (PrimeGuard) drawn;
        }
        finished = false;
      }
      BigInteger base = (BigInteger) drawn;

      // shared is the drawn value combined with range.
      Object[] commonArgs = ReflectionCache.packArgs(range);
      Method common = ReflectionCache.getMethod(-3648119234260370880L, v);
      BigInteger shared;
      try {
        shared = (BigInteger) common.invoke(base, commonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BigInteger power;
      // With a negative key, shared is used as power directly and no exponentiation step runs.
      if (v < 0L) {
        power = shared;
      } else {
        BigInteger unit = (BigInteger) ReflectionCache.getField(-3648236460835529269L, v).get(null);
        BigInteger powerBase;
        BigInteger powerExponent;
        // With a non-null guard, power is computed from shared and the unit field. Otherwise, if
        // shared compares greater than the unit field, the result is built from shared and
        // returned at once, ending all rounds. If not, power is the drawn base combined with
        // scaled and range.
        if (guard != null) {
          powerBase = shared;
          powerExponent = unit;
        } else {
          Object[] compareArgs = ReflectionCache.packArgs(unit);
          Method compare = ReflectionCache.getMethod(-3817866725952220309L, v);
          int order;
          try {
            order = (Integer) compare.invoke(shared, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (order > 0) {
            Object[] sharedArgs = ReflectionCache.packArgs(shared);
            Method sharedFactor = ReflectionCache.getMethod(-3648473099517501638L, v);
            try {
              return (PrimeGuard) sharedFactor.invoke(null, sharedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          powerBase = base;
          powerExponent = scaled;
        }
        Object[] powArgs = ReflectionCache.packArgs(powerExponent, range);
        Method pow = ReflectionCache.getMethod(-3817440568076283595L, v);
        try {
          power = (BigInteger) pow.invoke(powerBase, powArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The per-round decision runs only when v is positive and guard is null, and round is
      // incremented only inside this block.
      if (v > 0L && guard == null) {
        // Breaking out of roundPassed means the round decides nothing, so the loop moves on to the
        // next round; reaching the end of the block returns a result instead.
        roundPassed: {
          Object[] unitCheckArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
          Method unitCheck = ReflectionCache.getMethod(-3816865087270640076L, v);
          boolean isUnit;
          try {
            isUnit = (Boolean) unitCheck.invoke(power, unitCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A power that matches the unit field or reduced (checked by the method with id ending
          // 640076) passes the round at once.
          if (isUnit) {
            break roundPassed;
          }
          Object[] reducedCheckArgs = ReflectionCache.packArgs(reduced);
          Method reducedCheck = ReflectionCache.getMethod(-3816865087270640076L, v);
          boolean isReduced;
          try {
            isReduced = (Boolean) reducedCheck.invoke(power, reducedCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (isReduced) {
            break roundPassed;
          }
          boolean reachedReduced = false;
          BigInteger previous = power;
          // Runs up to exponent - 1 steps, each replacing power with power combined with a static
          // field and range. A match with reduced passes the round, and a match with the unit
          // field stops the loop without a pass. previous keeps the value from before the last
          // step; for exponent 3 at most steps 1 and 2 run.
          for (int step = 1; step < exponent; step++) {
            Object[] squareArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648391449374665648L, v).get(null), range);
            Method square = ReflectionCache.getMethod(-3817440568076283595L, v);
            try {
              power = (BigInteger) square.invoke(power, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] hitArgs = ReflectionCache.packArgs(reduced);
            Method hitCheck = ReflectionCache.getMethod(-3816865087270640076L, v);
            boolean hit;
            try {
              hit = (Boolean) hitCheck.invoke(power, hitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (hit) {
              reachedReduced = true;
              break;
            }
            Object[] atUnitArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
            Method atUnitCheck = ReflectionCache.getMethod(-3816865087270640076L, v);
            boolean atUnit;
            try {
              atUnit = (Boolean) atUnitCheck.invoke(power, atUnitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (atUnit) {
              break;
            }
            previous = power;
          }
          if (reachedReduced) {
            break roundPassed;
          }
          // If the loop ended without reaching reduced and power is not the unit field, one more
          // step is taken: previous becomes power, or the new value when that is not the unit
          // field either.
          Object[] lastArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
          Method lastCheck = ReflectionCache.getMethod(-3816865087270640076L, v);
          boolean lastUnit;
          try {
            lastUnit = (Boolean) lastCheck.invoke(power, lastArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!lastUnit) {
            previous = power;
            Object[] extraArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648391449374665648L, v).get(null), range);
            Method extraSquare = ReflectionCache.getMethod(-3817440568076283595L, v);
            BigInteger squared;
            try {
              squared = (BigInteger) extraSquare.invoke(power, extraArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squaredArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
            Method squaredCheck = ReflectionCache.getMethod(-3816865087270640076L, v);
            boolean squaredUnit;
            try {
              squaredUnit = (Boolean) squaredCheck.invoke(squared, squaredArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!squaredUnit) {
              previous = squared;
            }
          }
          // factor is previous combined with the unit field and then with range; a factor that
          // compares at or below the unit field yields the plain no-argument result, and a larger
          // one is wrapped by the method with id ending 501638.
          Object[] previousArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
          Method lowerPrevious = ReflectionCache.getMethod(-3737987854118858742L, v);
          Object lowered;
          try {
            lowered = lowerPrevious.invoke(previous, previousArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] factorCommonArgs = ReflectionCache.packArgs(range);
          Method factorCommon = ReflectionCache.getMethod(-3648119234260370880L, v);
          BigInteger factor;
          try {
            factor = (BigInteger) factorCommon.invoke(lowered, factorCommonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] factorOrderArgs = ReflectionCache.packArgs(ReflectionCache.getField(-3648236460835529269L, v).get(null));
          Method factorCompare = ReflectionCache.getMethod(-3817866725952220309L, v);
          int factorOrder;
          try {
            factorOrder = (Integer) factorCompare.invoke(factor, factorOrderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (factorOrder <= 0) {
            Object[] plainArgs = ReflectionCache.packArgs();
            Method plain = ReflectionCache.getMethod(-3648159802799223525L, v);
            try {
              return (PrimeGuard) plain.invoke(null, plainArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] resultArgs = ReflectionCache.packArgs(factor);
          Method result = ReflectionCache.getMethod(-3648473099517501638L, v);
          try {
            return (PrimeGuard) result.invoke(null, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only a round that passed reaches this increment.
        round++;
      }
      // A non-null guard makes the next iteration take the finished branch.
      if (guard != null) {
        finished = true;
      }
    }
  }

  /*
   * Rejects a missing or too small operand; the message starts with name.
   */
  private static void checkOperand(BigInteger operand, long key, String name) throws Throwable {
    // A null guard, together with a non-negative key, selects the fuller two-step check below.
    SessionContext[] guard = PrimeGuard.enter();
    try {
      invalid: {
        // With a positive key and a null guard, a null operand is rejected before any call is made
        // on it.
        if (key > 0L && guard == null && operand == null) {
          break invalid;
        }
        // A positive key passes an empty argument array; otherwise the guard array itself becomes
        // the arguments.
        Object[] signArgs = key > 0L ? ReflectionCache.packArgs() : guard;
        Method signMethod = ReflectionCache.getMethod(419063915558433649L, key);
        int value;
        try {
          value = (Integer) signMethod.invoke(operand, signArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // On the fuller path the first int must be at least 1, then a second int read from the
        // operand must be at least 2. For example, values 1 and 1 are rejected while 1 and 2 are
        // accepted; the other path requires only the first int to be at least 1.
        int minimum = 1;
        if (key >= 0L && guard == null) {
          if (value < minimum) {
            break invalid;
          }
          Object[] sizeArgs = ReflectionCache.packArgs();
          Method sizeMethod = ReflectionCache.getMethod(201671732485055140L, key);
          try {
            value = (Integer) sizeMethod.invoke(operand, sizeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          minimum = 2;
        }
        if (value < minimum) {
          break invalid;
        }
        return;
      }
      // The message is name followed by decoded table text, and concatenation renders a null name
      // as "null".
      throw new IllegalArgumentException("" + name
          + decodeString(-1888718700 - -(char) -12283, -1888718700 - -(char) -6855, (int) key));
    } catch (IllegalArgumentException illegalArgumentException) {
      // The caught exception passes through asIllegal unchanged and is rethrown.
      throw PrimeGenerator.asIllegal(illegalArgumentException);
    }
  }

  /**
   * Returns its argument unchanged, and callers throw the returned value.
   */
  private static IllegalArgumentException asIllegal(IllegalArgumentException e) {
    return e;
  }

  /**
   * Decodes one entry of the encoded string table and caches the result.
   */
  private static String decodeString(int compiledPosition, int compiledArrayIndex, int v) {
    // The slot is the low 16 bits of compiledPosition ^ v ^ 0x4131 and must fall in 0..3 to index
    // the four-entry table; otherwise an ArrayIndexOutOfBoundsException is thrown.
    int slotPos = (compiledPosition ^ v ^ 0x4131) & 0xFFFF;
    // Each slot is decoded on its first request only; later calls return the cached string.
    if (PrimeGenerator.decodedCache[slotPos] == null) {
      char[] lookupArray = PrimeGenerator.encodedTable[slotPos].toCharArray();
      // The low byte of the entry's first character selects, through this fixed 256-case table, an
      // offset that is then subtracted from both seeds.
      int lookup = switch (0xFF & lookupArray[0]) {
        case 0 -> 36;
        case 1 -> 14;
        case 2 -> 59;
        case 3 -> 30;
        case 4 -> 7;
        case 5 -> 64;
        case 6 -> 159;
        case 7 -> 83;
        case 8 -> 224;
        case 9 -> 208;
        case 10 -> 249;
        case 11 -> 21;
        case 12 -> 216;
        case 13 -> 196;
        case 14 -> 134;
        case 15 -> 232;
        case 16 -> 42;
        case 17 -> 49;
        case 18 -> 205;
        case 19 -> 187;
        case 20 -> 78;
        case 21 -> 124;
        case 22 -> 152;
        case 23 -> 12;
        case 24 -> 114;
        case 25 -> 1;
        case 26 -> 230;
        case 27 -> 176;
        case 28 -> 138;
        case 29 -> 151;
        case 30 -> 60;
        case 31 -> 247;
        case 32 -> 86;
        case 33 -> 145;
        case 34 -> 56;
        case 35 -> 240;
        case 36 -> 20;
        case 37 -> 182;
        case 38 -> 32;
        case 39 -> 231;
        case 40 -> 126;
        case 41 -> 45;
        case 42 -> 108;
        case 43 -> 53;
        case 44 -> 23;
        case 45 -> 58;
        case 46 -> 192;
        case 47 -> 107;
        case 48 -> 148;
        case 49 -> 236;
        case 50 -> 177;
        case 51 -> 5;
        case 52 -> 172;
        case 53 -> 163;
        case 54 -> 84;
        case 55 -> 10;
        case 56 -> 110;
        case 57 -> 180;
        case 58 -> 189;
        case 59 -> 87;
        case 60 -> 65;
        case 61 -> 158;
        case 62 -> 160;
        case 63 -> 99;
        case 64 -> 198;
        case 65 -> 47;
        case 66 -> 118;
        case 67 -> 120;
        case 68 -> 127;
        case 69 -> 28;
        case 70 -> 13;
        case 71 -> 137;
        case 72 -> 95;
        case 73 -> 0;
        case 74 -> 222;
        case 75 -> 218;
        case 76 -> 135;
        case 77 -> 233;
        case 78 -> 34;
        case 79 -> 111;
        case 80 -> 136;
        case 81 -> 52;
        case 82 -> 243;
        case 83 -> 94;
        case 84 -> 164;
        case 85 -> 67;
        case 86 -> 195;
        case 87 -> 142;
        case 88 -> 217;
        case 89 -> 71;
        case 90 -> 128;
        case 91 -> 93;
        case 92 -> 199;
        case 93 -> 11;
        case 94 -> 57;
        case 95 -> 213;
        case 96 -> 209;
        case 97 -> 238;
        case 98 -> 153;
        case 99 -> 204;
        case 100 -> 101;
        case 101 -> 106;
        case 102 -> 220;
        case 103 -> 98;
        case 104 -> 219;
        case 105 -> 121;
        case 106 -> 82;
        case 107 -> 117;
        case 108 -> 255;
        case 109 -> 51;
        case 110 -> 154;
        case 111 -> 16;
        case 112 -> 24;
        case 113 -> 242;
        case 114 -> 173;
        case 115 -> 18;
        case 116 -> 207;
        case 117 -> 178;
        case 118 -> 193;
        case 119 -> 17;
        case 120 -> 75;
        case 121 -> 4;
        case 122 -> 61;
        case 123 -> 76;
        case 124 -> 228;
        case 125 -> 15;
        case 126 -> 140;
        case 127 -> 50;
        case 128 -> 123;
        case 129 -> 229;
        case 130 -> 194;
        case 131 -> 132;
        case 132 -> 74;
        case 133 -> 35;
        case 134 -> 97;
        case 135 -> 40;
        case 136 -> 210;
        case 137 -> 100;
        case 138 -> 104;
        case 139 -> 212;
        case 140 -> 105;
        case 141 -> 156;
        case 142 -> 29;
        case 143 -> 144;
        case 144 -> 244;
        case 145 -> 69;
        case 146 -> 85;
        case 147 -> 253;
        case 148 -> 147;
        case 149 -> 143;
        case 150 -> 150;
        case 151 -> 157;
        case 152 -> 115;
        case 153 -> 89;
        case 154 -> 226;
        case 155 -> 48;
        case 156 -> 174;
        case 157 -> 43;
        case 158 -> 200;
        case 159 -> 215;
        case 160 -> 201;
        case 161 -> 186;
        case 162 -> 46;
        case 163 -> 88;
        case 164 -> 6;
        case 165 -> 133;
        case 166 -> 214;
        case 167 -> 181;
        case 168 -> 37;
        case 169 -> 191;
        case 170 -> 39;
        case 171 -> 73;
        case 172 -> 129;
        case 173 -> 202;
        case 174 -> 38;
        case 175 -> 131;
        case 176 -> 184;
        case 177 -> 63;
        case 178 -> 169;
        case 179 -> 90;
        case 180 -> 227;
        case 181 -> 81;
        case 182 -> 8;
        case 183 -> 70;
        case 184 -> 139;
        case 185 -> 55;
        case 186 -> 79;
        case 187 -> 171;
        case 188 -> 190;
        case 189 -> 188;
        case 190 -> 80;
        case 191 -> 62;
        case 192 -> 146;
        case 193 -> 77;
        case 194 -> 72;
        case 195 -> 165;
        case 196 -> 179;
        case 197 -> 116;
        case 198 -> 250;
        case 199 -> 113;
        case 200 -> 3;
        case 201 -> 141;
        case 202 -> 221;
        case 203 -> 122;
        case 204 -> 9;
        case 205 -> 91;
        case 206 -> 119;
        case 207 -> 206;
        case 208 -> 31;
        case 209 -> 112;
        case 210 -> 239;
        case 211 -> 246;
        case 212 -> 252;
        case 213 -> 254;
        case 214 -> 203;
        case 215 -> 183;
        case 216 -> 175;
        case 217 -> 26;
        case 218 -> 103;
        case 219 -> 185;
        case 220 -> 102;
        case 221 -> 166;
        case 222 -> 19;
        case 223 -> 167;
        case 224 -> 149;
        case 225 -> 223;
        case 226 -> 211;
        case 227 -> 248;
        case 228 -> 27;
        case 229 -> 235;
        case 230 -> 241;
        case 231 -> 197;
        case 232 -> 125;
        case 233 -> 225;
        case 234 -> 68;
        case 235 -> 245;
        case 236 -> 155;
        case 237 -> 44;
        case 238 -> 41;
        case 239 -> 96;
        case 240 -> 33;
        case 241 -> 237;
        case 242 -> 161;
        case 243 -> 234;
        case 244 -> 130;
        case 245 -> 168;
        case 246 -> 162;
        case 247 -> 25;
        case 248 -> 92;
        case 249 -> 170;
        case 250 -> 251;
        case 251 -> 2;
        case 252 -> 109;
        case 253 -> 22;
        case 254 -> 54;
        default -> 66;
      };
      int p;
      // The two seeds are the low and high bytes of the low 16 bits of compiledArrayIndex ^ v,
      // each reduced by lookup modulo 256; for example, low byte 10 with lookup 14 gives 10 - 14 +
      // 256 = 252.
      int seedLSB = (p = compiledArrayIndex ^ v) & 0xFF;
      int seedMSB = (p & 0xFFFF) >>> 8;
      seedLSB = (seedLSB - lookup < 0 ? seedLSB - lookup + 256 : seedLSB - lookup);
      seedMSB = (seedMSB - lookup < 0 ? seedMSB - lookup + 256 : seedMSB - lookup);
      // Even positions use seedLSB and odd positions use seedMSB. After each character its seed is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on the earlier characters in its stream.
      for (int k = 0; k < lookupArray.length; ++k) {
        if (k % 2 == 0) {
          lookupArray[k] = (char)(lookupArray[k] ^ seedLSB);
          seedLSB = (((seedLSB >>> 3 | seedLSB << 5) ^ lookupArray[k]) & 0xFF);
          continue;
        }
        lookupArray[k] = (char)(lookupArray[k] ^ seedMSB);
        seedMSB = (((seedMSB >>> 3 | seedMSB << 5) ^ lookupArray[k]) & 0xFF);
      }
      // The decoded text is interned and stored in the slot it was read from.
      String decodedSlotPos = new String(lookupArray);
      decodedSlotPos = decodedSlotPos.intern();
      PrimeGenerator.decodedCache[slotPos] = decodedSlotPos;
    }
    return PrimeGenerator.decodedCache[slotPos];
  }

  /*
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because the cast to T is unchecked and erased, any Throwable is rethrown here without being
    // declared, and the RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
