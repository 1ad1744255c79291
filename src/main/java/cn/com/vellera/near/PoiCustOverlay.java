/*
 * Draws POI markers on an AMap MapView. The popup for a tapped marker is inflated from
 * R.layout.popup1, shows the item's title and snippet, and hides both image buttons. The popup
 * sits above the marker, offset by the marker drawable's intrinsic height. setContex must be
 * called before any popup is requested, because getPopupView uses the inflater it creates.
 * getPopupBackground returns the background of the most recently inflated popup, and null before
 * the first one.
 */
package cn.com.vellera.near;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.vellera.R;

import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.PoiOverlay;

import java.util.List;

/**
 * 自定义POI标注类
 * 
 */
public class PoiCustOverlay extends PoiOverlay {
	private LayoutInflater mInflater;
	private Context mContex = null;
	Drawable backDrawable = null;
	/**
	 * Marker height cached from the drawable in the constructor and used as the popup's upward
	 * offset in getLayoutParam.
	 */
	int iDrawableHigh = 0;
	int iDrawableWidth = 0;

	public PoiCustOverlay(Drawable arg0, List<PoiItem> arg1) {
		super(arg0, arg1);

		iDrawableHigh = arg0.getIntrinsicHeight();
		iDrawableWidth = arg0.getIntrinsicWidth();
	}

	/**
	 * 初始化layoutinflater
	 */
	public void setContex(Context contex) {
		mContex = contex;
		mInflater = LayoutInflater.from(mContex);
	}

	protected Drawable getPopupBackground() {
		return backDrawable;

	}

	/**
	 * 自定义popup窗口
	 */
	protected View getPopupView(PoiItem item) {
		View mPopupView = mInflater.inflate(R.layout.popup1, null);
		// 弹出气泡窗口布局
		backDrawable = mPopupView.getBackground();
		TextView nameTextView = (TextView) mPopupView
				.findViewById(R.id.ParkName);
		TextView countTextView = (TextView) mPopupView
				.findViewById(R.id.ParkCount);

		// 设置名称及描述
		nameTextView.setText(item.getTitle());
		countTextView.setText(item.getSnippet());
		ImageButton imgDetail = (ImageButton) mPopupView
				.findViewById(R.id.imgTipDetail);
		imgDetail.setVisibility(View.INVISIBLE);

		ImageButton imgNavi = (ImageButton) mPopupView
				.findViewById(R.id.imgTipNavi);
		imgNavi.setVisibility(View.INVISIBLE);
		
		return mPopupView;
	}

	/**
	 * 设置popup偏移量，气泡显示在标注上方
	 */
	protected MapView.LayoutParams getLayoutParam(int arg0) {
		// The y offset -iDrawableHigh lifts the popup by the marker height, and BOTTOM|CENTER
		// aligns the popup's bottom centre to that spot. With a 40-pixel marker, the popup's
		// bottom edge sits 40 pixels above the POI point.
		MapView.LayoutParams  mLayout = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, createItem(arg0).getPoint(),
				0, -iDrawableHigh, Gravity.BOTTOM | Gravity.CENTER);
		return mLayout;
	}
}
