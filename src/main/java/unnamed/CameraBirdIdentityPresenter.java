/*
 * Bird recognition for one device: it owns its model, answers the capability and service-state
 * queries through it (the state text becoming a RecognitionServiceEnum), and opens the cloud
 * storage purchase page that the cloud names. onDestroy drops the model's pending answers and the
 * view.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionModel;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionPresenter;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

/**
 * Each presenter serves one device, and every cloud query is delegated to the current model, whose
 * answers are reshaped here before they reach the caller.
 */
public class CameraBirdIdentityPresenter implements IRecognitionPresenter {
    private final String devId;
    /**
     * Starts as a model built in the constructor, and attachMV may replace it. Every query below
     * goes to whichever model is current at call time.
     */
    private IRecognitionModel model;
    /**
     * Null until attachMV and again after onDestroy.
     */
    private IRecognitionView view;

    public CameraBirdIdentityPresenter(String devId) {
        this.devId = devId;
        this.model = new CameraBirdIdentityModel();
    }

    @Override
    public void attachMV(IRecognitionModel model, IRecognitionView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public IBaseModel getModel() {
        return model;
    }

    @Override
    public void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener) {
        // A null devId falls back to the device the presenter was built for. For example,
        // getBirdIdentityCapacity(null, l) asks about the constructor's devId.
        model.queryBirdIdentityCapacity(devId == null ? this.devId : devId, listener);
    }

    @Override
    public void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener) {
        // The caller's listener is wrapped. On both success and failure, the model's raw state
        // string passes through RecognitionServiceEnum.from, so the caller sees only the enum and
        // never the string.
        model.queryRecognitionService(serviceCode, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String status, String apiName) {
                listener.onFailure(response, RecognitionServiceEnum.from(status), apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, String status, String apiName) {
                listener.onSuccess(response, RecognitionServiceEnum.from(status), apiName);
            }
        });
    }

    @Override
    public void buyCloudStorage(String devId, Activity activity) {
        model.queryCloudStorageUrl(devId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String url, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, String url, String apiName) {
                // The url arrives some time after the request, so the page opens only when the url
                // is non-empty and the activity is not yet finishing. A failed query opens
                // nothing.
                if (!TextUtils.isEmpty(url) && !activity.isFinishing()) {
                    Router2.open(activity, url);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Checked because attachMV may have set the model to null.
        if (model != null) {
            model.onDestroy();
        }
        // Drops the view reference so the presenter no longer holds it once the screen is gone.
        view = null;
    }
}
