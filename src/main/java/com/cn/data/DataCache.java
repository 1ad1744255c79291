package com.cn.data;

/**
 * The type of the screens' data-cache fields; none of them calls a member of it.
 */
public class DataCache {
}
