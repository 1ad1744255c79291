/*
 * Wraps the balance request on the purchase page: onPreExecute shows the progress bar, and
 * onPostExecute hides it, reads the balance from the response, stores it in AppState.balance and
 * AppState.cardBalance, shows it, and sets the pay button to top up or pay by comparing the
 * balance with AppState.price.
 */
package com.cn.quaretia;

import android.text.Html;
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
 * The user's balance ("YE") has arrived: it is the card balance shown, and it decides between
 * paying and topping up.
 */
public class BalanceCallback extends TaskAdapter implements Callback {
	private final Yuyuegoumai activity;

	public BalanceCallback(Yuyuegoumai activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "BalanceCallback";
	}

	@Override
	public void onPreExecute(GenericTask task) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(GenericTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.GONE);
		// On any result other than OK the page keeps its earlier state, with only the bar hidden.
		if (result != TaskResult.OK) {
			return;
		}
		try {
			// A missing user object or YE key throws JSONException; it is logged and the stored
			// balances and views stay as they were.
			AppState.balance = Double.parseDouble(new JSONObject(((UrlTask) task).response)
					.getJSONObject("user").getString("YE"));
		} catch (JSONException e) {
			Log.e("BalanceCallback", "user info", e);
			return;
		}
		AppState.cardBalance = AppState.balance;
		// Appending "" turns the number into text, so a balance of 30 shows as 30.0.
		activity.balanceView.setText(AppState.cardBalance + "");
		// For example a balance of 30 against a price of 50 shows the shortage and 立即充值; at
		// exactly 50 the pay path is taken. Each time a new listener replaces the button's earlier
		// one.
		if (AppState.balance < AppState.price) {
			activity.statusView.setText("余额不足");
			activity.tipView.setVisibility(View.VISIBLE);
			activity.tipView.setText(Html.fromHtml("您的余额为<font color= #FF0000>" + AppState.balance + "</font>元"));
			activity.amountInput.setVisibility(View.INVISIBLE);
			activity.payButton.setText("立即充值");
			activity.payButton.setOnClickListener(new RechargeClickListener(activity));
		} else {
			activity.statusView.setText("");
			activity.tipView.setVisibility(View.GONE);
			activity.amountInput.setVisibility(View.VISIBLE);
			activity.payButton.setText("支付");
			activity.payButton.setOnClickListener(new PayClickListener(activity));
		}
	}
}
