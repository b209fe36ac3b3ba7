/*
 * Robolectric tests for the route screen. open() starts LBSNavActivity through Go2Util with a
 * destination of 31.3, 121.5 named 体育馆, and locateAt() plants a last known GPS fix. A test that
 * calls locateAt before open therefore has a starting point, and one that skips it has none. Route
 * answers are served as JSON, and the tests assert on the texts the screen fills in, the route
 * requests it makes and the lines drawn on its map.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LBSNavActivityTest extends AppTestBase {

    private ActivityController<LBSNavActivity> open() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("lat", "31.3");
        bundle.putString("lng", "121.5");
        bundle.putString("name", "体育馆");
        Go2Util.startDetailActivity(app, "lbs", "LBSNav", null, bundle);
        // The activity is built from the intent the application recorded, then taken through
        // setup.
        return Robolectric.buildActivity(LBSNavActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * Sets the fix on the shadow LocationManager for the GPS provider. The tests that need a
     * starting point call this before open().
     */
    private static void locateAt(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void routeFromCurrentLocationIsListed() throws Exception {
        // The served route is 12345 m over 1800 s. The info line expected below turns these into
        // 1800/60 = 30 minutes and 12345/1000 = 12.345, shown as 12.35km.
        serve("baidu/route/driving.json", "{\"routes\":[{\"distance\":12345,\"duration\":1800,\"steps\":["
                + "{\"instructions\":\"直行\",\"start\":{\"title\":\"起点\",\"lat\":31.2,\"lng\":121.4},\"end\":{\"title\":\"体育馆\",\"lat\":31.3,\"lng\":121.5}}]}]}");
        locateAt(31.2, 121.4);
        LBSNavActivity activity = open().get();
        TextView info = activity.findViewById(R.id.lbs_nav_info);
        waitFor(() -> info.getText().length() > 0);
        assertEquals("30分钟    12.35km", info.getText().toString());
        // The request sends the planted fix as from and the destination extras as to, in lat,lng
        // order.
        assertEquals(1, requestsTo("driving.json?from=31.2,121.4&to=31.3,121.5").size());
        // One route gives one polyline on the map.
        assertEquals(1, ((MapView) activity.findViewById(R.id.map_view)).getMap().getPolylines().size());
    }

    @Test
    public void withoutLocationTheRouteIsNotSearched() {
        LBSNavActivity activity = open().get();
        // Running the main looper's queued work first lets startup handling finish before the walk
        // button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.lbs_nav_walk_btn).performClick();
        // Without any fix, the screen shows the wrong_location_lat toast and sends no route
        // request at all.
        assertEquals(activity.getString(R.string.wrong_location_lat), ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("baidu/route").isEmpty());
    }

    /** 里程和耗时都大于 0 才显示；打车费大于 0 才显示 */
    @Test
    public void figuresShowOnlyWhenKnown() throws Exception {
        // The distance is known but the duration is 0, so the info line must stay empty while the
        // taxi price of 35.5 still shows.
        serve("baidu/route/transit.json", "{\"routes\":[{\"distance\":5000,\"duration\":0,\"taxi_price\":35.5}]}");
        locateAt(31.2, 121.4);
        LBSNavActivity activity = open().get();
        // The screen requests a driving route on open. The test waits for that request before
        // switching to transit, so the transit answer is the one that fills the fee.
        waitFor(() -> !requestsTo("driving.json").isEmpty());
        activity.findViewById(R.id.lbs_nav_transit_btn).performClick();
        TextView fee = activity.findViewById(R.id.lbs_nav_fee);
        waitFor(() -> fee.getText().length() > 0);
        assertEquals("打车约35.5元", fee.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.lbs_nav_info)).getText().toString());
    }
}
