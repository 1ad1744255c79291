/*
 * Declares a subclass of Fanxiangxunche2 that adds and changes nothing.
 */
package com.cn.quaretia;

public class Fanxiangxunche2ForWidget extends com.cn.quaretia.Fanxiangxunche2 {
}
