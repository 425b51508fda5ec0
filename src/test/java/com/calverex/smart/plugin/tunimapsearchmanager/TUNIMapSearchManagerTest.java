/*
 * Steps the map search plugin through one sequence, with errors collected in call order. A detail
 * lookup before any search ends with code 6, and a search with an empty keyword ends with code 3.
 * A search for "cafe" around a centre then succeeds with an empty list and records a statistics
 * event. That event is read back from the StatServiceStandIn that ServiceLocator holds under the
 * StatService name. A second detail lookup, made after the search, ends with code 8 rather than 6.
 */
package com.calverex.smart.plugin.tunimapsearchmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.AddressInfo;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.AddressRequestParams;
import com.calverex.smart.plugin.tunimapsearchmanager.bean.LocationCoordinate2D;
import com.calverex.smart.statapi.StatServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.MiniAppEnv;
import unnamed.PluginContext;
import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class TUNIMapSearchManagerTest {

    @Test
    public void searchNeedsAKeywordReportsItsLengthAndEnablesDetailLookups() {
        // The activity is built but not set up; no lifecycle callbacks run.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PluginContext context = new PluginContext(activity, "app9");
        // "e1" given here reappears as the first field of the amapsource value checked below.
        context.setMiniAppEnv(new MiniAppEnv("e1", null, null));
        TUNIMapSearchManager manager = new TUNIMapSearchManager(context);
        List<ThingPluginResult> errors = new ArrayList<>();
        // The same centre is used both for the place being looked up and for the search region.
        LocationCoordinate2D centre = new LocationCoordinate2D();
        centre.latitude = 31.2;
        centre.longitude = 121.4;
        AddressInfo place = new AddressInfo();
        place.coordinate2D = centre;

        // fail() in the success lambda makes any success end the test.
        manager.getAddressInfo(place, r -> fail(), errors::add);
        AddressRequestParams params = new AddressRequestParams();
        params.keyword = "";
        manager.searchAddressList(params, r -> fail(), errors::add);
        assertEquals(6, errors.get(0).errorCode);
        // Errors arrive in call order: code 6 from the first lookup, then code 3 from the empty
        // keyword.
        assertEquals(3, errors.get(1).errorCode);

        params.keyword = "cafe";
        params.region = new AddressRequestParams.Region();
        params.region.center = centre;
        List<ThingPluginResult<List<AddressInfo>>> found = new ArrayList<>();
        manager.searchAddressList(params, found::add, errors::add);
        // The search result is posted to the main looper, so idle() must run it before found is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, found.get(0).errorCode);
        // The search succeeds with code 0 and an empty result list.
        assertTrue(found.get(0).data.isEmpty());
        StatServiceStandIn stats = (StatServiceStandIn) ServiceLocator.getService("com.calverex.smart.statapi.StatService");
        StatServiceStandIn.Event event = stats.getEvents().get(stats.getEvents().size() - 1);
        // Joins e1, an empty field and the app id app9 with commas.
        assertEquals("e1,,app9", event.params.get("amapsource"));
        // The keyword is reported as its length: "cafe" gives "4", not the text.
        assertEquals("4", event.params.get("keyword"));
        // The event also carries currentBiz set to "miniapp".
        assertEquals("miniapp", event.params.get("currentBiz"));

        manager.getAddressInfo(place, r -> fail(), errors::add);
        shadowOf(Looper.getMainLooper()).idle();
        // This later lookup is also delivered through the looper and ends with code 8.
        assertEquals(8, errors.get(2).errorCode);
        // No other error was added, so the search itself reported none.
        assertEquals(3, errors.size());
    }
}
