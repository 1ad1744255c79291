/*
 * Reservation confirmation screen for the space AppState.cpId. onCreate shows the price, today's
 * date and a start time rounded up to the half hour. It then branches on Constants.isLogin: a
 * guest sees only a log-in link, while a logged-in user gets the submit action, a user-info load
 * and the card and balance checks. In both cases a ReserveSpaceTask fetches the space's
 * reservation details, and the result goes to SpaceReserveCallback. If AppState.hasOrders is set,
 * the order list opens and this screen finishes.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.zallenex.AppState;
import cn.com.vellera.constant.Constants;
import com.cn.net.Callback;
import com.cn.net.RequestParams;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.mine.my_dingdan.MyDingDanActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//预约界面
public class YuyueYanzheng extends com.obmelix.lib.activity.BaseActivity{
	
	boolean loginChecked;
	ProgressBar progressBar=null;
	String tokenText=null;
	TextView tipView=null,statusView=null;
	String startText=null,endText=null;
	byte [] photoBytes=null;
	/**
	 * onCreate sets reserveEndTime to two hours after the start time shown in timeEdit.
	 */
	String photoPath=null,reserveEndTime,cardId;
	EditText passwordEdit=null;
	Button submitButton=null,cancelButton=null;
	ImageButton backButton=null;
	EditText dateEdit=null,timeEdit=null;
	String today;
	int minute,hour,year,month,dayOfMonth,hourCount;
	TextView balanceView=null;
	
	UserInfoTask userTask;
	JSONObject userInfo;
	private Callback loadCallback=new UserInfoCallback(this);
	DatePickerDialog.OnDateSetListener dateSetListener=new DateSetListener(this);
	JSONObject cardInfo;
	Callback userInfoCallback=new SpaceInfoCallback(this);
	
	private void loadUserInfo(){
		String url=ParkApplication.api_url+"upload/home/interface/member/user_basic_inform.php";
		RequestParams params=new RequestParams();
		// The URL is sent under the "path" key, unlike the "url" key used by the space request in
		// onCreate.
		params.put("path", url);
		// A call made while the previous UserInfoTask is RUNNING is dropped.
		if(userTask==null||userTask.getStatus()!=AsyncTask.Status.RUNNING){
			userTask=new UserInfoTask(this);
			userTask.setCallback(loadCallback);
			userTask.execute(params);
		}
	}
	
	private Callback spaceCallback=new SpaceReserveCallback(this);
	RechargeTask rechargeTask;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservevalidate);
		progressBar=(ProgressBar)findViewById(R.id.price_progress);
		statusView=(TextView)findViewById(R.id.rv_statuc);
		balanceView=(TextView)findViewById(R.id.rv_balance_value);
		balanceView.setText(""+AppState.reservePrice);
		passwordEdit=(EditText)findViewById(R.id.rv_password);
		submitButton=(Button)findViewById(R.id.rv_submit);
		System.out.println("Constants.CCID_list<<<"+AppState.cpId);
		// The date text and the Time fields both come from the device clock and time zone.
		today=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Time time=new Time();
		time.setToNow();
		minute=time.minute;
		hour=time.hour;
		year=time.year;
		// Time.month is 0-based (January is 0), unlike the 1-based month in the yyyy-MM-dd text.
		month=time.month;
		dayOfMonth=time.monthDay;
		dateEdit=((EditText)findViewById(R.id.rv_putinchance));
		dateEdit.setText(today);
		dateEdit.setOnClickListener(new DateClickListener(this));
		String reserveStartTime="";
		// The start rounds up to the next half hour and the end is two hours later. 14:10 gives
		// 14:30:00 to 16:30:00, 14:45 gives 15:00:00 to 17:00:00, and exactly 14:00 also moves on
		// to 15:00:00. Hours are not wrapped, so 23:40 gives 24:00:00 and 26:00:00, and they are
		// not zero-padded (9:30:00).
		if(minute>0&&minute<=30){
			minute=30;
			reserveStartTime=hour+":"+minute+":00";
			reserveEndTime=(hour+2)+":"+minute+":00";
		}else{
			hour=hour+1;
			reserveStartTime=hour+":00:00";
			reserveEndTime=(hour+2)+":00:00";
		}
		timeEdit=((EditText)findViewById(R.id.rv_inchance));
		timeEdit.setText(reserveStartTime);
		timeEdit.setOnClickListener(new TimeClickListener(this));
		backButton=((ImageButton)findViewById(R.id.back));
		backButton.setOnClickListener(new BackClickListener(this));
		cancelButton=(Button)findViewById(R.id.rv_cancel);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		// Without a login, the submit button gets no listener and is hidden further down.
		if(Constants.isLogin){
			submitButton.setOnClickListener(new SubmitClickListener(this));
		}
		if(AppState.hasOrders){
			// finish() does not return from onCreate, so the rest of the method still runs,
			// including both network requests.
			startActivity(new Intent(this,MyDingDanActivity.class));
			finish();
		}
		tipView=(TextView)findViewById(R.id.rv_tip);
		tipView.setText(Html.fromHtml("<u>申请无忧卡</u>"));
		// In the guest view the status is cleared, the password input and both buttons are hidden,
		// and the tip becomes a log-in link.
		if(!Constants.isLogin){
			statusView.setText("");
			passwordEdit.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(Html.fromHtml("<u>点击此处登录</u>"));
			tipView.setOnClickListener(new LoginClickListener(this));
			
		}else{
				loadUserInfo();
				checkCardAndBalance();
		}
		// This request is sent whether or not the user is logged in, and its result goes to
		// spaceCallback.
		String url=ParkApplication.api_url+"upload/home/interface/onsale/space_yuding.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY"+"&CPID="+AppState.cpId;
		RequestParams params=new RequestParams();
		params.put("url", url);
		ReserveSpaceTask reserveSpaceTask=null;
		if(reserveSpaceTask==null||reserveSpaceTask.getStatus()!=AsyncTask.Status.RUNNING){
			reserveSpaceTask=new ReserveSpaceTask(this);
			reserveSpaceTask.setCallback(spaceCallback);
			reserveSpaceTask.execute(params);
		}
	}
	
	
	/** The log-in user's gates, from the card and balance known so far (UserInfoCallback runs them again). */
	void checkCardAndBalance(){
		// cardStatus must be non-null here, or equals throws. A value of "-1" means no card:
		// everything is hidden except a link to apply for a free card.
		if(AppState.cardStatus.equals("-1")){
			statusView.setText("您还没有无忧卡，无法订购此业务");
			statusView.setTextColor(Color.RED);
			passwordEdit.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText(Html.fromHtml("<u>点击此处免费申请无忧卡</u>"));
			tipView.setOnClickListener(new FreeCardClickListener(this));
		}else if(AppState.balance<AppState.reservePrice){
			statusView.setText("您卡内的余额不足，不能正常订购此业务，请登录www.topup.example网址进行充值！");
			passwordEdit.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
		}
	}

	public void showMessage(String msg){
		// The positive button has a null listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(this).setMessage(msg)  
        .setPositiveButton("确定", null)  
        .show();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Holding back sends repeated key events. Only the first one finishes the activity, and
		// every event still reaches the superclass.
		if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0)){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
