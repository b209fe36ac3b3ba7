/*
 * Robolectric tests for the place map screen. Each test builds a list of places and passes it as
 * the "data" extra through Go2Util. It then rebuilds LBSMapActivity from the intent the
 * application recorded and inspects the map view. The tests check that every place with
 * coordinates becomes exactly one marker, that tapping a marker fills the info panel with that
 * place, and that the navigation button hands the place's latitude and name to LBSNavActivity.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.bean.LBSSortBean;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class LBSMapActivityTest extends AppTestBase {

    /**
     * Builds a place whose address is derived from its title, so "图书馆" gets the address "图书馆路1号".
     * Latitude and longitude stay strings, as the bean stores them.
     */
    static LBSSortBean place(String id, String title, String lat, String lng) {
        LBSSortBean bean = new LBSSortBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setAddress(title + "路1号");
        bean.setBaidu_latitude(lat);
        bean.setBaidu_longitude(lng);
        return bean;
    }

    @Test
    public void placesAreMarkersAndAMarkerOpensItsPlace() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LBSSortBean> items = new ArrayList<>();
        items.add(place("7", "图书馆", "31.2", "121.4"));
        items.add(place("8", "体育馆", "31.3", "121.5"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items);
        bundle.putString("title", "周边");
        // The activity is not started directly: the test takes the intent Go2Util produced for
        // module "lbs" and page "LBSMap", so the routing from those names to LBSMapActivity is
        // exercised too.
        Go2Util.startDetailActivity(app, "lbs", "LBSMap", null, bundle);
        ActivityController<LBSMapActivity> controller = Robolectric.buildActivity(LBSMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true);
        LBSMapActivity activity = controller.get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // Two places with coordinates give two markers.
        assertEquals(2, map.getMarkers().size());
        Marker second = null;
        for (Marker marker : map.getMarkers()) {
            // The second place's marker is picked by its z-index of 1 rather than by list
            // position, and the latitude check below confirms that the pick is the place at 31.3.
            if (marker.getZIndex() == 1) {
                second = marker;
            }
        }
        assertEquals(31.3, second.getPosition().latitude, 0);
        map.performMarkerClick(second);
        // The first text in the info panel must be the tapped place's title.
        assertEquals(texts(activity.findViewById(R.id.lbs_map_name)).get(0), "体育馆");
        activity.findViewById(R.id.lbs_map_nav_btn).performClick();
        Intent nav = shadowOf(activity).getNextStartedActivity();
        assertEquals(LBSNavActivity.class.getName(), nav.getComponent().getClassName());
        // The latitude arrives as the same string the bean held, "31.3", not as a reformatted
        // number.
        assertEquals("31.3", nav.getStringExtra("lat"));
        assertEquals("体育馆", nav.getStringExtra("name"));
        // Tears the activity down so the map view goes through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void placeWithoutCoordinatesGetsNoMarker() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LBSSortBean> items = new ArrayList<>();
        // The place with empty coordinate strings comes first. With three places and only two
        // markers expected, it must be the one skipped.
        items.add(place("6", "博物馆", "", ""));
        items.add(place("7", "图书馆", "31.2", "121.4"));
        items.add(place("8", "体育馆", "31.3", "121.5"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", items);
        Go2Util.startDetailActivity(app, "lbs", "LBSMap", null, bundle);
        LBSMapActivity activity = Robolectric.buildActivity(LBSMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().windowFocusChanged(true).get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        assertEquals(2, map.getMarkers().size());
        for (Marker marker : map.getMarkers()) {
            // The 31.3 marker must still open 体育馆 even though a skipped place precedes it in the
            // list, so markers cannot be matched to places by list index.
            if (marker.getPosition().latitude == 31.3) {
                map.performMarkerClick(marker);
            }
        }
        assertEquals("体育馆", texts(activity.findViewById(R.id.lbs_map_name)).get(0));
    }
}
