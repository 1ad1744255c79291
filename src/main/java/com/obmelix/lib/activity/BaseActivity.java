/*
 * Base Activity that adds itself to BaseAppSettings on create and removes itself on destroy. It
 * turns on hardware acceleration and reports each resume and pause to StatisticsUtil and
 * MobclickAgent.
 */
package com.obmelix.lib.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.obmelix.lib.BaseAppSettings;
import com.obmelix.lib.utils.StatisticsUtil;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseAppSettings.addActivity(this);
		super.onCreate(savedInstanceState);
		// FLAG_HARDWARE_ACCELERATED exists only from API 11, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		StatisticsUtil.onPause(this);
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseAppSettings.delActivity(this);
	}
}
