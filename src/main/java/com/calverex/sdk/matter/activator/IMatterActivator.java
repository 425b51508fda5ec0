/*
 * The Matter plug-in's pairing entry: parseSetupCode reads a Matter setup code (the "MT:" QR text
 * or the numeric manual code) into its payload, or gives null when the text is no such code.
 */
package com.calverex.sdk.matter.activator;

public interface IMatterActivator {
    SetupPayload parseSetupCode(String setupCode);
}
