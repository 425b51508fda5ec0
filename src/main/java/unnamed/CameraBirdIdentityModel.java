/*
 * The cloud side of bird recognition for one presenter: the panel's cloud requests, cancelled
 * when the model is destroyed.
 */
package unnamed;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionModel;

/**
 * All three queries go through this one PanelBusiness, and onDestroy hands its teardown to the
 * same object, so no query here builds its own.
 */
public class CameraBirdIdentityModel implements IRecognitionModel {
    private final PanelBusiness business = new PanelBusiness();

    @Override
    public void queryBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener) {
        // The capability answer reaches the caller's listener exactly as PanelBusiness delivers
        // it, with nothing mapped or filtered.
        business.getBirdIdentityCapacity(devId, listener);
    }

    @Override
    public void queryRecognitionService(String serviceCode, Business.ResultListener<String> listener) {
        // The home id is read when the call is made, not when the model is built, so the query
        // asks about whichever home is current at that moment.
        business.getRecognitionServiceState(serviceCode, FamilyManagerUtils.getCurrentHomeId(), listener);
    }

    @Override
    public void queryCloudStorageUrl(String devId, Business.ResultListener<String> listener) {
        // Uses the same home lookup as the service query.
        business.getCloudStorageUrl(devId, FamilyManagerUtils.getCurrentHomeId(), listener);
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
