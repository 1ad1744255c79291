/*
 * Shows the outcome of a successful monthly car-wash card order. onCreate copies four strings from
 * the launching intent's extras into the text views: the park name, the card package name, the
 * order code and the booking date. The sender is WashCarOrderActivity. Both the top back image
 * button and the bottom button return to WashCarActivity and close this screen. The hardware back
 * key only finishes it, which leaves whatever is below it on the stack.
 */
package cn.com.vellera.washcar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.washcar.WashCarActivity;

import com.obmelix.lib.activity.BaseActivity;

/**
 * 洗车月卡订单成功页面
 * 
 */
public class WashCarOrderResultActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ib_back;
	private Button bt_backbutton;
	private SharedPreferences sp;
	private Context mcontext;
	private TextView carwash_park_name,carwash_card_type_name,carwash_order_code_name,tv_book_date;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_yueka_order_result);
		mcontext = this;
		
		carwash_park_name=(TextView)findViewById(R.id.carwash_park_name);
		carwash_card_type_name=(TextView)findViewById(R.id.carwash_card_type_name);
		carwash_order_code_name=(TextView)findViewById(R.id.carwash_order_code_name);
		tv_book_date=(TextView)findViewById(R.id.tv_book_date);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		bt_backbutton = (Button) findViewById(R.id.bt_backbutton);
		bt_backbutton.setOnClickListener(this);
		
		Intent iwash =getIntent();
		// The extras must be present, because getExtras returns null without them; a missing key
		// leaves its view empty.
		Bundle mbundle=iwash.getExtras();
		carwash_park_name.setText(mbundle.getString("tv_wash_name"));
		carwash_card_type_name.setText(mbundle.getString("tv_washcard_name"));
		carwash_order_code_name.setText(mbundle.getString("carwash_result_code"));
		tv_book_date.setText(mbundle.getString("book_date"));

	}

	@Override
	public void onClick(View v) {
		// Both back controls run the same steps; a click on any other view does nothing.
		switch (v.getId()) {
		case R.id.ib_back:
			Intent backintent = new Intent(mcontext, WashCarActivity.class);
			backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
			startActivity(backintent);
			finish();
			
			break;
		case R.id.bt_backbutton:
			Intent backbuttonintent = new Intent(mcontext, WashCarActivity.class);
			backbuttonintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
			startActivity(backbuttonintent);
			finish();
			break;

		default:
			break;
		}
	}
}
