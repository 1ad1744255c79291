/*
 * Declares an activity that adds nothing to BaseActivity.
 */
package com.cn.quaretia;

public class Fanxiangxunche extends com.obmelix.lib.activity.BaseActivity {
}
