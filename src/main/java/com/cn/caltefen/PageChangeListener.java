/*
 * Callback that receives the index of the page that became current.
 */
package com.cn.caltefen;

/**
 * MyScrollLayout 翻到另一页时的通知．
 */
public interface PageChangeListener {
	void onPageChanged(int page);
}
