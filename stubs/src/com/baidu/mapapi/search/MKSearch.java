/*
 * Stand-in for the Baidu map SDK's search module, which no registry serves.
 * A type only: the app declares a field of it and never creates one.
 */
package com.baidu.mapapi.search;

public class MKSearch {
}
