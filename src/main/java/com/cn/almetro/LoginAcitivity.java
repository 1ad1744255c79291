/*
 * Login screen. It restores the saved name and password from the private "user_info" preferences,
 * ticks the matching remember boxes, and wires each control to a listener that receives this
 * activity. Values longer than 20 characters are decrypted with AppState.cryptKey before they are
 * shown. The back key decides through the static AppState flags whether the caller should return
 * to the main page or exit the app. showError reports failures in a dialog.
 */
package com.cn.almetro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cn.task.Callback;
import com.cn.zallenex.AppState;
import com.cn.utils.StringUtils;

import java.util.HashMap;

import cn.com.vellera.R;

public class LoginAcitivity extends com.obmelix.lib.activity.BaseActivity{
	RelativeLayout loadingLayout = null;
	//勾选框创建对象
	CheckBox rememberNameBox = null;
	CheckBox rememberPasswordBox = null;
	//带参数的Map对象
	private HashMap params = new HashMap();
	//提交按钮对象
	private Button submitButton = null;
	String sessionToken;
	ImageButton backButton = null;
	Button confirmButton = null;	
	EditText passwordInput = null;
	EditText usernameInput = null; 
	String userNameValue = null;
	String passwordValue = null;


	byte[] imageData = null;
	LoginHandler loginTask;
	String messageText = null;
	/**
	 * Set to 30 by showError.
	 */
	int retryDelay = 0;
	int pollInterval=100;
	boolean autoLoginPending = false;
	/**
	 * Created with this activity when the instance is constructed, before onCreate runs.
	 */
	Callback callback = new LoginCallback(this);   //接口的实例
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获得留下的恢复数据
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_login);
		
		//记住用户名和密码
		rememberNameBox = (CheckBox)findViewById(R.id.old_login_remember_name);
		rememberPasswordBox = (CheckBox)findViewById(R.id.old_login_remember_password);
		// Must run before loadSavedCredentials, which writes into usernameInput and passwordInput;
		// those stay null until this call.
		bindViews();   //绑定控件
		loadSavedCredentials();  //读取保存的用户名和密码
		if(autoLoginPending){
			autoLoginPending = false;
		}	
	}
//---------------------------------------------------------------------//	
private void loadSavedCredentials() {
		// Missing keys come back as "", so an absent entry behaves the same as a blank one.
		SharedPreferences savedInfo = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String savedName = savedInfo.getString("name", "");
		String savedPassword = savedInfo.getString("password", "");
		Log.i("\u4fe1\u606f1",savedName+"dddddd");
		
		// A box is only ticked here, never unticked, so when a value is empty the box keeps its
		// state from the layout.
		if(!"".equals(savedName)){
			Log.i("\u4fe1\u606f1","ddddfafdfaf");
			rememberNameBox.setChecked(true);   //选择框
		}
		if(!"".equals(savedPassword)){
			rememberPasswordBox.setChecked(true);
		}
		// 超过20个字符的值是加密保存的
		if(savedName.length()>20){
			// For example, a stored 12-character name is shown as is, while a 32-character stored
			// string is decrypted first.
			usernameInput.setText(StringUtils.decrypt(AppState.cryptKey, savedName));
		}else{
			usernameInput.setText(savedName);
		}
		
		if(savedPassword.length()>20){
			passwordInput.setText(StringUtils.decrypt(AppState.cryptKey, savedPassword));
		}else{
			passwordInput.setText(savedPassword);
		}		
	}
//---------------------------------------------------------------
	private void bindViews(){ //绑定控件就是通过id来找控件
		//ok按钮（登陆）
		submitButton = (Button)findViewById(R.id.old_login_submit);//通过ID找对象
		submitButton.setOnClickListener(new SubmitClickListener(this));  //设置onclock事件
		
		//back
		backButton = (ImageButton)findViewById(R.id.old_login_back);
		backButton.setOnClickListener(new BackClickListener(this));
		
		//username
		usernameInput = (EditText)findViewById(R.id.old_login_username);
		usernameInput.setOnClickListener(new UsernameClickListener(this));
		
		//passwordd
		passwordInput = (EditText)findViewById(R.id.old_login_password);
		passwordInput.setOnClickListener(new PasswordClickListener(this));
		
		//confirm
		confirmButton = (Button)findViewById(R.id.old_login_confirm);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
	}
	@Override
	public boolean onKeyDown(int keycode,KeyEvent event){
			if (keycode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0) {
				// Only the first back event (repeat count 0) reaches this block. When coming from
				// the main page it sets backToMainFlag and resets fromMainFlag; otherwise it sets
				// exitAppFlag.
				if(AppState.fromMainFlag==true){//从主页跳转，返回主页
					AppState.backToMainFlag = true;   //当这个标志为true时回到主页
					finish();
				
				AppState.fromMainFlag=false;//置原
			
			}else{
				
				AppState.exitAppFlag=true;//退出应用
				finish();
			}
		 }
		// Every back event finishes here as well, including repeats that skipped the flag handling
		// above.
		if(keycode == KeyEvent.KEYCODE_BACK){
			finish();
		}
	return super.onKeyDown(keycode, event);	
	}
	/**
	 * The dialog button has no listener, so it only dismisses. The loading indicator, if any, is hidden and
	 * retryDelay becomes 30.
	 */
	public void showError(String message){
		AlertDialog errorDialog = new AlertDialog.Builder(this).setMessage(message)    //提示的内容为错误的内容
		.setPositiveButton("\u786e\u5b9a", null).show();
		if(loadingLayout != null){
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		retryDelay = 30;
		
	}
	
}
