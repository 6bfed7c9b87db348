package com.jetbrains.codeWithMe.model

/** The fingerprints of the machines a host has run on. */
class FingerprintsData(val fingerprints: List<String>)
