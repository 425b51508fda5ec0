/*
 * Checks the pure lens helpers: mapping an index to a lens id, cutting names to a maximum length,
 * and building labels from trigger ids.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class NmcMultiCameraLogicTest {

    @Test
    public void lensIdsAndNamesResolve() {
        // With ids [5, 7], index 1 gives 7, while the out-of-range index 3 gives 4 rather than a
        // listed id.
        assertEquals(4, NmcMultiCameraLogic.resolveLensId(Arrays.asList(5, 7), 3));
        assertEquals(7, NmcMultiCameraLogic.resolveLensId(Arrays.asList(5, 7), 1));
        assertEquals("Front", NmcMultiCameraLogic.truncateName("FrontDoor", 5));
        // Ids reduce to 1 then 3. Id 1 maps to "Front", cut to "Fron". Id 3 has no name, so the
        // fallback builds "Lens2" from index 1, cut to "Lens".
        assertEquals(Arrays.asList("Fron", "Lens"), NmcMultiCameraLogic.resolveLensNames(Arrays.asList(3, 1, 3),
                Collections.singletonMap(1, "Front"), (id, index) -> "Lens" + (index + 1), 4));
    }
}
