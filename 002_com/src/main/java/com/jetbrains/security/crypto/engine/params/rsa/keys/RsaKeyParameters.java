/*
 * Takes a private-key flag, modulus, exponent and a long, storing none of them.
 */
package com.jetbrains.security.crypto.engine.params.rsa.keys;

import java.math.BigInteger;

public class RsaKeyParameters {
  public RsaKeyParameters(boolean isPrivate, BigInteger modulus, BigInteger exponent, long key) {}
}
