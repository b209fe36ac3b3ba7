// Stand-in for the Baidu map SDK: the answer to a transit route search; getRouteLines() is null when
// there is no route (error is then RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {

    List<TransitRouteLine> lines;

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }
}
