/*
 * Stand-in for the Baidu map SDK's engine manager, which no registry serves.
 * The app only names its type (AppSettings.mBMapManager, handed to
 * MapView.regMapViewListener); there is no map engine to start.
 */
package com.baidu.mapapi;

public class BMapManager {
}
