/*
 * Profile form filled from AppState: onCreate copies the user's name, ID card, phone, address,
 * email and remark into six inputs and attaches the save and cancel listeners. The back key leads
 * to the map screen rather than the previous screen.
 */
package com.cn.quaretia;

import cn.com.vellera.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cn.zallenex.AppState;
import cn.com.vellera.map.MapActivity;

public class VIPComplete extends com.obmelix.lib.activity.BaseActivity{
	
	ImageButton saveButton=null,cancelButton=null;
	/**
	 * Each input is filled once in onCreate from the matching AppState field, and a null value
	 * leaves that input empty.
	 */
	EditText nameInput=null,idInput=null,phoneInput=null,addressInput=null,emailInput=null,remarkInput=null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipcomplete);
		nameInput=(EditText)findViewById(R.id.uv_name);
		nameInput.setText(AppState.userName);
		idInput=(EditText)findViewById(R.id.uv_idcard);
		idInput.setText(AppState.userId);
		phoneInput=(EditText)findViewById(R.id.uv_phone);
		phoneInput.setText(AppState.phone);
		addressInput=(EditText)findViewById(R.id.uv_address);
		addressInput.setText(AppState.address);
		emailInput=(EditText)findViewById(R.id.uv_email);
		emailInput.setText(AppState.email);
		remarkInput=(EditText)findViewById(R.id.uv_remark);
		remarkInput.setText(AppState.remark);
		saveButton=(ImageButton)findViewById(R.id.uv_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		cancelButton=(ImageButton)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * The back key sets returnToMap, opens the map screen and closes this one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go straight to the superclass without touching AppState or starting
		// any screen.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		AppState.returnToMap=true;
		startActivity(new Intent(this,MapActivity.class));
		finish();
		return super.onKeyDown(keyCode, event);
	}
	
}
