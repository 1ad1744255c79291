/*
 * Fills a grid of province buttons for a plate-number picker. Clicking a button writes its text
 * into the target TextView, hides the popup layout and plays the hide animation on it. The caller
 * owns all three views and passes them in.
 */
package cn.com.vellera.mine.modifycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.vellera.R;

/**
 * 车牌省份选择格：点一个省份，填入 target 并收起弹出层
 */
public class ModifyCarPlateAdapter extends BaseAdapter {
	private Context context;
	private String[] provinces;
	private LinearLayout popup;
	private TextView target;
	private Animation hideAnimation;

	public ModifyCarPlateAdapter(Context context, String[] provinces, LinearLayout popup, TextView target,
			Animation hideAnimation) {
		this.context = context;
		this.provinces = provinces;
		this.popup = popup;
		this.target = target;
		this.hideAnimation = hideAnimation;
	}

	@Override
	public int getCount() {
		return provinces.length;
	}

	@Override
	public Object getItem(int position) {
		return provinces[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.province_item, null);
		}
		Button button = (Button) convertView.findViewById(R.id.btn_province_item);
		button.setText(provinces[position]);
		// A new listener is set on every bind. This makes a recycled button act for the position
		// it shows now, not the one it was first built for.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.setText(provinces[position]);
				popup.setVisibility(View.GONE);
				popup.startAnimation(hideAnimation);
			}
		});
		return convertView;
	}
}
