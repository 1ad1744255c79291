/*
 * Stand-in for Geocoder of the old AMap search SDK (com.amap.mapapi.geocoder), which the AMap jars
 * the registry serves no longer have. The app only declares fields of this type and calls none of
 * its members, so it has none.
 */
package com.amap.mapapi.geocoder;

/**
 * Empty, unlike AMap's geocoder.
 */
public class Geocoder {
}
