/*
 * Card_info is the form page for a card's holder details. It pre-fills the phone field from
 * AppState.phoneNumber. When AppState.restoreCardInfo is set, it refills the other fields from the
 * intent extras that Card_goumai sends back. Submit, back and next are handed to listener classes
 * that each get this activity. It also offers two static checks, for a phone number and an id
 * number.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cn.zallenex.AppState;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Card_info extends com.obmelix.lib.activity.BaseActivity {
	
	TextView cardView = null;
	TextView countView = null;
	TextView dayView = null;
	TextView nightView = null;
	TextView titleView = null;
	
	boolean agreed = false;
	
	Button submitButton = null;
	ImageButton backButton = null;
	Button nextButton = null;
	
	EditText nameEdit = null;
	EditText addressEdit = null;
	EditText passwordEdit = null;
	EditText confirmEdit = null;
	EditText idEdit = null;
	EditText phoneEdit = null;
	EditText postcodeEdit = null;
	
	char[] passwordChars;
	char[] addressChars;
	char[] nameChars;
	
	String nameText;
	String addressText;
	String passwordText;
	String idText;
	String postcodeText;
	
	/**
	 * Must run after onCreate has found the EditText fields, because it reads the text of
	 * phoneEdit, postcodeEdit and passwordEdit. At that point phoneEdit already holds
	 * AppState.phoneNumber, but the restored extras have not been set yet.
	 */
	private void initViews() {
		
		submitButton = (Button) findViewById(R.id.btn_ljgm);
		submitButton.setOnClickListener(new InfoSubmitListener(this));
		
		backButton = (ImageButton) findViewById(R.id.btn_returnhomeml);
		backButton.setOnClickListener(new InfoBackListener(this));
		
		nextButton = (Button) findViewById(R.id.button6);
		passwordChars = phoneEdit.getText().toString().toCharArray();
		addressChars = postcodeEdit.getText().toString().toCharArray();
		nameChars = passwordEdit.getText().toString().toCharArray();
		nextButton.setOnClickListener(new InfoNextListener(this));
		
	}
	
	/**
	 * Accepts 11 digits that start with 13 and any digit, 15 and any digit but 4, or 18 and 0 or 5
	 * to 9. The class [^4,\D] leaves only digits other than 4. For example, 13812345678 matches
	 * and 15412345678 does not.
	 */
	public static boolean isValidPhone(String phone) {
		String regExp = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		Pattern pattern0 = Pattern.compile(regExp);
		Matcher matcher0 = pattern0.matcher(phone);
		System.out.println(matcher0.matches()+"---");
		return matcher0.matches();
	}
	
	private static boolean idValid = false;
	
	/**
	 * Accepts 15 digits, 18 digits, or 17 digits followed by a lowercase x. An uppercase X fails.
	 * The result is also stored in the static idValid field, which all instances share.
	 */
	public static boolean isValidIdCard(String id) {
		if (id.matches("[0-9]{17}x") || id.matches("[0-9]{15}")|| id.matches("[0-9]{18}"))
			idValid = true;
		else
			idValid = false;
		return idValid;
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.info);
        
        nameEdit = (EditText) findViewById(R.id.textBox1);
        addressEdit = (EditText) findViewById(R.id.dz_ymd);
        passwordEdit = (EditText) findViewById(R.id.mm_ymd);
        confirmEdit = (EditText) findViewById(R.id.wxts1_ymd);
        idEdit = (EditText) findViewById(R.id.view_sm_cfh);
        phoneEdit = (EditText) findViewById(R.id.wxts3_ymd);
        // The phone is set here, before the restore block, and that block never overwrites it.
        phoneEdit.setText(AppState.phoneNumber);
        postcodeEdit = (EditText) findViewById(R.id.view_youbian);
        
        titleView = (TextView) findViewById(R.id.card_title);
        nightView = (TextView) findViewById(R.id.basic_title_one_B);
        dayView = (TextView) findViewById(R.id.basic_title_one_A);
        countView = (TextView) findViewById(R.id.basic_title_one_count);
        cardView = (TextView) findViewById(R.id.basic_title_one_type);
        
        initViews();

        // When the flag is set, the extras must be present or getExtras returns null and the next
        // line throws. The password fills both the password and the confirm field, so the two hold
        // the same text.
        if (AppState.restoreCardInfo) {
        	Bundle extras = this.getIntent().getExtras();
        	nameText = extras.getString("Name");
        	addressText = extras.getString("Dizhi");
        	passwordText = extras.getString("PassWord");
        	idText = extras.getString("Shenfenhao");
        	postcodeText = extras.getString("Youbian");
        	
        	addressEdit.setText(addressText);
        	passwordEdit.setText(passwordText);
        	confirmEdit.setText(passwordText);
        	nameEdit.setText(nameText);
        	idEdit.setText(idText);
        	postcodeEdit.setText(postcodeText);
		}
        
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled, because a repeat count of 0 excludes
		// held-key repeats. cardInfoBack is set only while cardInfoDone is false, and every key
		// still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (!AppState.cardInfoDone) {
				AppState.cardInfoBack = true;
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
    
}
