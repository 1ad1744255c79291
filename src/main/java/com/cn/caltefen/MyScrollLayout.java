/*
 * Horizontal pager: each child is one page, and the children are laid out side by side. Touch
 * drags call scrollBy. On release the page is chosen from the fling velocity or the nearest page.
 * scrollToPage starts the Scroller, which computeScroll advances frame by frame. currentPage,
 * lastX and the VelocityTracker carry state across the events of one gesture, and the listener is
 * told of each page change when its animation starts.
 */
package com.cn.caltefen;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyScrollLayout extends ViewGroup {
	private Scroller scroller;   //通过Scroller获取一些位置信息
	private int currentPage = 0;  //当前页
	private int initialPage = 0;//设置默认的页数
	private float lastX;  //上一次触摸的x坐标
	private VelocityTracker velocityTracker;
	private PageChangeListener pageChangeListener;   //页面切换监听

	public MyScrollLayout(Context context) {
		super(context);
		initScroller(context); //初始化scroller对象
	}

	public MyScrollLayout(Context context, AttributeSet attributeset) {
		super(context,attributeset);
		initScroller(context);
	}

	public MyScrollLayout(Context context,AttributeSet attributeset,int defStyle){
		super(context,attributeset,defStyle);
		initScroller(context);
	}
//---------------------------------------------------------------
	private void initScroller(Context context){
		// Starts on initialPage, which is always 0.
		currentPage = initialPage;       //当前page为默认页
		scroller = new Scroller(context); //系统自带的类 Scroller（上下文） //这个类主要用来计算的
	}
//---------------------------------------------------------------
	private boolean canScrollBy(int deltaX){      //是否能够按deltaX滚动
		//前一个第一个可翻页　
	    if(getScrollX() > 0 || deltaX >= 0){
	    	//后一个，最后一个可翻
	    	if(getScrollX() <  (getChildCount() - 1)*getWidth() || deltaX<=0){
	    		return true;
	    	}
	    }
		return false;
	}
//---------------------------------------------------------------
	public void snapToNearestPage(){
		// Rounds to the nearest page. With width 480, scrollX 700 gives 940/480 = 1 and scrollX
		// 730 gives 970/480 = 2. A width of 0 makes this division throw, so it needs a laid-out
		// view.
		scrollToPage((getScrollX()+(getWidth()*1/2))/getWidth());
	}
//---------------------------------------------------------------
	public void scrollToPage(int page){
		//限制在有效页范围内
		page = Math.max(0, Math.min(page, getChildCount()-1));
		
		// When the view already rests on the target, nothing happens: no animation, no update of
		// currentPage and no listener call.
		if(getScrollX()!=page*getWidth()){//防止当前页继续翻一页
			int delta =page*getWidth() - getScrollX();
			
			// The duration is 2 ms per pixel, so a 480-pixel move takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta)*2);
			// currentPage and the listener change as the animation starts, not when it ends.
			currentPage = page;
			
			invalidate();
			if(pageChangeListener!=null){
				pageChangeListener.onPageChanged(currentPage);
			}
		}
	}
//---------------------------------------------------------------
	public void setPageChangeListener(PageChangeListener listener){
		this.pageChangeListener = listener;
	}
//---------------------------------------------------------------
	@Override
	public void computeScroll(){
		// Each frame moves to the Scroller's current offset and asks for another frame, until
		// computeScrollOffset reports that it is finished.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(),scroller.getCurrY());
			postInvalidate();
		}
	}
//---------------------------------------------------------------
	@Override
	protected void onLayout(boolean changed,int l,int t ,int r,int b){
		// Children sit left to right at their measured widths, all with their top at 0; GONE
		// children take no space.
		if(changed){
			Log.i("\u8ddf\u8e2a\u4e2d","222222222222222222222222");
			
			int childLeft = 0;
			final int childCount = getChildCount();  //子控件数量
			for(int i=0;i<childCount;++i){
				final View childView = getChildAt(i);
				if(childView.getVisibility() != View.GONE){
				
				int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft+childWidth, childView.getMeasuredHeight());
				childLeft += childWidth;
				}
				
			}
		}
	}
	
//---------------------------------------------------------------
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){//设置默认大小的必须有MEASURE来获得
		//Measure一样（通过View.MeasureSpec）需要和布局时的父View沟通才可以得到最后的真实的值。
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		
		final int width = MeasureSpec.getSize(widthMeasureSpec);  //MeasuseSpec.getSize(widthMeasureSpec)就是想要测量的大小。
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		Log.i("abbbbb","11111111111111111");
		
		final int count = getChildCount();
		for(int i=0;i<count;++i){
			Log.i("abbbbb","2222222222");
			//这个是在画这个孩子的时候这个画板的大小是多少
			getChildAt(i).measure(widthMeasureSpec,heightMeasureSpec);
		} 
		// Keeps the current page aligned after a size change; page 2 at width 480 scrolls to 960.
		scrollTo(currentPage*width,0);  //需要测量出根布局的大小到时候在scrollto（）
		
		
	}
//---------------------------------------------------------------
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		final int action = event.getAction();   //获得操作感应
		final float x = event.getX();
		final float y = event.getY();
		
		Log.i("abbbbb", "\u89e6\u6478\u7684x\u5750\u6807    "+x);
		Log.i("abbbbb", "\u89e6\u6478\u7684y\u5750\u6807    "+y);

		
		Log.i("abbbbb", "\u6240\u6709\u7684\u5b50\u7c7b"+getChildCount());
		
		switch (action){
		case  MotionEvent.ACTION_DOWN:
			//这个速度跟踪器
			if(velocityTracker == null){
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event); //event 触摸的事件
			}
			// A touch during an animation stops it where it is, so the finger takes over from that
			// position.
			if(!scroller.isFinished()){   //滚动还未结束
				scroller.abortAnimation();//停止滚动动画
			}
			lastX = x ; 
			break;
			
			
		case MotionEvent.ACTION_UP:
			int velocityX=0;//刚开始的时候为0
			if(velocityTracker!=null){
				velocityTracker.addMovement(event);
				
				// Velocity is in pixels per second. A positive value means the finger moved right,
				// which leads to the previous page. For example, 800 on page 2 goes to page 1;
				// anything within ±600 snaps to the nearest page.
				velocityTracker.computeCurrentVelocity(1000);//按每秒像素计算速度
				velocityX = (int) velocityTracker.getXVelocity();
			}
			
			if(velocityX>600 && currentPage > 0){
				Log.e("ScrollLayout","snap left");
				scrollToPage(currentPage - 1);
			}
			else if(velocityX<-600 && currentPage < getChildCount() - 1) {
				Log.e("ScrollLayout","snap right");
				scrollToPage(currentPage + 1);
			}else{
				snapToNearestPage();	
			}
			
			
			if(velocityTracker!=null){
				velocityTracker.recycle();
				velocityTracker=null;
			}
			break;
			
			
		case MotionEvent.ACTION_MOVE:
			// A finger moving 30 px left gives +30 and scrolls toward later pages. When the move
			// is refused, lastX stays where it was, so the next delta is measured from the last
			// accepted point.
			int deltaX = (int)(lastX-x);
			
			if(canScrollBy(deltaX)){
				if(velocityTracker!=null){
					velocityTracker.addMovement(event);
				}
				lastX=x;
				scrollBy(deltaX,0);//滚动X轴 Y不滚动
			}
			break;
			
			
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}
	
}
