/*
 * Stand-in for the UMeng social share SDK (com.umeng.socialize), which no registry serves.
 * A share to a WeChat friend.
 * Only the members the app calls.
 */
package com.umeng.socialize.weixin.media;

public class WeiXinShareContent extends BaseShareContent {
}
