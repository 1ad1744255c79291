/*
 * Adapts a list of URLs into rows that each hold a WebView loading one URL. getView inflates or
 * reuses a row and loads the row's URL. A tap on the loading-text view opens WebFragmentActivity1
 * with the src URL at the same position in AppSettings.WebSrcUrlListDatas. Each newly inflated
 * WebView is configured once by initWebView, which reads the holder field, so holder must be set
 * first. A progress bar and overlay follow page loading. Network images are blocked on in-page
 * navigation and unblocked at full progress.
 */
package cn.com.vellera.mine.active_area;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.main.WebFragmentActivity1;

import java.util.ArrayList;
import java.util.List;

public class ActiveAreaAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Reassigned on every getView. Listeners made in initWebView, except the chrome and WebView
	 * clients, read it when they fire, so they act on whichever row was bound last.
	 */
	private ViewHolder holder;
	private List<String> list;
	/**
	 * Cleared whenever a row is inflated. The back handler drops the head and loads the next entry
	 * when more than one entry is present.
	 */
	private List<String> history = new ArrayList<String>();
	/**
	 * One flag shared by every row's clients. It is set true in initWebView and on in-page
	 * navigation, and cleared once progress reaches 100.
	 */
	private boolean blockLoadingNetworkImage;

	/** 设定adapter相关属性 */
	public ActiveAreaAdapter(Context context, List<String> list){
		// The list is kept by reference, so the activity's edits show up in getCount after
		// notifyDataSetChanged.
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
    	return list.size();
	}

	@Override
	public Object getItem(int position) {
	     return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	     return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get initWebView, so each WebView is configured once. Recycled
        // rows keep their earlier settings and listeners.
        if(convertView ==null){
        	holder = new ViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.webview, null);
        	holder.webviewpage = (WebView)convertView.findViewById(R.id.webviewpage);
        	holder.mLoading = (RelativeLayout) convertView.findViewById(R.id.loading);
        	holder.mLoadingText = (RelativeLayout) convertView.findViewById(R.id.loading_text);
        	holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
        	holder.webviewpage.setBackgroundColor(0);
        	// Must follow the holder assignments above, because initWebView reads the holder
        	// field.
        	initWebView();
        	history.clear();
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        
        // Runs on every bind, recycled rows included, so a row reloads whenever it is bound again.
        holder.webviewpage.loadUrl(list.get(position));
        
        // Replaced on every bind so that it captures the current position. An empty src URL opens
        // nothing. A src list shorter than the position makes get throw.
        holder.mLoadingText.setOnClickListener(new View.OnClickListener(){
   		 	@Override
   		 	public void onClick(View v){
   		 		Log.e("activeArea", "initWebView" + position);
   		 		Log.e("activeArea", "initWebView" + AppSettings.WebSrcUrlListDatas.get(position));
   		 		String tempUrl = AppSettings.WebSrcUrlListDatas.get(position);
   		 		if(!tempUrl.equals("")){

   		 			 Intent intent = new Intent(context, WebFragmentActivity1.class);
		   		 	 intent.putExtra("url", tempUrl);
		   		 	 context.startActivity(intent);
   		 		}
   		 	}
        });
        
		return convertView;
	}
	private void initWebView(){
		holder.webviewpage.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		holder.webviewpage.setHorizontalScrollBarEnabled(false);
		holder.webviewpage.setVerticalScrollBarEnabled(false);
		holder.webviewpage.getSettings().setSupportZoom(true);
		holder.webviewpage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		holder.webviewpage.setVerticalScrollbarOverlay(false);
		holder.webviewpage.setHorizontalScrollbarOverlay(false);
		WebSettings webSettings = holder.webviewpage.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// Overrides the previous call, so LOAD_DEFAULT is the mode in effect.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        // 50 × 1024 × 1024 = 52,428,800 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 50);			
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        blockLoadingNetworkImage = true;
        // Pins this row's holder for the chrome client so it keeps updating this row after the
        // field moves on.
        final ViewHolder rowHolder = holder;
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
		holder.webviewpage.setWebChromeClient(new WebChromeClient() {			
			@Override
			public void onProgressChanged(WebView view, int progress) {		
				// Every progress callback re-shows the overlay. Example: 40 shows it with the bar
				// at 40; 100 hides it and unblocks images.
				if(rowHolder.mLoading.getVisibility() != View.VISIBLE){
					rowHolder.mLoading.setVisibility(View.VISIBLE);
				}
				rowHolder.progressBar.setProgress(progress);
				if(progress==100){					
					rowHolder.mLoading.setVisibility(View.GONE);	
				}
		        if (progress >= 100 && blockLoadingNetworkImage) {
		            // page finished: allow network images again
		            rowHolder.webviewpage.getSettings().setBlockNetworkImage(false);
		            blockLoadingNetworkImage = false;
		        }			    
			}
		});
		holder.webviewpage.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent){
				 if(holder.mLoadingText.getVisibility()!= View.GONE){
					 if(holder.progressBar.getProgress()!=100){
					 }
				 }	
				return false;
			}
		});
		holder.webviewpage.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url){
				super.onPageFinished(view, url);
		    }
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				super.onPageStarted(view, url, favicon);
		    }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Returning false lets the WebView load the URL itself, with network images
				// blocked until progress reaches 100.
				view.getSettings().setBlockNetworkImage(true);
				blockLoadingNetworkImage = true;
				return false;
		    }
		});
 		holder.webviewpage.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// The key is consumed only when the WebView can go back and history holds more
				// than one entry. Otherwise the default back handling proceeds.
				if (keyCode == KeyEvent.KEYCODE_BACK && holder.webviewpage != null && holder.webviewpage.canGoBack()) {
				      if (history.size() > 1) {
				    	  	history.remove(0);
				    	  	holder.webviewpage.loadUrl(history.get(0));
				    	  	ret = true;
				      }
				  }
				return ret;
			}
	    });
	}
	private static class ViewHolder {
		WebView webviewpage;
		RelativeLayout mLoading;
        RelativeLayout mLoadingText;
        ProgressBar progressBar;
	}
}
