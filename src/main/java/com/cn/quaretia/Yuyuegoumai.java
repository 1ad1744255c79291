/*
 * Payment confirmation screen for a parking purchase. onCreate binds the views, starts a user-info
 * load whose result goes to BalanceCallback and attaches the recharge, back and pay listeners.
 * fillViews then copies the title, plate, car model, card number, price, balance and card type
 * from AppState. If AppState.balance is below AppState.price, the pay button is relabelled as a
 * recharge action and gets a recharge listener instead. The lifecycle overrides only log.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.data.DataCache;
import com.cn.almetro.MessageDialog;
import com.cn.zallenex.AppState;
import com.cn.net.Callback;
import com.cn.net.RequestParams;
import cn.com.vellera.application.ParkApplication;

import java.util.ArrayList;

//预约、预定购买
public class Yuyuegoumai extends com.obmelix.lib.activity.BaseActivity {
	
	int mode;
	
	/**
	 * One listener instance is reused by every dialog that showDialog opens.
	 */
	View.OnClickListener dialogClickListener=new DialogClickListener(this);
	String phone=null,orderId=null;
	TextView tipView=null,statusView=null;
	ProgressBar progressBar=null;
	byte [] dataBytes=null;
	String token=null;
	TextView chargeLink=null;
	int selectionIndex=0;
	ArrayList items=null;
	DataCache adapter=null;
	TextView titleView=null,plateView=null,modelView=null,startView=null,endView=null,cardPriceView,balanceView=null,cardTypeView=null;
	ImageView cardImage=null;
	EditText amountInput=null;
	ReserveTask reserveTask;
	Button payButton=null;
	ImageButton backButton=null;
	TextView parkingModeView=null,hintView=null;
	private Callback userCallback=new BalanceCallback(this);
	Callback reserveCallback=new ReserveResultCallback(this);
	UserInfoLoadTask  loadUserTask;
	
	
	private void loadUserInfo(){
		String path=ParkApplication.api_url+"upload/home/interface/member/user_basic_inform.php";
		RequestParams params=new RequestParams();
		params.put("path", path);
		// Only one user-info load runs at a time, so a call made while one is RUNNING is dropped.
		// The URL is passed under the "path" key.
		if(loadUserTask==null||loadUserTask.getStatus()!=AsyncTask.Status.RUNNING){
			loadUserTask=new UserInfoLoadTask(this);
			loadUserTask.setCallback(userCallback);
			loadUserTask.execute(params);
		}
	}
	
	
	final void showToast(String msg){
		Toast.makeText(this, msg, 4000).show();
	}
	
	/**
	 * Must run after onCreate has looked up chargeLink, backButton and payButton, or it throws
	 * NullPointerException.
	 */
	public void bindClickListeners() {
		chargeLink.setOnClickListener(new ChargeClickListener(this));
		backButton.setOnClickListener(new ExitClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
	}
	
	
	public void showDialog(String msg){
		new MessageDialog(this,R.style.PaymentDialog,msg,dialogClickListener).show();
	}
	
	public void fillViews(){
		// Only serviceType 0 and 1 fill anything, and any other value leaves the views as the
		// layout set them. Type 0 hides the start, end and hint views. Type 1 shows
		// AppState.startTime and AppState.endTime.
		switch(AppState.serviceType){
		case 0:
			titleView.setText(AppState.title);
			// cardType values 0 to 6 select a label, and any other value leaves the label as it
			// was.
			switch (AppState.cardType) {
			case 0:
				cardTypeView.setText("(普通卡)");
				break;
			case 1:
				cardTypeView.setText("(单月卡)");
				break;
			case 2:
				cardTypeView.setText("(季度卡)");
				break;
			case 3:
				cardTypeView.setText("(半年卡)");
				break;
			case 4:
				cardTypeView.setText("(年卡)");
				break;
			case 5:
				cardTypeView.setText("(日间卡)");
				break;
			case 6:
				cardTypeView.setText("(夜间卡)");
				break;
			}
			// cardImage is only ever made visible here, never hidden, so it keeps the layout's
			// visibility when cardFlag is not 1.
			if(AppState.cardFlag==1){
				cardImage.setVisibility(View.VISIBLE);
			}
			plateView.setText(AppState.plateNumber);
			modelView.setText(AppState.modelName);
			startView.setVisibility(View.INVISIBLE);
			endView.setVisibility(View.INVISIBLE);
			hintView.setVisibility(View.INVISIBLE);
			chargeLink.setText(AppState.cardNumber);
			cardPriceView.setText(AppState.price+"");
			balanceView.setText(AppState.cardBalance+"");
			break;
		case 1:
			titleView.setText(AppState.title);
			switch (AppState.cardType) {
			case 0:
				// Under serviceType 1, card type 0 shows an empty label, where serviceType 0 shows
				// "(普通卡)".
				cardTypeView.setText("");
				break;
			case 1:
				cardTypeView.setText("(单月卡)");
				break;
			case 2:
				cardTypeView.setText("(季度卡)");
				break;
			case 3:
				cardTypeView.setText("(半年卡)");
				break;
			case 4:
				cardTypeView.setText("(年卡)");
				break;
			case 5:
				cardTypeView.setText("(日间卡)");
				break;
			case 6:
				cardTypeView.setText("(夜间卡)");
				break;
			}
			if(AppState.cardFlag==1){
				cardImage.setVisibility(View.VISIBLE);
			}
			plateView.setText(AppState.plateNumber);
			modelView.setText(AppState.modelName);
			startView.setText(AppState.startTime);
			endView.setText(AppState.endTime);
			chargeLink.setText(AppState.cardNumber);
			cardPriceView.setText(AppState.price+"");
			balanceView.setText(AppState.cardBalance+"");
			break;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parktimereserve);
		tipView=(TextView)findViewById(R.id.price_tip);
		statusView=(TextView)findViewById(R.id.price_status);
		progressBar=(ProgressBar)findViewById(R.id.price_progress);
		chargeLink=(TextView)findViewById(R.id.rv_recharge);
		titleView=(TextView)findViewById(R.id.price_cp_value);
		plateView=(TextView)findViewById(R.id.price_car_value);
		modelView=(TextView)findViewById(R.id.price_plate_value);
		startView=(TextView)findViewById(R.id.rv_limit_value);
		endView=(TextView)findViewById(R.id.rp_end_value);
		cardPriceView=(TextView)findViewById(R.id.rv_price);
		balanceView=(TextView)findViewById(R.id.rv_balance);
		cardTypeView=(TextView)findViewById(R.id.price_card_type);
		cardImage=(ImageView)findViewById(R.id.price_flag);
		amountInput=(EditText)findViewById(R.id.rv_amount);
		payButton=(Button)findViewById(R.id.rv_pay);
		backButton=(ImageButton)findViewById(R.id.back);
		hintView=(TextView)findViewById(R.id.price_period_tip);
		// The load runs asynchronously, so the balance check below uses AppState.balance as it is
		// at this moment, not the newly loaded value.
		loadUserInfo();
		bindClickListeners();
		parkingModeView=(TextView)findViewById(R.id.parking_mode);
		// serviceType 1 changes the parking-mode text; for other types the layout's text stays.
		if(AppState.serviceType==1){
			parkingModeView.setText("错时停车");
		}
		fillViews();
		// A balance equal to the price counts as enough. A view holds a single click listener, so
		// the listener set below replaces the PayClickListener from bindClickListeners; this step
		// must therefore come after that call.
		if(AppState.balance<AppState.price){
			statusView.setText("余额不足");
			tipView.setVisibility(View.VISIBLE);
			// The balance is inserted into HTML and shown in red, for example 12.5 appears as a
			// red "12.5" between the two text parts.
			Spanned span1=Html.fromHtml("您的余额为<font color= #FF0000>"+AppState.balance+"</font>元");
			tipView.setText(span1);
			amountInput.setVisibility(View.INVISIBLE);
			payButton.setText("立即充值");
			payButton.setOnClickListener(new RechargeClickListener(this));
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Holding back sends repeated key events. Only the first one finishes the activity, and
		// every event still reaches the superclass.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		Log.i("信息1","onpause");
		
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		Log.i("信息1","onreatart");
		
	}
	@Override
	protected void onResume(){
		super.onResume();
		Log.i("信息1","onresume");
		
	}
	@Override
	protected void onStart(){
		super.onStart();
		Log.i("信息1","onstart");
		
	}
	@Override
	protected void onStop(){
		super.onStop();
		Log.i("信息1","onstop");
		
	}
	
	
}
