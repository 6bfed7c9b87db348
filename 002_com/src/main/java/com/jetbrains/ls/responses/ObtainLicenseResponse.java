/*
 * Inherits the message of AbstractResponse and declares nothing more.
 */
package com.jetbrains.ls.responses;

public class ObtainLicenseResponse extends AbstractResponse {
}
