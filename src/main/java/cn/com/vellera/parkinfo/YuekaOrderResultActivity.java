/*
 * Shows the outcome of a card order: onCreate copies four string extras from the launching intent
 * into labels. Both the header back button and the bottom button return to ParkInfoActivity and
 * finish this screen, while the hardware back key only finishes it.
 */
package cn.com.vellera.parkinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.vellera.R;

import com.obmelix.lib.activity.BaseActivity;

public class YuekaOrderResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView park_name, card_type_name, order_code_name, tv_book_date;
	private ImageButton ib_back;
	private Context mcontext;
	private Button bt_backbutton;
	SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yueka_order_result);
		mcontext = this;
		park_name = (TextView) findViewById(R.id.park_name);
		card_type_name = (TextView) findViewById(R.id.card_type_name);
		order_code_name = (TextView) findViewById(R.id.order_code_name);
		tv_book_date = (TextView) findViewById(R.id.tv_book_date);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

		bt_backbutton = (Button) findViewById(R.id.bt_backbutton);
		bt_backbutton.setOnClickListener(this);

		// The launching intent must carry extras, since getExtras is used without a check; a
		// missing key makes getString return null, which leaves that label empty.
		Intent i = getIntent();
		Bundle mbundle = i.getExtras();
		
		park_name.setText(mbundle.getString("tv_park_name"));
		card_type_name.setText(mbundle.getString("tv_card_name"));
		order_code_name.setText(mbundle.getString("result_code"));
		tv_book_date.setText(mbundle.getString("book_date"));
		
	}

	@Override
	public void onClick(View v) {
		// Both cases perform the same navigation; only the bottom button also writes a log line.
		switch (v.getId()) {
		case R.id.ib_back:
			Intent backintent = new Intent(mcontext,ParkInfoActivity.class);
			backintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
			startActivity(backintent);
			finish();
			break;
		case R.id.bt_backbutton:
			Intent backbuttonintent = new Intent(mcontext,ParkInfoActivity.class);
			backbuttonintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);// back to the screen below, not a new one without its extras
			startActivity(backbuttonintent);
			Log.e("slx", "返回11111111111111111111111111");
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and still passes the event to the superclass, so the default
		// back handling runs too.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}
}
