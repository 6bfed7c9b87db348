package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

/**
 * The unattended host's command-line options that its starter reads by letter: the port (-p) and
 * the listen address (-l). The names of its other options are hidden strings.
 */
fun buildNoLobbyStarterCliOptions(): Options = Options()
  .addOption(Option.builder("p").hasArg().argName("port").desc("the port to listen on for clients").get())
  .addOption(Option.builder("l").hasArg().argName("address").desc("the address to listen on for clients").get())

/** The usage of [options] after [message], as the failed result of a command line. */
fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val text = StringWriter()
  PrintWriter(text).use { HelpFormatter().printHelp(it, 100, "remote-dev-server", message, options, 2, 4, null, true) }
  return CliResult(1, text.toString())
}

/** This machine's host name, for SSH links to it. */
fun getSshHostAddress(): String =
  InetAddress.getLocalHost().canonicalHostName.takeIf { it.isNotBlank() } ?: throw IllegalStateException("This machine's host name is unknown")

/** The user's name, for SSH links. */
fun getUserName(): String = System.getProperty("user.name")?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("The user's name is unknown")

/** Prints the links that clients join by, then the [notes] on values that were defaulted. */
fun prettyPrintLinks(joinLink: String, httpLink: String?, gatewayLink: String?, notes: List<String>) {
  val lines = listOfNotNull("Join link: $joinLink", httpLink?.let { "HTTP link: $it" }, gatewayLink?.let { "Launcher link: $it" }) + notes
  val width = lines.maxOf { it.length }
  println("*".repeat(width + 4))
  lines.forEach { println("* " + it.padEnd(width) + " *") }
  println("*".repeat(width + 4))
}
