/*
 * Adapter for the list of monthly cards. Each row comes from a string map holding the card's type,
 * remaining count num, price, dates, order id and park fields. The bo flag caps the list at three
 * rows until change() toggles it. Each row's button opens YuekaOrderActivity, using the extras
 * keys that activity reads. Rows themselves are disabled, so the button is the only click target.
 */
package cn.com.vellera.parkinfo;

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
import cn.com.vellera.application.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月卡列表展示适配器
 */
public class YuekaOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * True means collapsed to at most three rows; false shows every row.
	 */
	private boolean bo = true;
	private List<HashMap<String, String>> list;

	Map<String, String> map = new HashMap<String, String>();
	protected static final String TAG = "MonthlyCardAdapter";
	private Context mcontext;

	public YuekaOrderAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mcontext = context;
	}

	public void change() {
		bo = !bo;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		int count = 3;
		// With bo set, the count is min(size, 3): for 5 cards the list shows 3 rows, and after
		// change() it shows 5. When bo is false, both sides of the ternary give size.
		if (bo && list.size() <= 3) {
			Log.i("数组为空", list.size() + "");
			count = list.size();
		}else if (bo && list.size() > 3) {
			count = 3;
		} else {
			count = list.isEmpty()?0:list.size();
		}

		return count;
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
	public boolean isEnabled(int position) {
		// Every row is disabled, so only the order button inside it reacts to touch.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The shared map field is replaced on each call, so it always holds the last row drawn.
		// The click listener reads list.get(position) again rather than this field.
		map = list.get(position);
		ViewHolder holder;
		View view;
		// A recycled row reuses the ViewHolder stored in its tag, so each TextView and the button
		// are looked up only once per inflated view.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.yueka_order_item, null);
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
		// 已售罄
		if("0".equals(list.get(position).get("num"))){
			Log.e("slx", "我的"+map.get("num").isEmpty());
			holder.orderBtn.setText("订完");
			holder.orderBtn.setBackgroundResource(R.color.order_null);
		} else {// on sale: a recycled row may still show a sold-out card's button
			holder.orderBtn.setText("订购");
			holder.orderBtn.setBackgroundResource(R.color.theme_blue);
		}
		if ("1".equals(list.get(position).get("type"))) {
			holder.typeText.setText("单月卡");
		} else if ("2".equals(list.get(position).get("type"))) {
			holder.typeText.setText("季度卡");
		} else if ("3".equals(list.get(position).get("type"))) {
			holder.typeText.setText("半年卡");
		} else {
			holder.typeText.setText("年卡");
		}

		holder.countText.setText("(剩余" + map.get("num") + "张)");
		holder.priceText.setText("￥" + map.get("price"));
		try {
			holder.startDateText.setText((String) map.get("begindate"));
			holder.stopDateText.setText((String) map.get("stopdate"));

			// The listener captures position, so a recycled view always gets a fresh listener for
			// its current row. The click is blocked with a toast for a sold-out card. For a user
			// who is not logged in, it does nothing.
			holder.orderBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"0".equals(list.get(position).get("num"))) {
						if (Constant.isLogin) {
							Log.e(TAG, "chenggong" + position);
							Intent orderintent = new Intent();
							orderintent.setClass(mcontext,
									YuekaOrderActivity.class);
							Bundle mbundle = new Bundle();
							// The row's dingdanid becomes YWID, the id the order screen sends to
							// the server; stopdate is passed as ENDDATE.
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
							mbundle.putString("PARK_ID", list.get(position)
									.get("PARK_ID"));
							mbundle.putString("PARK_NAME", list.get(position)
									.get("PARK_NAME"));
							mbundle.putString("PARK_ADDRESS", list
									.get(position).get("PARK_ADDRESS"));

							orderintent.putExtras(mbundle);
							mcontext.startActivity(orderintent);
							Log.e(TAG, "Bundle成功");

						}
					} else {

						Toast.makeText(mcontext, "该月卡已售罄", Toast.LENGTH_SHORT)
								.show();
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
	 * Appends a row without notifying the list, so it appears only after notifyDataSetChanged or
	 * change() is called.
	 */
	public void addNewsItem(HashMap<String, String> news) {
		list.add(news);
	}

}
