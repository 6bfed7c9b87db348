/*
 * ValidationException subtype, caught wherever ValidationException is caught.
 */
package com.intellij.ide.remote;

public class ServerErrorException extends ValidationException {
}
