// Stand-in for the Baidu map SDK: makes the status changes that BaiduMap.setMapStatus takes.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(zoom);
    }
}
