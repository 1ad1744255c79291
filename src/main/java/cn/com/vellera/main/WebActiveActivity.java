/*
 * Loads the intent's "url" into a JavaScript-enabled WebView, shows a progress bar while a page
 * loads, and offers a title-bar back button that closes the screen. The hardware back key first
 * steps back through the page's history. The WebView is destroyed together with the activity.
 */
package cn.com.vellera.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.jpush.android.api.JPushInterface;

import com.obmelix.lib.activity.BaseActivity;

/**
 * 活动详情页：打开首页轮播页面的详情地址（intent 的 "url"），可返回．
 */
public class WebActiveActivity extends BaseActivity {
	private WebView webview;
	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_active_main);
		((TextView) findViewById(R.id.titleText)).setText("活动详情");
		findViewById(R.id.backImgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progress);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links open inside this WebView instead of being handed to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar hides only at 100, so it shows again whenever a new page starts loading.
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	/** 返回键先在页面内后退，退到第一页再关闭 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView when the screen closes.
		webview.destroy();
		super.onDestroy();
	}
}
