/*
 * Reuses the confirm listener's click handling unchanged for the next-step button.
 */
package com.cn.quaretia;



/**
 * The next-step button: the same as the confirm button.
 */
public class GoumaiNextListener extends GoumaiConfirmListener {
	public GoumaiNextListener(Card_goumai activity) {
		super(activity);
	}
}
