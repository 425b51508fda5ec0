/*
 * Checks that camera panel listeners reach the panel caller through one shared hook. A fake caller
 * is registered with ServiceLocator before the camera panel service is fetched, so that any hook
 * lands in the fake. Two camera listeners should produce a single registration. Both the service's
 * own enterPanel and callbacks fired on the shared hook should reach the listeners. The hook is
 * removed only when the last listener unregisters.
 */
package com.calverex.smart.camera.panelimpl.panel;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.OnCameraPanelOpenListener;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.api.OnPanelOpenListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelServiceTest {

    /**
     * Fake panel caller that records the listeners given to it, so the test can count hooks and
     * fire them by hand.
     */
    static class Caller extends AbsPanelCallerService {
        final List<OnPanelOpenListener> hooked = new ArrayList<>();

        @Override
        public void registerPanelOpenListener(OnPanelOpenListener listener) {
            hooked.add(listener);
        }

        @Override
        public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
            hooked.remove(listener);
        }
    }

    /**
     * Records each panel callback it receives, together with the device id.
     */
    static class Recorder implements OnCameraPanelOpenListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onPreConnectBeforePanel(String devId) {
            events.add("pre " + devId);
        }

        @Override
        public void onEnterPanel(String devId, Bundle extras) {
            events.add("enter " + devId);
        }

        @Override
        public void onLeavePanel(String devId, boolean flag) {
            events.add("leave " + devId);
        }
    }

    @Test
    public void listenersShareOneHookIntoPanelCaller() {
        Caller caller = new Caller();
        // Registered before the camera service is looked up, so that the service hooks into this
        // fake.
        ServiceLocator.register(AbsPanelCallerService.class, () -> caller);
        AbsCameraPanelService service =
                (AbsCameraPanelService) ServiceLocator.getService(AbsCameraPanelService.class.getName());
        Recorder one = new Recorder();
        Recorder two = new Recorder();
        service.registerPanelOpenListener(one);
        service.registerPanelOpenListener(two);
        // Two camera listeners share a single hook on the caller.
        assertEquals(1, caller.hooked.size());

        service.enterPanel("d1", new Bundle());
        // Firing the shared hook directly shows that caller callbacks are relayed, here as pre d2
        // after the enter d1 from the service.
        caller.hooked.get(0).onPreConnectBeforePanel("d2");
        assertEquals(List.of("enter d1", "pre d2"), two.events);
        service.unregisterPanelOpenListener(one);
        // One listener still remains, so the hook stays until the second is removed.
        assertEquals(1, caller.hooked.size());
        service.unregisterPanelOpenListener(two);
        assertEquals(0, caller.hooked.size());
    }
}
