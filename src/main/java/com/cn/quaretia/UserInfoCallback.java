/*
 * Listens to the user-info UrlTask. It shows the page's progress bar while the request runs, then
 * parses the response's "user" object into the page and into AppState's balance, cardStatus and
 * cardId. The reservation fields open only when a card is present and AppState.balance covers
 * AppState.reservePrice; otherwise the page's checkCardAndBalance takes over. A failed task or a
 * JSON error returns before any field is shown.
 */
package com.cn.quaretia;

import android.util.Log;
import android.view.View;

import cn.com.vellera.task.GenericTask;
import cn.com.vellera.task.TaskAdapter;
import cn.com.vellera.task.TaskResult;
import com.cn.net.Callback;
import com.cn.zallenex.AppState;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's balance ("YE") and card number ("KH", "-1" for none) have arrived. When the card and
 * the balance now allow the reservation, its fields are shown; else the page's own card and
 * balance gates tell why not.
 */
public class UserInfoCallback extends TaskAdapter implements Callback {
	private final YuyueYanzheng activity;

	public UserInfoCallback(YuyueYanzheng activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "UserInfoCallback";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		// The bar is hidden before the result check, so it also goes away when the task fails.
		activity.progressBar.setVisibility(View.GONE);
		if (result != TaskResult.OK) {
			return;
		}
		try {
			activity.userInfo = new JSONObject(((UrlTask) task).response).getJSONObject("user");
			AppState.balance = Double.parseDouble(activity.userInfo.getString("YE"));
			AppState.cardStatus = activity.userInfo.optString("KH", "-1");
			// the old menu reads the same card under cardId
			AppState.cardId = AppState.cardStatus;
		} catch (JSONException e) {
			Log.e("UserInfoCallback", "user info", e);
			return;
		}
		// Example: card "88", balance 30.0 and reservePrice 20.0 show the fields; balance 10.0, or
		// card "-1", falls to checkCardAndBalance.
		if (!AppState.cardStatus.equals("-1") && AppState.balance >= AppState.reservePrice) {
			activity.statusView.setText("");
			activity.passwordEdit.setVisibility(View.VISIBLE);
			activity.submitButton.setVisibility(View.VISIBLE);
			activity.cancelButton.setVisibility(View.VISIBLE);
			activity.tipView.setVisibility(View.GONE);
		} else {
			activity.checkCardAndBalance();
		}
	}
}
