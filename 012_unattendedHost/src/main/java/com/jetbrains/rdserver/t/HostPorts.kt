package com.jetbrains.rdserver.t

/** A port that the host listens on for its clients (0: any free port). */
sealed class z {
  abstract val port: Int
}

/** A port given on the command line. */
class k(override val port: Int) : z()

/** The host's default ports. */
object R {
  /** Any free port. */
  @JvmField
  val t: z = k(0)
}
