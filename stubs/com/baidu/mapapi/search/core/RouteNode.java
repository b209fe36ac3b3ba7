// Stand-in for the Baidu map SDK: a named place on a route (start or end of a step).
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

public class RouteNode {

    private final String title;
    private final LatLng location;

    RouteNode(JSONObject json) {
        title = json.getString("title");
        location = json.containsKey("lat") && json.containsKey("lng")
                ? new LatLng(json.getDoubleValue("lat"), json.getDoubleValue("lng")) : null;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }
}
