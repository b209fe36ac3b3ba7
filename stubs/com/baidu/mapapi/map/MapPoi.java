// Stand-in for the Baidu map SDK: a point of interest on the map. This stand-in draws no points of
// interest, so none is ever tapped; the type exists for BaiduMap.OnMapClickListener.
package com.baidu.mapapi.map;

public class MapPoi {
}
