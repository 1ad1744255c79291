/*
 * Shows the about page: a back button that closes it, and a label with the package version name,
 * plus the version code when the API address contains "cs.". Key presses also drive a hidden
 * prompt. Two quick non-back presses open a dialog whose text is stored as "id" in the
 * "chepaiTest" preferences, and every key press sets AppState.backFromMore.
 */
package cn.com.vellera.setting.about_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;

import com.cn.zallenex.AppState;
import com.obmelix.lib.activity.BaseActivity;

/**
 * 类: AboutInfoActivity
 * 功能:关于信息
 * 
 */
public class AboutInfoActivity extends BaseActivity {
	 /**
	  * Time of the last non-back key press, despite the name; stays 0 until the first one, so a
	  * first press never opens the dialog.
	  */
	 long lastBackPressTime;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_info_main);
	
		// The listener keeps this activity only so it can call finish on it.
		ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new AboutBackListener(this));
        TextView version = (TextView) findViewById(R.id.version);
        String versionstr = "";
		try {
			// If the package lookup fails, the label below is still set, just without a version
			// name.
			versionstr = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//内测版
		if(ParkApplication.api_url.contains("cs.")){
			 try {
					versionstr += " (\u5185\u6d4b\u7248:"+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode+")";
				    } catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
		}
		version.setText("\u8f6f\u4ef6\u7248\u672c\uff1a"+versionstr
				+ "\n\u7248\u6743\u6240\u6709\uff1a\u793a\u4f8b\u5de5\u4f5c\u5ba4 \n\u5b98\u65b9\u7f51\u5740\uff1ahttp://www.carspace.example");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key sets this flag, not only back.
		AppState.backFromMore=true;
		// Back finishes the page but still falls through to super.onKeyDown below.
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			// Two non-back key presses under 5000 ms apart open the dialog; a press at 1000 ms
			// then one at 4000 ms (gap 3000) opens it, a gap of 6000 does not.
			if(System.currentTimeMillis()-lastBackPressTime<5000){
				// MODE_PRIVATE keeps the file to this app; SaveTestIdListener writes the same file
				// and key.
				SharedPreferences pref = getSharedPreferences("chepaiTest", MODE_PRIVATE);
			// The field is prefilled with the stored "id" and falls back to "" when none has been
			// saved.
			String str=pref.getString("id", "");
			final EditText et = new EditText(this.getApplicationContext());
			et.setText(str);
			// -1 for both sizes is MATCH_PARENT, so the field fills the dialog's custom view area.
			ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(-1, -1);
			et.setLayoutParams(linearParams); 
			// Only the positive button saves; the negative button has a null listener and just
			// dismisses.
			new AlertDialog.Builder(this).setMessage("\u54c8\u54c8").setView(et)
                    .setPositiveButton("\u786e\u5b9a", new SaveTestIdListener(this,et,pref))
                    .setNegativeButton("\u53d6\u6d88", null)
                    .show();

		
			}
			// Each non-back press restarts the window, so every further press within 5 s opens the
			// dialog again.
			this.lastBackPressTime = System.currentTimeMillis();
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回：关闭本页 */
	static class AboutBackListener implements View.OnClickListener {
		private final AboutInfoActivity activity;

		AboutBackListener(AboutInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Same effect as the back key: the page closes without saving anything.
			activity.finish();
		}
	}

	/** 确定：把输入的测试编号存为 "id" */
	static class SaveTestIdListener implements DialogInterface.OnClickListener {
		private final EditText editText;
		private final SharedPreferences pref;

		SaveTestIdListener(AboutInfoActivity activity, EditText editText, SharedPreferences pref) {
			this.editText = editText;
			this.pref = pref;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// commit writes before returning, so the next dialog opened from onKeyDown is
			// prefilled with this text; an empty field stores an empty id.
			pref.edit().putString("id", editText.getText().toString()).commit();
		}
	}
}
