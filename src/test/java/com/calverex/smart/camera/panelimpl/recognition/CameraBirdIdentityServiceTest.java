/*
 * Checks that the bird-identity service keeps one recognition presenter at a time. Before
 * initPresenter there is none. After a model is attached to the first presenter, a second
 * initPresenter call should destroy that model exactly once and install a different presenter.
 */
package com.calverex.smart.camera.panelimpl.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionModel;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class CameraBirdIdentityServiceTest {

    @Test
    public void newPresenterDestroysTheOneBefore() {
        AbsCameraBirdIdentityService service = (AbsCameraBirdIdentityService) ServiceManager.getInstance()
                .findService(AbsCameraBirdIdentityService.class.getName());
        // No presenter exists until initPresenter is called.
        assertNull(service.getPresenter());

        service.initPresenter("d1", null);
        IRecognitionPresenter first = service.getPresenter();
        // A one-element array lets the anonymous model count onDestroy calls.
        int[] destroyed = {0};
        // The query methods are left empty; only onDestroy matters here, and it shows the old
        // presenter was torn down.
        first.attachMV(new IRecognitionModel() {
            @Override
            public void queryBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener) {
            }

            @Override
            public void queryRecognitionService(String serviceCode, Business.ResultListener<String> listener) {
            }

            @Override
            public void queryCloudStorageUrl(String devId, Business.ResultListener<String> listener) {
            }

            @Override
            public void onDestroy() {
                destroyed[0]++;
            }
        }, null);

        // Initialising again, even for the same device, replaces the presenter and destroys the
        // model attached to the one before.
        service.initPresenter("d1", null);
        assertEquals(1, destroyed[0]);
        assertNotSame(first, service.getPresenter());
    }
}
