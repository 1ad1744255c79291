/*
 * Builds a fixed 240×240 dp popup that shows today's and tomorrow's limited numbers as rows of
 * digit images. The constructor does all the work: it inflates the layout, asks
 * LimitedCarNumberUtil for each day's string, splits it on "和" and fills xianxing_view1 and
 * xianxing_view2 with images from the private factory methods. A close icon and dismiss() both
 * close the same popupWindow. Callers construct the object, then call showAtLocation to display
 * it.
 */
package cn.com.vellera.main;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.vellera.R;
import cn.com.vellera.util.LimitedCarNumberUtil;

public class PopXianXing{
	/**
	 * Created once in the constructor and shared by showAtLocation, dismiss and the close icon's
	 * listener.
	 */
	private PopupWindow popupWindow;
	private Context context;

	public PopXianXing(final Context context) {  
		this.context = context;
        View view = LayoutInflater.from(context).inflate(  
                R.layout.activity_main_xianxing, null);  
        //第一个参数是要展示的View  第二个是宽  第三个是长  
        popupWindow = new PopupWindow(view, PopXianXing.dp2px(context, 240), PopXianXing.dp2px(context, 240));  
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置透明度  
        
        // Expects two integers joined by "和". Example: "3和8" splits to ["3","8"] and gives digit
        // 3, separator, blank, digit 8. A string with no "和" splits to one part and shows the
        // single not-limited image. Non-numeric parts make Integer.parseInt throw
        // NumberFormatException out of the constructor.
        String todayStr = LimitedCarNumberUtil.getLimitedNumbersToday();
		String[] todayStrs = todayStr.split("和");
		LinearLayout xianxing_view1 = (LinearLayout) view.findViewById(R.id.xianxing_view1);
		if(todayStrs.length>1){
			int s1 = Integer.parseInt(todayStrs[0]);
			int s2 = Integer.parseInt(todayStrs[1]);
			
			// Children are laid out in the order they are added, so this order is the
			// left-to-right order on screen.
			xianxing_view1.addView(getNumberImage(s1));
			xianxing_view1.addView(getDunImage());
			xianxing_view1.addView(getEmptyImage());
			xianxing_view1.addView(getNumberImage(s2));
		}else{
			xianxing_view1.addView(getNotXianxingImage());
		}
		
		// Same parsing and layout as today's row, for the day after.
		String tomStr = LimitedCarNumberUtil.getLimitedNumbersTodayAfterDays(1);
		String[] tomStrs = tomStr.split("和");
		LinearLayout xianxing_view2 = (LinearLayout) view.findViewById(R.id.xianxing_view2);
		System.out.println("s2<<<<" + tomStrs[0]);
		if(tomStrs.length>1){
			int s1 = Integer.parseInt(tomStrs[0]);
			int s2 = Integer.parseInt(tomStrs[1]);
			xianxing_view2.addView(getNumberImage(s1));
			xianxing_view2.addView(getDunImage());
			xianxing_view2.addView(getEmptyImage());
			xianxing_view2.addView(getNumberImage(s2));
		}else{
			xianxing_view2.addView(getNotXianxingImage());
		}
		
		ImageView close = (ImageView)view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				popupWindow.dismiss();
			}
		});
		
		
	} 
	/**
	 * Multiplies by the screen density and adds 0.5 so that the int cast rounds positive results
	 * to the nearest pixel. Example: 240 dp at density 1.5 gives 360.5, stored as 360.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * The popup is placed at offset (0,0) from the gravity position. Focus and outside touch are
	 * set after it is shown, so update() is needed to apply them to the window already on screen.
	 */
	public void showAtLocation(View parent, int gravity){
		popupWindow.showAtLocation(parent, gravity, 0, 0);
    	
		popupWindow.setFocusable(true);  //设置PopupWindow可获得焦点
		popupWindow.setOutsideTouchable(true);  //设置PopupWindow外部可触摸
		popupWindow.update();
	}
	
	/**
	 * Single image used when a day's string does not split into two numbers.
	 */
	private ImageView getNotXianxingImage(){
		ImageView image = new ImageView(context);
		ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(dp2px(context,10), ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setImageResource(R.drawable.number_000);
		
		return image;
	}

	/**
	 * Image with no drawable, added between the separator and the second digit.
	 */
	private ImageView getEmptyImage(){
		ImageView image = new ImageView(context);
		ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(dp2px(context,10), ViewGroup.LayoutParams.WRAP_CONTENT);
		
		return image;
	}
	private ImageView getDunImage(){
		ImageView image = new ImageView(context);
		ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setImageResource(R.drawable.number_d);
		
		return image;
	}
	private ImageView getTempImage(){
		ImageView image = new ImageView(context);
		ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		image.setImageResource(R.drawable.number_n);
		
		return image;
	}
	private ImageView getAndImage(){
	
		ImageView image = new ImageView(context);
		ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		image.setImageResource(R.drawable.number_m);
		return image;
		
	} 

	/**
	 * Maps 0–9 to the matching number_ drawable. Any other value matches no case and returns an
	 * image with no drawable. Wrap-content layout params are applied to the result.
	 */
	private ImageView getNumberImage(int number){
		ImageView image = new ImageView(context);
		ViewGroup.LayoutParams lp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		switch(number){
			case 1:
				image.setImageResource(R.drawable.number_1);
				break;
			case 2:
				image.setImageResource(R.drawable.number_2);
				break;
			case 3:
				image.setImageResource(R.drawable.number_3);
				break;
			case 4:
				image.setImageResource(R.drawable.number_4);
				break;				
			case 5:
				image.setImageResource(R.drawable.number_5);
				break;
			case 6:
				image.setImageResource(R.drawable.number_6);
				break;
			case 7:
				image.setImageResource(R.drawable.number_7);
				break;	
			case 8:
				image.setImageResource(R.drawable.number_8);
				break;
			case 9:
				image.setImageResource(R.drawable.number_9);
				break;	
			case 0:
				image.setImageResource(R.drawable.number_0);
				break;
		}
		image.setLayoutParams(lp);
		return image;
		
	}
	
	/**
	 * Closes the same window as the close icon does.
	 */
	public void dismiss(){
		popupWindow.dismiss();
	}
}
