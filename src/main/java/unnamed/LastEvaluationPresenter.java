/*
 * Presenter for a device's last-evaluation screen. The constructor reads the device id and the
 * evaluation from the launching intent and records the start time. showLastEvaluation passes the
 * device bean and that evaluation to the view. openEvaluationPage forwards the same two extras to
 * EvaluationDeviceActivity. onDestroy reports the elapsed seconds together with the device's
 * product id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.evaluation.view.ILastEvaluationView;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.sdk.bean.DeviceBean;

public class LastEvaluationPresenter extends BasePresenter {
    private Context context;
    private ILastEvaluationView view;
    private String deviceId;
    private UserEvaluationBean lastEvaluation;
    private long startTimeSeconds;

    public LastEvaluationPresenter(Context context,ILastEvaluationView view,Intent intent){
        this.context = context;
        this.view = view;
        deviceId = intent.getStringExtra("deviceId");
        // If this extra is absent, lastEvaluation is null, and it is passed on to the view and to
        // the next activity as it is.
        lastEvaluation = (UserEvaluationBean) intent.getSerializableExtra("lastEvaluation");
        // This is whole seconds since the epoch, which onDestroy subtracts from its own reading.
        startTimeSeconds = System.currentTimeMillis() / 1000;
    }

    public void showLastEvaluation(){
        DeviceBean deviceBean = DeviceManagerHolder.instance().dataCache().getDeviceBean(deviceId);
        view.showDeviceAndEvaluation(deviceBean,lastEvaluation);
    }

    public void openEvaluationPage(){
        Intent intent = new Intent(context, EvaluationDeviceActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("lastEvaluation",lastEvaluation);
        // The context given to the constructor must be an Activity, or this cast throws.
        ActivityLauncher.openActivity((Activity) context,intent,3,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        long endTimeSeconds = System.currentTimeMillis() / 1000;
        // The device is looked up again at teardown, and if no bean is found nothing is reported.
        DeviceBean deviceBean = DeviceManagerHolder.instance().dataCache().getDeviceBean(deviceId);
        // For example, a start at 1000 s and an end at 1045 s reports 45 seconds for the product.
        if(startTimeSeconds > 0 && endTimeSeconds > 0 && deviceBean != null){
            AnalyticsReporter.reportEvaluationStay(deviceBean.getProductId(),endTimeSeconds - startTimeSeconds);
        }
    }
}
