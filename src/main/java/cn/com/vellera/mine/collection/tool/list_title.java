package cn.com.vellera.mine.collection.tool;

/**
 * 离线地图名称列表（Constants.listname）的元素；没有代码读写它的成员
 */
public class list_title {
}
