/*
 * Declares no members; its only state is the inherited message.
 */
package com.jetbrains.ls.responses;

public class ObtainTrialResponse extends AbstractResponse {
}
