/*
 * Exposes the app's custom permission name as a compile-time constant.
 */
package cn.com.vellera;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="cn.com.vellera.permission.JPUSH_MESSAGE";
    }
}
