/*
 * Builds the More screen. onCreate looks up its buttons and gives each one a listener object that
 * holds this activity. initButton also reads location_flag from ParkPrefsFile to choose the on or
 * off location icon, and setLocationFlag records in the same file that location settings changed.
 * clean loads the saved favorites, then either reports that there is nothing to clear or asks for
 * confirmation. On stop, the Umeng update agent is set back to Wi-Fi-only, auto-popup checks with
 * all its listeners cleared.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.zallenex.AppState;
import com.obmelix.lib.activity.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import cn.com.vellera.R;

public class MoreActivity extends BaseActivity {
	static int state = 0;
	static String cityName = null;
	private RelativeLayout locationLayout;
	ImageView locationImg;
	Boolean location_flag;
	private Button location_setup;
	public SharedPreferences settings;
	Button cleanBtn;
	long startTime, endTime;
	private Boolean location_change_flag;
	private String[] strArrays;
	String[] summaries;
	String[] imgArrays;
	String str1;
	private View menu_left;
	private ImageButton back;
	int requestCode = 101010100;
	Button Button4 = null;
	Button Button5 = null;
	Button Exit = null;
	Button bDownload = null;
	Button chongzhi = null;
	Button Button3 = null;
	Button Button1 = null;
	Button Button6 = null;
	Button Button2 = null;
	private Button setupButton = null;
	boolean flag = false;

	/**
	 * Update-result listener from Umeng. The separate updateListener below is the click handler
	 * for the more_update button.
	 */
	UmengUpdateListener updatelistener = new UpdateResultListener(this);
	private View.OnClickListener updateListener = new UpdateClickListener(this);

	// 标记定位设置已更改
	final void setLocationFlag(){
		// Always writes true. commit saves synchronously, so a later read sees the change.
		settings=getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=settings.edit();

		location_change_flag = true;
		editor.putBoolean("location_change_flag", location_change_flag);
		editor.commit();
	}

	/**
	 * onCreate must look up Button2, Exit, Button6, menu_left, setupButton, location_setup,
	 * Button3, Button1, chongzhi and bDownload before this runs. Button4 and the location views
	 * are looked up here.
	 */
	private void initButton() {
		Button2.setOnClickListener(new Button2ClickListener(this));
		Exit.setOnClickListener(new ExitClickListener(this));
		Button6.setOnClickListener(new Button6ClickListener(this));
		menu_left.setOnClickListener(new MenuLeftClickListener(this));
		setupButton.setOnClickListener(new SetupClickListener(this));
		location_setup.setOnClickListener(new LocationSetupClickListener(this));
		Button3.setOnClickListener(new Button3ClickListener(this));
		Button1.setOnClickListener(updateListener);
		chongzhi.setOnClickListener(new ChongzhiClickListener(this));
		// On API level 17 and above the download button is hidden, though its listener is still
		// attached.
		if (Build.VERSION.SDK_INT >= 17) {
			bDownload.setVisibility(View.GONE);
		}
		bDownload.setOnClickListener(new DownloadClickListener(this));
		Button4 = (Button) findViewById(R.id.more_button4);
		Button4.setOnClickListener(new Button4ClickListener(this));
		settings = getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE);
		// Defaults to true when the key was never written, so the icon starts in the on state.
		location_flag = settings.getBoolean("location_flag", true);
		locationLayout = (RelativeLayout) findViewById(R.id.more_location_layout);
		locationLayout.setOnClickListener(new LocationLayoutClickListener(this));
		locationImg = (ImageView) findViewById(R.id.more_location_img);
		if (location_flag) {
			locationImg.setImageResource(R.drawable.more_location_on);
		} else {
			locationImg.setImageResource(R.drawable.more_location_off);
		}
		((RelativeLayout) findViewById(R.id.more_location_row)).setOnClickListener(new LayoutRowClickListener(this));
		locationImg.setOnClickListener(new LocationImgClickListener(this));
	}

	private void initCleanButton() {
		cleanBtn = (Button) findViewById(R.id.more_clean);
		cleanBtn.setOnClickListener(new CleanClickListener(this));
	}

	// 清空收藏记录，先弹出确认对话框
	public void clean() {
		// Loads the favorites before the check, so the emptiness test sees the stored data.
		StoreActivity.loadFavorites(new com.data.xml.store.XmlPointParser());
		// Only when both lists are empty does the user get the toast instead of a dialog.
		if (AppState.favoriteRoutes.size() == 0 && AppState.favoritePoints.size() == 0) {
			Toast.makeText(this, "您没有收藏记录，不需要清空",
					Toast.LENGTH_SHORT).show();
		} else {
			// 弹出对话框
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("提示");
			// setCancelable(false) means the dialog closes only through one of its two buttons.
			builder2.setMessage("您确定要清空收藏记录？")
					.setCancelable(false)
					.setPositiveButton("确定", new ClearConfirmListener(this))
					.setNegativeButton("取消", new ClearCancelListener(this));
			builder2.create().show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main);
		initCleanButton();

		strArrays = getResources().getStringArray(R.array.more_strings);
		summaries = getResources().getStringArray(R.array.more_summaries);
		imgArrays = getResources().getStringArray(R.array.more_images);
		Exit = (Button) findViewById(R.id.more_exit);
		bDownload = (Button) findViewById(R.id.more_download);
		chongzhi = (Button) findViewById(R.id.more_recharge);
		Button6 = (Button) findViewById(R.id.more_button6);
		menu_left = (Button) findViewById(R.id.more_menu_left);
		setupButton = (Button) findViewById(R.id.more_setup);
		location_setup = (Button) findViewById(R.id.more_location_setup);
		Button3 = (Button) findViewById(R.id.more_button3);
		Button1 = (Button) findViewById(R.id.more_update);
		Button2 = (Button) findViewById(R.id.more_button2);
		// Must come after the lookups above, because initButton uses those fields.
		initButton();
		back = (ImageButton) findViewById(R.id.old_title_back);
		back.setOnClickListener(new MoreBackClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The close animation is set right after finish, and returning true keeps the default
			// back handling from running.
			overridePendingTransition(R.anim.more_close_enter, R.anim.more_close_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Puts the Umeng update agent back to Wi-Fi-only, auto-popup checks and drops the
		// listeners, so none of them outlives this screen.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.setDownloadListener(null);
		UmengUpdateAgent.setDialogListener(null);
	}
}
