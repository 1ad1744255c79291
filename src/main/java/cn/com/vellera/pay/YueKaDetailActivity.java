/*
 * Shows one monthly-card order. onCreate reads the order id from the Intent extras and getMap
 * requests that record, then fills the views from the JSON reply inside the AQuery callback. The
 * progress bar is swapped for the detail view only when the reply passes its check. formatParkTime
 * is a static minute formatter with the same rules as PayDetailActivity's.
 */
package cn.com.vellera.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.vellera.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YueKaDetailActivity extends BaseActivity {

	String yueka_recode_id = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware acceleration is requested through the window flag only on API 11 and above.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		setContentView(R.layout.activity_yueka_detail);
		ImageView returnButton = (ImageView) findViewById(R.id.backImgView);
		returnButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						finish();
					}
				});

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras must hold this id; it is appended to the request URL as it stands.
		yueka_recode_id = bundle.getString("yueka_recode_id");
		getMap();
	}

	/**
	 * Returns an empty map right away; the real data reaches the views later in the asynchronous
	 * callback, never through this return value.
	 */
	private HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		AQuery aq = new AQuery(this);
		Map<String, Object> params = new HashMap<String, Object>();
		String url = "http://www.carpark-service.example/upload/home/interface/member/reserve_details.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&ID="
				+ yueka_recode_id;
		Log.e("slx", "url--->ID=" + yueka_recode_id);

		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				try {
					// Success here is the string "2" for ChkApi, a different code from the "1"
					// that PayDetailActivity checks.
					if (json != null && json.get("ChkApi").equals("2")) {
						JSONObject obj = (JSONObject) json
								.getJSONObject("info");

						Log.e("slx", "url--->填充数据");
						aq.id(R.id.ParkName).text(obj.getString("ParkName"));
						Log.e("slx", "url--->" + obj.getString("ParkName"));
						
						aq.id(R.id.Phone).text(obj.getString("Phone"));
						Log.e("slx", "url--->" + obj.getString("Phone"));
						
						aq.id(R.id.Price).text(obj.getString("Price")+"元");
						Log.e("slx", "url--->" + obj.getString("Price"));
						
						aq.id(R.id.ValidBeginDate).text(obj.getString("ValidBeginDate"));
						Log.e("slx", "url--->" + obj.getString("ValidBeginDate"));
						
						aq.id(R.id.ValidEndDate).text(obj.getString("ValidEndDate"));
						Log.e("slx", "url--->" + obj.getString("ValidEndDate"));
						
						aq.id(R.id.ParkSERIAL).text(obj.getString("ParkSERIAL"));
						Log.e("slx", "url--->" + obj.getString("ParkSERIAL"));
						
						aq.id(R.id.AccountID).text(obj.getString("AccountID"));
						Log.e("slx", "url--->" + obj.getString("AccountID"));
						
						// Status and VerifyStatus are read as ints, so a non-numeric value throws
						// and the catch leaves the progress bar showing.
						aq.id(R.id.Status).text(obj.getInt("Status") == 1 ? "有效订单 ":"无效订单" );
						Log.e("slx", "url--->" + obj.getInt("Status"));
						Log.e("slx", "url--->" +( obj.getInt("Status") == 1? "有效订单 ":"无效订单" ));

						// A VerifyStatus of 1 picks the first label; any other number picks the
						// second.
						aq.id(R.id.VerifyStatus).text(obj.getInt("VerifyStatus") == 1 ? "未发货":"已发货");

						
						// Reached only when every field above parsed, so a failed or rejected
						// reply keeps the progress bar visible and the detail view hidden.
						aq.id(R.id.reloadProgressBar).visibility(View.GONE);
						aq.id(R.id.detail).visibility(View.VISIBLE);

						Log.e("slx", "url--->完成");
						


					} else {
						System.out.println("<<<<getlist___false<<<" + json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return map;
	}

	/**
	 * Same rules as the PayDetailActivity version: 90 gives 1小时30分钟, and 2880 gives 2天0小时0分钟.
	 */
	public static String formatParkTime(int paramInt) {
		String str;
		if (paramInt < 60) {
			str = paramInt + "分钟";
		} else {
			if (paramInt < 1440) {
				str = paramInt / 60 + "小时" + paramInt % 60 + "分钟";
			} else {
				str = paramInt / 1440 + "天" + paramInt % 1440 / 60 + "小时"
						+ paramInt % 1440 % 60 + "分钟";
			}
		}
		return str;
	}

}
