/*
 * Something that can produce a PEM block.
 */
package com.calverex.bouncycastle.util.io.pem;

public interface PemObjectGenerator {
    PemObject generate() throws PemGenerationException;
}
