/*
 * Gives the next-step button the submit listener's validation and its hand-off to the purchase
 * page.
 */
package com.cn.quaretia;



/**
 * The next-step button: the same check and step as the buy button.
 */
public class InfoNextListener extends InfoSubmitListener {
	public InfoNextListener(Card_info activity) {
		super(activity);
	}
}
