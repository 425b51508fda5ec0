package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverex.evaluation.activity.EvaluationDeviceActivity;
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.statapi.StatServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LastEvaluationPresenterTest {

    @Test
    public void showsTheEvaluationOpensTheEvaluationPageAndReportsTheStay() {
        DeviceBean device = new DeviceBean();
        device.setDevId("ev1");
        device.setProductId("pid1");
        HomeBean home = new HomeBean();
        home.setHomeId(71);
        home.setDeviceList(Collections.singletonList(device));
        ThingHomeSdk.getDataInstance().putHome(home);

        UserEvaluationBean last = new UserEvaluationBean();
        Intent launch = new Intent().putExtra("deviceId", "ev1").putExtra("lastEvaluation", last);
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        Object[] shown = new Object[2];
        LastEvaluationPresenter presenter = new LastEvaluationPresenter(activity, (bean, evaluation) -> {
            shown[0] = bean;
            shown[1] = evaluation;
        }, launch);

        presenter.showLastEvaluation();
        assertSame(device, shown[0]);
        assertEquals(last.getClass(), shown[1].getClass());

        presenter.openEvaluationPage();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationDeviceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ev1", started.getStringExtra("deviceId"));
        assertEquals(UserEvaluationBean.class, started.getSerializableExtra("lastEvaluation").getClass());

        presenter.onDestroy();
        List<StatServiceStandIn.Event> events =
                ((StatServiceStandIn) ServiceLocator.findService(StatService.class.getName())).getEvents();
        StatServiceStandIn.Event stay = events.get(events.size() - 1);
        assertEquals(AnalyticsReporter.LAST_EVALUATION_STAY, stay.id);
        assertEquals("pid1", stay.params.get("pid"));
    }
}
