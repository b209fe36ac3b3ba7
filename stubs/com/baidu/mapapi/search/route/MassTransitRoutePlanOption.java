// Stand-in for the Baidu map SDK: start and end of a mass transit (city to city) route search.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
