/*
 * Stand-in for Geocoder of the old AMap search SDK (com.amap.mapapi.geocoder), which no registry
 * serves. The app only declares fields of this type and calls none of its members, so it has none.
 */
package com.amap.mapapi.geocoder;

public class Geocoder {
}
