// Stand-in for the Baidu map SDK: one driving route with its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
    }

    @Override
    protected DrivingStep newStep() {
        return new DrivingStep();
    }
}
