/*
 * Fetches the fisheye UI service from ServiceLocator by name and walks it through its life. It has
 * no UI API before a view exists. Repeated createView calls return one view, and that view is the
 * API. Out-of-range display mode and rotation values throw IllegalArgumentException. After destroy
 * the API is gone, and a second destroy must not throw.
 */
package com.calverex.smart.vr.render;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.calverex.smart.vr.render.api.VRFisheyeUiApi;
import com.calverex.smart.vr.render.api.VRFisheyeUiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class VRFisheyeUiServiceTest {

    @Test
    public void oneViewPerServiceUntilDestroyedAndModesChecked() {
        VRFisheyeUiService service = (VRFisheyeUiService) ServiceLocator.getService(VRFisheyeUiService.SERVICE_NAME);
        assertNotNull(service);
        assertNull(service.getUiApi());

        View view = service.createView(RuntimeEnvironment.getApplication());
        // Asking again with the same context must return the first view rather than build another.
        assertSame(view, service.createView(RuntimeEnvironment.getApplication()));
        VRFisheyeUiApi api = service.getUiApi();
        assertSame(view, api);
        // 99 and 4 are values the API is expected to refuse, so both calls must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> api.setDisplayMode(99));
        assertThrows(IllegalArgumentException.class, () -> api.setDisplayRotation(4));

        service.destroy();
        assertNull(service.getUiApi());
        // Destroying again with no view left must complete quietly.
        service.destroy();
    }
}
