/*
 * Takes a QR code's content typed into a text field, then either binds it on the server as the
 * user's member card or returns it to the caller. The mode is read once from a shared flag when
 * the screen opens. Submitting an empty field only shows a toast.
 */
package cn.com.vellera.mine.vipcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 扫一扫．摄像头是设备，这里的替身是一个输入框：输入二维码的内容代替扫描．
 * 由会员卡页进入（ParkApplication.cardManager 为 true）时，把扫到的会员卡绑定到当前用户，
 * 成功后返回码 20；其它入口把扫到的内容以 "result" 返回（RESULT_OK）．
 */
public class QrScanActivity extends Activity implements View.OnClickListener {
	/** 绑卡成功的返回码（会员卡页据此显示已绑定） */
	public static final int RESULT_BIND = 20;

	/**
	 * Kept locally because onCreate clears the shared flag right after reading it, and later
	 * clicks rely on this copy.
	 */
	private boolean cardManager;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrscan_main);
		ParkApplication.addActivity(this);
		// 绑卡模式只对这一次扫描有效
		cardManager = ParkApplication.cardManager;
		ParkApplication.cardManager = false;
		((TextView) findViewById(R.id.titleText)).setText(cardManager ? "扫描会员卡" : "扫一扫");
		codeEdit = (EditText) findViewById(R.id.scanCodeEdit);
		findViewById(R.id.backImgView).setOnClickListener(this);
		findViewById(R.id.scanOkBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backImgView) {
			finish();
			return;
		}
		String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
		} else if (cardManager) {
			bindCard(code);
		} else {
			// Every caller other than the card page receives RESULT_OK with the text under
			// "result".
			setResult(RESULT_OK, new Intent().putExtra("result", code));
			finish();
		}
	}

	/** 绑定会员卡：应答 "1" 成功，"2" KEY 验证失败，"3" 绑定失败（同解绑接口） */
	private void bindCard(final String code) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appid", ParkApplication.appId);
		params.put("appkey", ParkApplication.appKey);
		params.put("uid", Integer.valueOf(ParkApplication.userId));
		params.put("CardNOQr", code);
		new AQuery(this).ajax("http://api.carspace.example/index.php/User/Member/bind", params, String.class,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String text, AjaxStatus status) {
						// Any reply other than "1" or "2", including a null text from a failed
						// request, falls into the generic failure toast, and the screen stays
						// open.
						if ("1".equals(text)) {
							// On success the shared card number and today's yyyy-MM-dd bind date
							// are set before the result is sent, so the caller can read them at
							// once.
							ParkApplication.CardNOQr = code;
							ParkApplication.CardNOdate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
									.format(new Date());
							setResult(RESULT_BIND);
							finish();
						} else if ("2".equals(text)) {
							ToastUtil.show("KEY验证失败");
						} else {
							ToastUtil.show("绑定失败");
						}
					}
				});
	}
}
