/*
 * Validates the card-application form on a click. On success it records completion in AppState,
 * starts Card_goumai with the fields as extras and finishes this page. The checks run in a fixed
 * order, and only the first failure is shown, as a short toast, before returning.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cn.zallenex.AppState;

/**
 * Checks the application (every field filled, the two passwords equal, a valid ID number and
 * phone) and goes on to the purchase page with it.
 */
public class InfoSubmitListener implements View.OnClickListener {
	private final Card_info activity;

	public InfoSubmitListener(Card_info activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String name = activity.nameEdit.getText().toString().trim();
		String address = activity.addressEdit.getText().toString().trim();
		// The password is not trimmed, so spaces count both in the empty check and in the
		// comparison with the confirm field.
		String password = activity.passwordEdit.getText().toString();
		String id = activity.idEdit.getText().toString().trim();
		String phone = activity.phoneEdit.getText().toString().trim();
		String postcode = activity.postcodeEdit.getText().toString().trim();
		String message = null;
		// The ID and phone are not part of this empty check; an empty value is left to
		// isValidIdCard and isValidPhone to reject.
		if (name.length() == 0 || address.length() == 0 || password.length() == 0 || postcode.length() == 0) {
			message = "请填写完整的申请信息";
		} else if (!password.equals(activity.confirmEdit.getText().toString())) {
			message = "两次输入的密码不一致";
		} else if (!Card_info.isValidIdCard(id)) {
			message = "身份证号码有误";
		} else if (!Card_info.isValidPhone(phone)) {
			message = "手机号码有误";
		}
		if (message != null) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			return;
		}
		// This is set before leaving, so InfoBackListener no longer flags a back-out for this
		// page.
		AppState.cardInfoDone = true;
		// the application page fills its phone field from here when it is opened again
		AppState.phoneNumber = phone;
		Intent intent = new Intent(activity, Card_goumai.class);
		// Every value is sent trimmed except the password, which goes as typed.
		intent.putExtra("Name", name);
		intent.putExtra("Dizhi", address);
		intent.putExtra("PassWord", password);
		intent.putExtra("Shenfenhao", id);
		intent.putExtra("Shoujihao", phone);
		intent.putExtra("Youbian", postcode);
		activity.startActivity(intent);
		// Finishing removes the form from the back stack, so pressing back on the purchase page
		// does not return to it.
		activity.finish();
	}
}
