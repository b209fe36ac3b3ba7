// Stand-in for the Baidu map SDK: one transit route; its steps name the bus/subway line taken, and the
// route may carry a taxi fare.
package com.baidu.mapapi.search.route;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.TaxiInfo;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {

        private VehicleInfo vehicleInfo;

        @Override
        public void fill(JSONObject step) {
            super.fill(step);
            JSONObject vehicle = step.getJSONObject("vehicle");
            vehicleInfo = vehicle == null ? null : new VehicleInfo(vehicle.getString("title"), vehicle.getIntValue("stop_count"));
        }

        /**
         * null on a walking step.
         */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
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
