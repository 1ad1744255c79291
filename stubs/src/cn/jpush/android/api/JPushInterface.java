/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves
 * (io.github.jpush:jiguang-sdk is its server-side API). No push service is reached: an alias set
 * is kept on this device, and setting it (or tags) is answered with code 0 (success) on the main
 * thread, as the SDK answers its callback. Only the members the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	/** The alias this device is registered under ("" when cleared). */
	public static volatile String alias = "";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setAliasAndTags(Context context, final String newAlias,
			final Set<String> newTags, final TagAliasCallback callback) {
		// Always answers 0 and stores no tags; the JPush SDK registers them with its server and
		// may answer error codes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (newAlias != null) {
					alias = newAlias;
				}
				if (callback != null) {
					callback.gotResult(0, newAlias, newTags);
				}
			}
		});
	}
}
