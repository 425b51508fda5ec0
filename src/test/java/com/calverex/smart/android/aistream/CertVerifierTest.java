/*
 * Tests CertVerifier's result codes: 0 for a chain holding one trusted root certificate and -1 for
 * an empty chain.
 */
package com.calverex.smart.android.aistream;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertVerifierTest {

    @Test
    public void trustedCaPasses_emptyChainFails() throws Exception {
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        // The host JDK's cacerts file supplies a real CA certificate; a null password loads it
        // without checking store integrity.
        try (FileInputStream in = new FileInputStream(
                new File(System.getProperty("java.home"), "lib/security/cacerts"))) {
            cacerts.load(in, null);
        }
        // Takes the certificate stored under the first alias.
        X509Certificate ca = (X509Certificate) cacerts.getCertificate(cacerts.aliases().nextElement());
        assertEquals(0, CertVerifier.getDefault().verifyCertChain(new byte[][] {ca.getEncoded()}));
        assertEquals(-1, CertVerifier.getDefault().verifyCertChain(new byte[0][]));
    }
}
