package com.cn.pelvitix;

/**
 * 离线地图数据的解压任务：下载列表只声明它，解压由地图 SDK 完成．
 */
public class UnzipTask {
}
