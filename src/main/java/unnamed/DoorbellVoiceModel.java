/*
 * The doorbell voice model of one camera: the voices the cloud offers it and the one chosen on the
 * camera (its "doorbell_voice" data point, a stand-in code name: the SDK's own code is not in the
 * tree; -1 while the camera reports none). It reports to the presenter's handler: 101 when the
 * list or the chosen voice changed, 102 when a new choice was saved, 103 when saving failed.
 */
package unnamed;

import android.content.Context;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

import java.util.ArrayList;
import java.util.List;

public class DoorbellVoiceModel extends BaseCameraPresenter {
    public static final String DP_VOICE = "doorbell_voice";
    /** The cloud stand-in's name for the voice list call (the maker's name is not in the tree). */
    public static final String API_VOICE_LIST = "smart.ipc.doorbell.voice.list";
    public static final int MSG_UPDATED = 101;
    public static final int MSG_SAVED = 102;
    public static final int MSG_SAVE_FAILED = 103;

    private final Business business = new Business();
    private List<AudioBean> voices = new ArrayList<>();

    public DoorbellVoiceModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        ApiParams params = new ApiParams(API_VOICE_LIST, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        business.asyncArrayList(params, AudioBean.class, new Business.ResultListener<ArrayList<AudioBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AudioBean> bizResult, String apiName) {
                mHandler.sendEmptyMessage(MSG_UPDATED);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<AudioBean> bizResult, String apiName) {
                voices = bizResult != null ? bizResult : new ArrayList<>();
                mHandler.sendEmptyMessage(MSG_UPDATED);
            }
        });
    }

    public List<AudioBean> getVoiceInfo() {
        return voices;
    }

    public long getSelectedVoiceId() {
        Integer id = mMQTTCamera.w3(DP_VOICE, Integer.class);
        return id != null ? id : -1;
    }

    public void setSelectedVoiceId(long voiceId) {
        mMQTTCamera.K3(DP_VOICE, (int) voiceId, new IPublishDpsCallback() {
            @Override
            public void a() {
                mHandler.sendEmptyMessage(MSG_SAVED);
            }

            @Override
            public void b(String code, String error) {
                mHandler.sendEmptyMessage(MSG_SAVE_FAILED);
            }
        });
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        if (DP_VOICE.equals(dpCode)) {
            mHandler.sendEmptyMessage(MSG_UPDATED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        business.onDestroy();
    }
}
