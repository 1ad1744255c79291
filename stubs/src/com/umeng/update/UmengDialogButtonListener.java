/*
 * Stand-in for UMeng update (com.umeng.update), which no registry serves (the UMeng
 * jars it serves, analytics and common, lack it).
 * Receives the button pressed in the update dialog.
 * Only the members the app calls.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
