/*
 * Stand-in for the Baidu map SDK's tapped map POI, which no registry serves.
 * A type only: the stand-in map shows no POIs, so MKMapViewListener.onClickMapPoi is never called.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
