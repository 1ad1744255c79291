/*
 * Callbacks for a two-button dialog: left click, right click, cancellation.
 */
package cn.com.vellera.parkinfo;

public interface PickDialogListener {
	public void onLeftBtnClick();
	public void onRightBtnClick();
	public void onCancel();
}
