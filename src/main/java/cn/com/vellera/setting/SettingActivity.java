/*
 * Drives the app's settings screen. setContentLayout sets the layout and shows the version name,
 * and initView binds every row to onClick. onClick dispatches on view id: it opens other screens,
 * saves the location checkbox to shared preferences, starts an update check or feedback, or logs
 * out. checkUpdate sets up the process-wide UmengUpdateAgent and forces a check whose result
 * reaches updateListener, and onStop puts that agent's settings back. onResume reads the shared
 * ParkApplication.CurrentCity, so a city picked in the city list shows on return.
 */
package cn.com.vellera.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.setting.about_info.AboutInfoActivity;
import cn.com.vellera.setting.city_list.CityListActivity;
import cn.com.vellera.setting.offline_map.OfflineMapActivity;
import cn.com.vellera.util.ToolUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Set;

public class SettingActivity extends BaseActivitys implements View.OnClickListener {


static String myString = null;
int x = 101010100;
Button weatherButton;
Button login_btn = null;
Button help_btn = null;
Button btn_loading = null;
Button btn_loading_findcar = null;
Button btn_setting = null;
Button btn_help = null;
Button btn_about = null;
Button btn_store = null;

private ImageView backImgView;
private TextView titleText,versionText,cityText;

private RelativeLayout lixianMapRelative,cityChangeRelative,guanyuRelative,jianchaRelative,yijianRelative;
private CheckBox dingweiCheckBox;
private RelativeLayout log_off;
private Context mcotext;
boolean flag = false;
/**
 * Assigned only when the location checkbox is clicked, so it is null until then.
 */
public SharedPreferences settings;
long lat;
long lon;
/**
 * Holds the checkbox state most recently written to preferences.
 */
private Boolean isAutoDingWei;
String versionString="";

	@Override
public void setContentLayout() {
		setContentView(R.layout.setting_main);
		ParkApplication.addActivity(activity);
		mcotext = this;
		versionText = (TextView) findViewById(R.id.version);
		cityText = (TextView) findViewById(R.id.cityText);
		try {
		// Version name comes from the package's own manifest entry; if the lookup throws, the
		// label keeps its layout text.
		versionString = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;
		versionText.setText("V"+versionString);
		
		// An empty version name would show a bare "V", so a fixed text label is used instead;
		// versionName "1.2.0" shows "V1.2.0".
		if(versionString.isEmpty()){
			versionText.setText("无忧停车");
		}else{
			versionText.setText("V"+versionString);
		}
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		
	}
	@Override
	public void onClickEvent(View v) {
		
		
		
	}
	@Override
	public void onClick(View v) {
		// Every row registered in initView routes here by its view id; unknown ids do nothing.
		switch (v.getId()) {
		case R.id.lixianMapRelative:
			ToolUtil.IntentClass(SettingActivity.this, OfflineMapActivity.class,false);
			break;
		case R.id.cityChangeRelative:
			ToolUtil.IntentClass(SettingActivity.this, CityListActivity.class,false);
			break;
		case R.id.backImgView:
			finish();
			// The back image finishes with a slide animation, unlike the hardware back key in
			// onKeyDown.
			overridePendingTransition(R.anim.slide_left_in_anim, R.anim.slide_right_out_anim);
			break;
		case R.id.dingweiCheckBox:
			
			// Same file and key that initView reads, so the checkbox shows the saved state on the
			// next visit; commit writes synchronously before returning.
			settings = getSharedPreferences(
					"ParkPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor PrefsFileSettings = null;
				PrefsFileSettings = settings.edit();
				// The click has already toggled the box, so isChecked gives the new value to
				// store.
				isAutoDingWei = dingweiCheckBox.isChecked();
				PrefsFileSettings.putBoolean("location_flag",isAutoDingWei );
				PrefsFileSettings.commit();
			break;
		case R.id.guanyuRelative:
			ToolUtil.IntentClass(SettingActivity.this, AboutInfoActivity.class,false);
			break;
		case R.id.jianchaRelative:
			checkUpdate();
			break;
		case R.id.yijianRelative:
			    FeedbackAgent fb = new FeedbackAgent(this);
		        // Syncs feedback data before the feedback screen opens.
		        fb.sync();
		        fb.startFeedbackActivity();
			break;
		
		case R.id.log_off:
			// Replaces the device's push alias with an empty one on logout; the callback result is
			// ignored.
			JPushInterface.setAlias(mcotext, "", new TagAliasCallback() {  
		        @Override  
		        public void gotResult(int i, String s, Set<String> set) {  
		       
		        }  
		    });
			// The login flag is cleared before LoginActivity starts, so the new screen sees the
			// logged-out state.
			ParkApplication.quitActivity();
			setSharedBoolean("islogin", false);
			Intent intent = new Intent(mcotext,LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
		@Override
public void initView() {
			// These lookups depend on setContentLayout having already set setting_main as the
			// content view.
			log_off = (RelativeLayout) findViewById(R.id.log_off);
			log_off.setOnClickListener(this);
			
			backImgView = (ImageView) findViewById(R.id.backImgView);
			backImgView.setOnClickListener(this);
			
			titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText("设置");
			
			dingweiCheckBox = (CheckBox) findViewById(R.id.dingweiCheckBox);
			// A missing key defaults to true, so location starts enabled until the user unchecks
			// it.
			dingweiCheckBox.setChecked(getSharedPreferences("ParkPrefsFile", MODE_PRIVATE).getBoolean("location_flag", true));
			dingweiCheckBox.setOnClickListener(this);
			
			lixianMapRelative = (RelativeLayout) findViewById(R.id.lixianMapRelative);
			lixianMapRelative.setOnClickListener(this);
			
			cityChangeRelative = (RelativeLayout) findViewById(R.id.cityChangeRelative);
			cityChangeRelative.setOnClickListener(this);
			
			guanyuRelative = (RelativeLayout) findViewById(R.id.guanyuRelative);
			guanyuRelative.setOnClickListener(this);
			
			jianchaRelative = (RelativeLayout) findViewById(R.id.jianchaRelative);
			jianchaRelative.setOnClickListener(this);
			
			yijianRelative = (RelativeLayout) findViewById(R.id.yijianRelative);
			yijianRelative.setOnClickListener(this);
			
		}

		/**
		 * The agent calls this after forceUpdate finishes; any status outside the four cases is
		 * silently ignored.
		 */
		UmengUpdateListener updateListener=new UmengUpdateListener() {  
		    @Override  
		    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {  
		        switch (updateStatus) {  
		        case 0: // has update  
		            Log.i("--->", "callback result");
		            // Auto popup is turned off in checkUpdate, so the update dialog must be shown
		            // here by hand.
		            UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);  
		            break;  
		        case 1: // has no update  
		            Toast.makeText(SettingActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();  
		            break;  
		        case 2: // none wifi  
		            Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();  
		            break;  
		        case 3: // time out  
		            Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT).show();  
		            break;  
		        }  
		    }  
		};  
	 
		/**
		 * Changes global agent settings before every manual check; onStop restores them, so they
		 * hold only while this screen is visible.
		 */
		public void checkUpdate(){
			ToolUtil.ToastContent(this, "正在检查更新，请稍候...");
	        UmengUpdateAgent.setDeltaUpdate(true);//开启增量更新
	        // Lets a manual check run on mobile data as well, while onStop turns wifi-only back
	        // on.
	        UmengUpdateAgent.setUpdateOnlyWifi(false);
	        UmengUpdateAgent.setUpdateAutoPopup(false);
	        UmengUpdateAgent.setUpdateListener(updateListener);
	        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				@Override
				public void OnDownloadStart() {
					
				}

				@Override
				public void OnDownloadUpdate(int progress) {
					
				}

				@Override
				public void OnDownloadEnd(int result, String file) {
					
				}
			});
	        // The dialog listener ignores every button status, so the agent's default handling
	        // applies.
	        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
	        	
	        	@Override
	        	public void onClick(int status) {
	        		switch (status) {
	        		default:
	        			break;
	        		}
	        	}
	        });
	        // Starts the check at once; the outcome arrives later through updateListener rather
	        // than as a return value.
	        UmengUpdateAgent.forceUpdate(SettingActivity.this);	        
		}
		

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // Back finishes the screen and consumes the key; other keys go to the default
			 // handling.
			 if (keyCode == KeyEvent.KEYCODE_BACK ) {   		
			        finish();  
			        return true;  
			    }   
			    return super.onKeyDown(keyCode, event); 
		}
		@Override
		protected void onResume() {
			super.onResume();
			// If no current city is set, the label shows the default city; a city picked in the
			// city list shows when the user comes back.
			if(!ParkApplication.CurrentCity.isEmpty()){
				cityText.setText(ParkApplication.CurrentCity.toString());
			}else{
				cityText.setText("北京市");
			}
		}
		@Override
		protected void onStop() {
		    super.onStop();
		    // Restores wifi-only checks and auto popup for other screens, and drops the listeners
		    // so the global agent no longer calls into this stopped activity.
		    UmengUpdateAgent.setUpdateOnlyWifi(true);
		    UmengUpdateAgent.setUpdateAutoPopup(true);
		    UmengUpdateAgent.setUpdateListener(null);
		    UmengUpdateAgent.setDownloadListener(null);
		    UmengUpdateAgent.setDialogListener(null);
		}
}
