// Stand-in for the Baidu map SDK: one mass transit (city to city) route; its steps name the line taken.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class MassTransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    @Override
    protected TransitRouteLine.TransitStep newStep() {
        return new TransitRouteLine.TransitStep();
    }
}
