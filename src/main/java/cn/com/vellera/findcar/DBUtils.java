/*
 * An empty class with no fields or methods.
 */
package cn.com.vellera.findcar;

public class DBUtils {
}
