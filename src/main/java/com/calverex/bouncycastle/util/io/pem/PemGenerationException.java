/*
 * A PEM block could not be produced.
 */
package com.calverex.bouncycastle.util.io.pem;

import java.io.IOException;

public class PemGenerationException extends IOException {
    public PemGenerationException(String message) {
        super(message);
    }
}
