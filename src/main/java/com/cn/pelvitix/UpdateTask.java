package com.cn.pelvitix;

/**
 * 离线地图的更新任务：下载列表只声明它．
 */
public class UpdateTask {
}
