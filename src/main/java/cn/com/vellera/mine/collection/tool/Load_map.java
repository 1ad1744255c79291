package cn.com.vellera.mine.collection.tool;

/**
 * 离线地图列表（Constants.listmap）的元素；没有代码读写它的成员
 */
public class Load_map {
}
