// Stand-in for the Baidu map SDK: the answer to a mass transit route search; getRouteLines() is null when
// there is no route (error is then RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {

    List<MassTransitRouteLine> lines;

    public List<MassTransitRouteLine> getRouteLines() {
        return lines;
    }
}
