/*
 * Stand-in for the UMeng SDK (update), which no registry serves.
 * Receives the button pressed in the update dialog.
 * Only the members the app calls.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
