/*
 * A random nonce (UUID without dashes) for one cloud request.
 */
package unnamed;

import java.util.UUID;

public final class NonceGenerator {
    private NonceGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
