package com.jetbrains.crypto;

public class CertContext<A, B> {
}
