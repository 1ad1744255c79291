/*
 * Settings screen that reads a location flag from the "ParkPrefsFile" preferences to choose which
 * of two images the location icon shows, and attaches listener objects, each built with this
 * activity, to the back button, the location row, the favourites row and the icon. clearFavorites
 * first reloads the favourite points and routes into AppState through StoreActivity.loadFavorites.
 * If both lists are then empty it shows a toast; otherwise it asks for confirmation before
 * anything is cleared.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.zallenex.AppState;

import cn.com.vellera.R;

public class SettingActivity extends com.obmelix.lib.activity.BaseActivity {
	public SharedPreferences prefs;
	ImageView locationImage;
	private RelativeLayout favoritesLayout;
	Boolean locationFlag;

	public void clearFavorites() {
		// Reloading refreshes the shared lists from storage before the emptiness check. If storage
		// is not mounted or a file is missing, loadFavorites leaves the earlier AppState contents
		// in place, and the check uses those.
		StoreActivity.loadFavorites(new com.data.xml.store.XmlPointParser());
		if (AppState.favoriteRoutes.size() == 0 && AppState.favoritePoints.size() == 0)
			Toast.makeText(this, "您没有收藏记录，不需要清空", Toast.LENGTH_SHORT)
					.show();
		else {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
			localBuilder.setTitle("提示");
			// setCancelable(false) means the back key or a touch outside cannot dismiss the
			// dialog, so it closes only through the confirm or cancel button.
			localBuilder.setMessage("您确定要清空收藏记录？").setCancelable(false)
					.setPositiveButton("确定", new ClearConfirmListener2(this))
					.setNegativeButton("取消", new ClearCancelListener2(this));
			localBuilder.create().show();
		}
	}

	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.more_setting);
		prefs = getSharedPreferences("ParkPrefsFile", Context.MODE_PRIVATE);

		// The preference defaults to true when the key was never written, so on a first run the
		// icon shows the mim image.
		this.locationFlag = Boolean.valueOf(this.prefs.getBoolean(
				"location_flag", true));
		((ImageButton) findViewById(R.id.back_button))
				.setOnClickListener(new BackButtonListener2(this));

		this.favoritesLayout = ((RelativeLayout) findViewById(R.id.location));
		this.favoritesLayout
				.setOnClickListener(new LocationToggleListener(this));

		this.locationImage = ((ImageView) findViewById(R.id.voice_button));

		if (locationFlag) {
			locationImage.setImageResource(R.drawable.mim);
		} else {
			locationImage.setImageResource(R.drawable.mim2);
		}
		((RelativeLayout) findViewById(R.id.favorites))
				.setOnClickListener(new ClearFavoritesClickListener(this));
		locationImage
				.setOnClickListener(new LocationImageClickListener(this));
	}

	/**
	 * The back key marks settings as closed and finishes this screen.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		if (paramInt != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(paramInt, paramKeyEvent);
		}
		AppState.settingsClosed = true;
		finish();
		// The back key is still passed to the superclass after finish().
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

}
