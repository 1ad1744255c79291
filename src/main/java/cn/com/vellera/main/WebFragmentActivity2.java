/*
 * Shows the page given by the launching intent's "url" extra in a WebView with a loading overlay,
 * a progress bar, a back button that finishes the activity and a header title set through
 * setTitleText. onCreate binds the views, calls initWebView to install settings and listeners,
 * seeds history with the start URL and loads it. Each link followed inside the page is pushed to
 * the head of history by shouldOverrideUrlLoading, which also blocks network images until the
 * progress callback sees 100. On the back key the head is dropped and the new head is loaded, and
 * the last entry is never removed.
 */
package cn.com.vellera.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.jpush.android.api.JPushInterface;

import com.obmelix.lib.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WebFragmentActivity2 extends BaseActivity
{
	private WebView webview;
	private ProgressBar progressBar;
	private View mLoading;
	private View mLoadingText;
	/**
	 * True while network images are blocked; set by initWebView and by each followed link, and
	 * cleared once the progress callback unblocks them.
	 */
	private boolean blockLoadingNetworkImage;

	/**
	 * Visited URLs with the newest at index 0; seeded with the start URL and grown only by
	 * shouldOverrideUrlLoading.
	 */
	private List<String> history = new ArrayList<String>();
	private String webUrl = null;

	private ImageView returnBtn;
	private TextView title;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		AppSettings.unDestroyActivityList.add(this);
		
		Log.e("slx", "WebFragmentActivity222222 is called");

		intent = getIntent();

		webUrl = intent.getStringExtra("url");

		// a bare host needs the http:// scheme
		if ("www.baidu.com".equals(webUrl))
		{
			webUrl = "http://www.baidu.com";
		}
		Log.e("slx", "webUrl--->" + webUrl);

		webview = (WebView) findViewById(R.id.webview);
		webview.setBackgroundColor(0);
		mLoading = (View) findViewById(R.id.loading);
		mLoadingText = (View) findViewById(R.id.loading_text);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		initWebView();

		history.clear();
		// Seeding with the start URL lets the back key return to it: after one link the list is
		// [B, A], and back pops it to [A].
		history.add(webUrl);
		webview.clearView();
		webview.loadUrl(webUrl);

		returnBtn = (ImageView) findViewById(R.id.backImgView);
		returnBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();

			}
		});

		// setTitleText needs onCreate to have run this far, since title is assigned only here.
		title = (TextView) findViewById(R.id.header_title);

	}

	void setTitleText(String text) 
	{
		title.setText(text);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setZoomControls(WebView webView) 
	{
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setSmoothTransition(WebView webView) 
	{
		webView.getSettings().enableSmoothTransition();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// 设置可以支持缩放
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		// The zoom and smooth-transition helpers run only on Honeycomb or later, matching their
		// TargetApi marks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			setZoomControls(webview);
			setSmoothTransition(webview);
		}
		WebSettings webSettings = webview.getSettings();
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 开启 Application Caches 功能
		webSettings.setAppCacheEnabled(true);
		// 1024 * 1024 * 50 gives 52,428,800 bytes, computed as a long because of the cast.
		webSettings.setAppCacheMaxSize((long) 1024 * 1024 * 50);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置支持多窗口
		webSettings.setSupportMultipleWindows(false);
		// 设置渲染优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBlockNetworkImage(true);
		blockLoadingNetworkImage = true;

		webview.setWebChromeClient(new WebChromeClient()
		{
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Any progress report re-shows the overlay, so each new load brings it back.
				if (mLoading.getVisibility() != View.VISIBLE)
				{
					mLoading.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				if (newProgress == 100)
				{
					// Only an exact 100 hides the overlay, while the image unblock accepts 100 or
					// more.
					mLoading.setVisibility(View.GONE);
				}
				if ((newProgress >= 100) && blockLoadingNetworkImage) 
				{
					webview.getSettings().setBlockNetworkImage(false);
					blockLoadingNetworkImage = false;
				}
			}

		});

		webview.setOnTouchListener(new View.OnTouchListener()
		{

			public boolean onTouch(View v, MotionEvent event) 
			{
				if (mLoadingText.getVisibility() != View.GONE)
				{
					// A touch hides the loading text only after progress has passed 40; returning
					// false below still passes the touch to the WebView.
					if (progressBar.getProgress() > 40) 
					{
						mLoadingText.setVisibility(View.GONE);
					}
				}

				return false;
			}
		});

		webview.setWebViewClient(new WebViewClient()
		{
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				// Finishing a page does not touch history here; only followed links add entries.
				mLoadingText.setVisibility(View.GONE);
				webview.requestFocus();

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(view, url, favicon);
			}

			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				webview.getSettings().setBlockNetworkImage(true);
				blockLoadingNetworkImage = true;
				// Every followed link is added at the head, repeats included; returning false lets
				// the WebView load the URL itself.
				history.add(0, url);
				return false;
			}

		});

		webview.setOnKeyListener(new View.OnKeyListener() 
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getAction() == KeyEvent.ACTION_DOWN)&& (webview != null)&& webview.canGoBack())
				{
					// Example: with history [C, B, A], back removes C and loads B, leaving [B, A].
					// With one entry left, the key passes on to the normal back handling.
					if (history.size() > 1) 
					{
						history.remove(0);
						webview.loadUrl(history.get(0));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JPushInterface.onResume(WebFragmentActivity2.this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(WebFragmentActivity2.this);

	}

	@Override
	public void onDestroy() 
	{
		// Loading is stopped and the WebView destroyed before super.onDestroy; the view must not
		// be used afterwards.
		webview.stopLoading();
		webview.destroy();
		super.onDestroy();
	}

}
