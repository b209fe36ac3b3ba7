// Stand-in for the Baidu map SDK: one transit route of steps; the route may carry a taxi fare.
package com.baidu.mapapi.search.route;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.TaxiInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
    }

    private TaxiInfo taxiInfo;

    @Override
    protected TransitStep newStep() {
        return new TransitStep();
    }

    @Override
    public void fill(JSONObject route) {
        super.fill(route);
        taxiInfo = route.containsKey("taxi_price") ? new TaxiInfo(route.getFloatValue("taxi_price")) : null;
    }

    public TaxiInfo getTaxitInfo() {
        return taxiInfo;
    }
}
