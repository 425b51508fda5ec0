/*
 * Takes an unconnected TLS socket from the BouncyCastle JSSE provider. The Conscrypt adapter must
 * not claim the socket, and neither adapter may report a selected ALPN protocol for it.
 */
package okhttp3.internal.platform.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.junit.Test;

public class AlpnSocketAdapterTest {

    @Test
    public void socketWithoutAlpnGivesNoProtocol() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS", new BouncyCastleJsseProvider());
        // Null arguments make the context use the provider's default key managers, trust managers
        // and random source.
        context.init(null, null, null);
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket()) {
            ConscryptSocketAdapter conscrypt = new ConscryptSocketAdapter();
            assertFalse(conscrypt.matchesSocket(socket));
            assertNull(conscrypt.getSelectedProtocol(socket));
            assertNull(new BouncyCastleSocketAdapter().getSelectedProtocol(socket));
        }
    }
}
