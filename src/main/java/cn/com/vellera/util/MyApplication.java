/*
 * Application subclass with no members, so the app runs with the base Application behaviour.
 */
package cn.com.vellera.util;

import android.app.Application;

public class MyApplication extends Application {
}
