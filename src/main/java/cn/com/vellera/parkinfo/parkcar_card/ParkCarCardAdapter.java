/*
 * Builds the rows of a list of parking-card offers, each a map of string fields, and caps the rows
 * shown at three until change() flips the flag. getView binds each row's texts and order button
 * through a recycled ViewHolder. The button either reports the card as sold out or passes the
 * row's fields in a Bundle to ParkCarCardActivity. The list is shared with the caller, so
 * addNewsItem and outside edits only appear after notifyDataSetChanged runs.
 */
package cn.com.vellera.parkinfo.parkcar_card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.constant.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkCarCardAdapter extends BaseAdapter {
	protected static final String TAG = "MonthlyCardAdapter";
	private Context mcontext;
	private LayoutInflater inflater = null;

	private List<HashMap<String, String>> list;
	/**
	 * Overwritten with the current row's map on every getView call, so it only holds the last row
	 * bound, not any fixed row.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * Starts true, so the first draw uses the three-row cap; each change() call flips it and
	 * redraws.
	 */
	private boolean expanded = true;

	public ParkCarCardAdapter(Context context,
			List<HashMap<String, String>> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
		mcontext = context;
	}

	/**
	 * Toggles between the capped and full row counts; with five cards the list shows 3, then 5,
	 * then 3 again.
	 */
	public void change() {
		expanded = !expanded;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// While expanded, at most three cards are shown
		if (expanded && list.size() <= 3) {
			Log.i("数组为空", list.size() + "");
			return list.size();
		} else if (expanded && list.size() > 3) {
			return 3;
		} else if (list.isEmpty()) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Every row reports itself disabled, so tapping a row does nothing and only the order button
	 * inside it reacts.
	 */
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		View view = null;

		// Stored in the shared field for the text bindings below; the click listener reads
		// list.get(position) instead, because this field will hold another row's map by the time a
		// click arrives.
		map = list.get(position);
		
		

		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only once per inflated view.
		if (convertView != null) {

			view = convertView;

			holder = (ViewHolder) view.getTag();

		} else {

			view = inflater.inflate(R.layout.parkcar_card_item, null);


			holder = new ViewHolder();
			
			
			
			holder.typeText = (TextView) view.findViewById(R.id.typeText);
			holder.countText = (TextView) view.findViewById(R.id.countText);
			holder.priceText = (TextView) view.findViewById(R.id.priceText);

			holder.startDateText = (TextView) view
					.findViewById(R.id.startDateText);

			holder.stopDateText = (TextView) view
					.findViewById(R.id.stopDateText);

			holder.orderBtn = (Button) view.findViewById(R.id.orderBtn);

			view.setTag(holder);

		}

		// A num of exactly "0" marks the card sold out; any other value, including a missing one,
		// shows the order label and theme colour.
		if (("0").equals(list.get(position).get("num"))) {
			Log.e("slx", "我的"+map.get("num").isEmpty());
			
			holder.orderBtn.setText("订完");
			holder.orderBtn.setBackgroundResource(R.color.order_null);

		} else {
			holder.orderBtn.setText("订购");
			holder.orderBtn.setBackgroundResource(R.color.theme_blue);
		}
		// Types "1", "2" and "3" get their own labels; any other value, null included, falls to
		// the last label.
		if (("1").equals(list.get(position).get("type"))) {
			holder.typeText.setText("单月卡");
		} else if ("2".equals(list.get(position).get("type"))) {
			holder.typeText.setText("季度卡");
		} else if ("3".equals(list.get(position).get("type"))) {
			holder.typeText.setText("半年卡");
		}else{
			holder.typeText.setText("年卡");
		}

		holder.countText.setText("(剩余" + map.get("num") + "张)");

		holder.priceText.setText("￥" + map.get("price"));

		try {
			
			holder.startDateText.setText(map.get("begindate"));
			holder.stopDateText.setText(map.get("stopdate"));
			
			
			
			// A new listener is set on every bind, so a recycled button always acts on the
			// position it now shows.
			holder.orderBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (("0").equals(list.get(position).get("num"))) {
						Toast.makeText(mcontext, "该月卡已售罄", Toast.LENGTH_SHORT).show();
					} else {

						// When not logged in the click does nothing at all, with no message and no
						// navigation.
						if (Constants.isLogin) {
							
							Log.e(TAG, "chenggong" + position);
							Intent orderintent = new Intent();
							orderintent.setClass(mcontext, ParkCarCardActivity.class);
							
							Bundle mbundle = new Bundle();
							
							// The keys below are what ParkCarCardActivity reads; each value comes
							// straight from the row map and is null where the map lacks that key.
							mbundle.putString("YWID", list.get(position).get(
									"dingdanid"));

							mbundle.putString("PRICE", list.get(position).get(
									"price"));
							
							mbundle.putString("BEGINDATE", list.get(position)
									.get("begindate"));
							
							mbundle.putString("ENDDATE", list.get(position)
									.get("stopdate"));
							
							mbundle.putString("TYPE", list.get(position).get(
									"type"));

							mbundle.putString("PARK_ID", list.get(position).get(
									"PARK_ID"));
							
							mbundle.putString("PARK_NAME", list.get(position).get(
									"PARK_NAME"));
							
							mbundle.putString("PARK_ADDRESS", list.get(position).get(
									"PARK_ADDRESS"));
							orderintent.putExtras(mbundle);
									
							
							mcontext.startActivity(orderintent);
							
							Log.e(TAG, "Bundle成功");
	
						}

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;

	}

	private class ViewHolder {

		TextView typeText;

		TextView countText;

		TextView priceText;

		TextView startDateText;
		TextView stopDateText;

		Button orderBtn;

	}

	/**
	 * Appends to the list shared with the caller without calling notifyDataSetChanged, so the
	 * caller must trigger the redraw.
	 */
	public void addNewsItem(HashMap<String, String> map) {

		list.add(map);
	}

}
