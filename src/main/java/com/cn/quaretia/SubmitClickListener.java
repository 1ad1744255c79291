/*
 * One listener shared by two screens, told apart by the activity's runtime type. On the booking
 * list it opens the car-park map and finishes the list. On the reservation page it prompts when
 * the card-password field is empty and otherwise does nothing.
 */
package com.cn.quaretia;

import android.content.Intent;
import android.view.View;

/**
 * On the offer list it shows the car parks on the map (which comes back to the list). On the
 * reservation page it takes the card password; the request that booked the space was lost with
 * this class and nothing in the repository tells it, so the booking stops there.
 */
public class SubmitClickListener implements View.OnClickListener {
	/**
	 * It is held as a plain Activity so either constructor can store it, and onClick casts it
	 * back.
	 */
	private final android.app.Activity activity;

	public SubmitClickListener(YuyueYanzheng activity) {
		this.activity = activity;
	}

	public SubmitClickListener(Yuyuetingche activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity instanceof Yuyuetingche) {
			activity.startActivity(new Intent(activity, PointOfTingCheChang.class));
			activity.finish();
		} else if (((YuyueYanzheng) activity).passwordEdit.getText().length() == 0) {
			((YuyueYanzheng) activity).showMessage("请输入卡密码");
		}
	}
}
