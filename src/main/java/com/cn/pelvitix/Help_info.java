/*
 * Help screen whose back button uses HelpBackListener; any key sets AppState.backFromMore and
 * finishes.
 */
package com.cn.pelvitix;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.cn.zallenex.AppState;
import com.obmelix.lib.activity.BaseActivity;

import cn.com.vellera.R;

public class Help_info extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_info);
	
		ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new HelpBackListener(this));
        
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Set before finish(), so the flag is already true when the previous screen resumes.
		AppState.backFromMore=true;
		finish();
		return super.onKeyDown(keyCode, event);
	}

}
