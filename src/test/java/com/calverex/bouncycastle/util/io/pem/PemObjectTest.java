/*
 * A PemObject built from a type and content alone has an empty header list that rejects changes.
 * generate returns the object itself, and getContent returns the very array passed in, not a copy.
 */
package com.calverex.bouncycastle.util.io.pem;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PemObjectTest {

    @Test
    public void blockWithoutHeadersIsItsOwnReadOnlyResult() throws Exception {
        byte[] content = {1, 2};
        PemObject block = new PemObject("CERTIFICATE", content);
        assertTrue(block.getHeaders().isEmpty());
        assertThrows(UnsupportedOperationException.class, () -> block.getHeaders().add("x"));
        assertSame(block, block.generate());
        assertSame(content, block.getContent());
    }
}
