/*
 * Card_goumai is the step after Card_info in the card form. It receives name, address, password,
 * id number, phone and postcode from the starting intent's extras, shows only the name and
 * address, and keeps all six so the back key can rebuild Card_info with them. Its buttons are
 * handed to listener classes that each get this activity, and the two dialog helpers open
 * NameDialog or ErrorDialog in the CustomDialog style.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.http.Callback;
import com.cn.almetro.ErrorDialog;
import com.cn.almetro.NameDialog;
import com.cn.zallenex.AppState;

public class Card_goumai extends com.obmelix.lib.activity.BaseActivity {

	CardLoader loader;
	
	String cardNo = null;
	byte[] cardData = null;
	String cardType = null;
	
		
	Button confirmButton = null;
	ImageButton backButton = null;
	
	TextView nameView = null;
	TextView addressView = null;
	
	Button nextButton = null;
	
	String name = null;
	String address = null;
	String password = null;
	String idNumber = null;
	String phone = null;
	String postcode = null;
	
	ProgressBar progressBar = null;
	
	/**
	 * Called from onCreate after setContentView, because findViewById returns null before a layout
	 * is set and the setOnClickListener calls would then throw.
	 */
	private void initViews() {
		
		backButton = (ImageButton) findViewById(R.id.btn_returnhomeml);
		backButton.setOnClickListener(new GoumaiBackListener(this));
				
		confirmButton = (Button) findViewById(R.id.btn_dashiok);
		confirmButton.setOnClickListener(new GoumaiConfirmListener(this));
		
		nextButton = (Button) findViewById(R.id.button7);
		nextButton.setOnClickListener(new GoumaiNextListener(this));
		
	}
	
	int index;
	
	/**
	 * Built when the activity is constructed, before onCreate runs, and handed to every NameDialog
	 * that showNameDialog opens, so all those dialogs share this one listener.
	 */
	View.OnClickListener clickListener = new CardClickListener(this);
	
	/**
	 * Each call opens a new dialog; any dialog already showing is not dismissed here.
	 */
	public void showNameDialog(String name) {
		Dialog dialog = new NameDialog(Card_goumai.this, R.style.CustomDialog, name, clickListener);
		dialog.show();
	}
	
	public void showErrorDialog(String message) {
		Dialog dialog = new ErrorDialog(Card_goumai.this, R.style.CustomDialog, message);
		dialog.show();
	}
	
	/**
	 * Built at construction time with this activity, so it exists before any request could use it.
	 */
	Callback callback = new CardCallback(this);
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.goumai);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        
		nameView = (TextView) findViewById(R.id.textView1);
		addressView = (TextView) findViewById(R.id.textView4);
        
        // The extras are required: getExtras returns null when the intent carries none, and the
        // next line would then throw.
        Bundle extras = this.getIntent().getExtras();
        name = extras.getString("Name");
        address = extras.getString("Dizhi");
        password = extras.getString("PassWord");
        idNumber = extras.getString("Shenfenhao");
        phone = extras.getString("Shoujihao");
        postcode = extras.getString("Youbian");
        
        nameView.setText(name);
        addressView.setText(address);
        
        // Runs last, after the header views are filled from the extras.
        initViews();
        
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This runs only for back. restoreCardInfo is set before Card_info starts
		// so that page refills its fields from these extras, whose keys must match the ones it
		// reads. Card_info ignores Shoujihao and takes the phone from AppState instead.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		AppState.restoreCardInfo = true;
		Intent intent = new Intent(Card_goumai.this, Card_info.class);
		Bundle bundle = new Bundle();
		bundle.putString("Name", name);
		bundle.putString("Dizhi", address);
		bundle.putString("PassWord", password);
		bundle.putString("Shenfenhao", idNumber);
		bundle.putString("Shoujihao", phone);
		bundle.putString("Youbian", postcode);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}
	
    
}
