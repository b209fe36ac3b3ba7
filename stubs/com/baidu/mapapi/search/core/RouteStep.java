// Stand-in for the Baidu map SDK: one step of a route, read from the route server's answer
// (see RoutePlanSearch for the JSON shape).
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSONObject;

public class RouteStep {

    private int distance;
    private int duration;
    private String instructions;
    private RouteNode entrance;
    private RouteNode exit;

    /**
     * Reads one element of a route's "steps".
     */
    public void fill(JSONObject step) {
        distance = step.getIntValue("distance");
        duration = step.getIntValue("duration");
        instructions = step.getString("instructions");
        JSONObject start = step.getJSONObject("start");
        JSONObject end = step.getJSONObject("end");
        entrance = start == null ? null : new RouteNode(start);
        exit = end == null ? null : new RouteNode(end);
    }

    /** 米 */
    public int getDistance() {
        return distance;
    }

    /** 秒 */
    public int getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }
}
