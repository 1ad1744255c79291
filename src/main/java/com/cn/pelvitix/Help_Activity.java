/*
 * Runs a full-screen help pager whose page dots track the visible page. initViews reads the page
 * count from MyScrollLayout and pairs each page with the indicator child at the same index. A
 * disabled indicator marks the current page. MyScrollLayout reports page changes through
 * onPageChanged, which moves that mark. Any key press leaves for MoreActivity.
 */
package com.cn.pelvitix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.caltefen.MyScrollLayout;
import com.cn.caltefen.PageChangeListener;
import com.obmelix.lib.activity.BaseActivity;

import cn.com.vellera.R;

/**
 * 类: Help_Activity
 * 功能:帮助导航
 * 
 */
public class Help_Activity extends BaseActivity implements PageChangeListener{
    /**
     * Its child count fixes pageCount, so pages must be children of this view.
     */
    private MyScrollLayout pager;
    /**
     * One indicator per page, taken from indicatorLayout at the same index. indicatorLayout needs
     * at least pageCount children, or getChildAt returns null and setEnabled throws.
     */
    private ImageView[] indicators;
    private int pageCount;
    /**
     * Index of the page whose indicator is disabled, within 0 to pageCount - 1.
     */
    private int currentPage;
    private RelativeLayout titleBar;
    private LinearLayout indicatorLayout;
    ImageButton ib_back=null;
    
	private void initViews(){
        pager = (MyScrollLayout) findViewById(R.id.main_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        // If the pager has no children, pageCount is 0 and indicators[0] below throws.
        pageCount = pager.getChildCount();
        indicators = new ImageView[pageCount];
        for(int i=0; i<pageCount; i++) {
        	indicators[i] = (ImageView)indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setTag(i);
        }
        // Starts on page 0, so only indicator 0 begins disabled.
        currentPage=0;
        indicators[currentPage].setEnabled(false);
        // Registered last, so a callback never sees an unbuilt indicators array.
        pager.setPageChangeListener(this);		
	}
	
    //设置当前屏幕
    private void setCurrentPage(int postion) {
    	Log.i("abbbbb", "postion\u662f    "+postion);
        // Out-of-range or repeated positions are ignored. With pageCount 3 and currentPage 0,
        // position 2 re-enables indicator 0, disables indicator 2 and sets currentPage to 2, while
        // position 3 returns with no change.
        if (postion < 0 || postion > pageCount - 1 || currentPage == postion) {
        	Log.i("abbbbb", "postion\u662f +bbbbbb   ");
            return;
        }
        indicators[currentPage].setEnabled(true);
        indicators[postion].setEnabled(false);
        currentPage = postion;
        
    }
    


	@Override
	public void onPageChanged(int postion) {
		setCurrentPage(postion);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
        // Window flags are set before setContentView so the layout appears full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							WindowManager.LayoutParams.FLAG_FULLSCREEN);	//全屏	
        setContentView(R.layout.main);		
        initViews();
    }
    
 
	/**
	 * Any key, not only back, opens MoreActivity and finishes this screen. The super result is
	 * still returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		startActivity(new Intent(Help_Activity.this, MoreActivity.class));
		finish();
		return super.onKeyDown(keyCode,event);
	}
}
