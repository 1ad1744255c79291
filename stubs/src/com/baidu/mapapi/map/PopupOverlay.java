/*
 * Stand-in for the Baidu map SDK's popup overlay, which no registry serves.
 * A type only: the app declares a field of it and never creates one.
 */
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
}
