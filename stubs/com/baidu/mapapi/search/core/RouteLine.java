// Stand-in for the Baidu map SDK: one route (distance, duration, steps), read from the route server's
// answer (see RoutePlanSearch for the JSON shape).
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteLine<T extends RouteStep> {

    private int distance;
    private int duration;
    private final List<T> steps = new ArrayList<T>();

    protected abstract T newStep();

    /**
     * Reads one element of the answer's "routes".
     */
    public void fill(JSONObject route) {
        distance = route.getIntValue("distance");
        duration = route.getIntValue("duration");
        JSONArray array = route.getJSONArray("steps");
        for (int i = 0; array != null && i < array.size(); i++) {
            T step = newStep();
            step.fill(array.getJSONObject(i));
            steps.add(step);
        }
    }

    /** 米 */
    public int getDistance() {
        return distance;
    }

    /** 秒 */
    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
