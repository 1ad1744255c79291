/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves
 * (io.github.jpush:jiguang-sdk is its server-side API). Only the members the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
