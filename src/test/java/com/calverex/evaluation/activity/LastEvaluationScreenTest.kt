/*
 * Seeds the SDK cache with a home holding one device, then opens the "LastEvaluationActivity"
 * route with that device id and a previous evaluation. The activity is then built from the intent
 * the route produced. The test checks that the page shows the device name and that "Evaluate
 * again" opens EvaluationDeviceActivity with the same id and evaluation. It also checks that
 * destroying the screen records a stay event tagged with the device's product id.
 */
package com.calverex.evaluation.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Router2
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class LastEvaluationScreenTest {

    @Test
    fun showsTheDeviceOpensTheEvaluationPageAndReportsTheStay() {
        val device = DeviceBean().apply { devId = "ev1"; productId = "pid1"; name = "Desk lamp" }
        // The screen finds the device through the cached home, so the home must be stored before
        // the activity is created.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 71; deviceList = listOf(device) })
        val app = RuntimeEnvironment.getApplication()
        val extras = Bundle().apply { putString("deviceId", "ev1"); putSerializable("lastEvaluation", UserEvaluationBean()) }
        Router2.open(Router2.buildRoute(app, "LastEvaluationActivity").withExtras(extras))
        // Opening the route only records a start request; building the activity from that recorded
        // intent gives it the same extras.
        val controller = Robolectric.buildActivity(LastEvaluationActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The page root is the first child of android.R.id.content. It should hold the name text
        // at index 0 and the button at index 1.
        val page = controller.get().findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        assertEquals("Desk lamp", (page.getChildAt(0) as TextView).text.toString())
        val evaluate = page.getChildAt(1) as Button
        assertEquals("Evaluate again", evaluate.text.toString())

        evaluate.performClick()
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(EvaluationDeviceActivity::class.java.name, started.component!!.className)
        assertEquals("ev1", started.getStringExtra("deviceId"))
        // The evaluation is passed on as a serializable extra of the same class.
        assertEquals(UserEvaluationBean::class.java, started.getSerializableExtra("lastEvaluation")!!.javaClass)

        controller.destroy()
        // The stay is reported on destroy, so it is expected to be the last event the stat service
        // recorded.
        val stay = (ServiceLocator.findService(StatService::class.java.name) as StatServiceStandIn).events.last()
        assertEquals("last_evaluation_stay", stay.id)
        assertEquals("pid1", stay.params["pid"])
    }
}
