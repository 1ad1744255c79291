/*
 * Builds a credit card screen from its layout, sets the title and the right button's label, and
 * registers the activity as the click listener for the back image and the right button; a click on
 * the back image closes the screen.
 */
package cn.com.vellera.mine.creditcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;

public class CreditManagActivity extends Activity implements View.OnClickListener{
	private TextView titleText;
	private ImageView backImgView;
	private Button rightBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_manag_main);
		initView();
		// Must run after initView, which assigns the views this method registers.
		initOnClickListener();
	}
	
	private void initView(){
		titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText("信用卡");
		backImgView = (ImageView)findViewById(R.id.backImgView);
		rightBtn = (Button)findViewById(R.id.rightBtn);
		rightBtn.setText("解除绑定");
	}
	
	private void initOnClickListener(){
		// Both views share one listener, so onClick tells them apart by view id.
		backImgView.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backImgView:
			finish();
			break;
		}
	}

}
