package cn.com.vellera.mine;

/**
 * 缓存库的帮助类：SearchMapActivity 只声明了这一类型的字段，没有代码打开或读写它
 */
public class MyDBOpenHelper {
}
