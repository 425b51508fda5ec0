/*
 * Loads the light scenes of the current home and reports the outcome through BaseModel's result
 * methods. C6 uses the home bean already held by the home SDK instance. If that bean is null, C6
 * first fetches the home details and then passes the home id to LightSceneManager. Success reports
 * code 1235 with the Boolean result, and failure reports 1234 with the error code and message. z7
 * clears the stored scenes for the current home, and onDestroy does nothing.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.light.scene.api.callback.ILightSceneCallback;
import com.calverex.smart.light.scene.tab.model.ILightSceneListModel;

public class HomeLightSceneListModel extends BaseModel implements ILightSceneListModel {


    public HomeLightSceneListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Static entry that the anonymous home-detail callback uses to reach the private loader.
     */
    static void handleHome(HomeLightSceneListModel homeLightSceneListModel, HomeBean homeBean) {
        homeLightSceneListModel.loadLightScenes(homeBean);
    }

    private void loadLightScenes(HomeBean homeBean) {
        LightSceneManager.getInstance().fetchLightScenes(homeBean.getHomeId(), new ILightSceneCallback() {
            // onSuccess casts to Boolean before calling this, so a non-Boolean result throws
            // ClassCastException.
            public void handleResult(Boolean result) {
                resultSuccess(1235, result);
            }

            @Override
            public void onFailure(@NonNull String errorCode, String error) {
                resultError(1234, errorCode, error);
            }

            @Override
            public void onSuccess(Object result) {
                handleResult((Boolean) result);
            }
        });
    }

    @Override
    public void C6() {
        // When the current home id is 0, the method returns without loading or reporting anything.
        if (HomeSession.getCurrentHomeId() != 0L) {
            HomeBean homeBean = ThingHomeSdk.newHomeInstance(HomeSession.getCurrentHomeId()).getHomeBean();
            if (homeBean == null) {
                ThingHomeSdk.newHomeInstance(HomeSession.getCurrentHomeId()).getHomeDetail(new IThingHomeResultCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // A failed detail fetch shows a toast and reports the error to the
                        // result listeners.
                        ToastUtil2.showToast(HomeLightSceneListModel.this.mContext, error);
                        HomeLightSceneListModel.this.resultError(1234, errorCode, error);
                    }

                    @Override
                    public void onSuccess(HomeBean bean) {
                        HomeLightSceneListModel.handleHome(HomeLightSceneListModel.this, bean);
                    }
                });
            } else {
                this.loadLightScenes(homeBean);
            }
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void z7() {
        // This clear uses the current home id directly, even when that id is 0.
        LightSceneManager.getInstance().clearLightScenes(HomeSession.getCurrentHomeId());
    }
}
