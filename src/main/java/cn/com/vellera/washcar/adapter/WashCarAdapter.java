/*
 * Shows a list of wash-car monthly cards, each a string map, as rows with price, remaining count,
 * included washes, date range and an order button. Only the first three cards appear until
 * change() switches to the full list and refreshes. getView binds each row through a cached
 * HolderView and attaches a click handler. For a card not sold out, the handler opens the order
 * screen with the card's fields when Constants.isLogin is set, or the login screen otherwise.
 */
package cn.com.vellera.washcar.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.vellera.R;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.login.LoginActivity;
import cn.com.vellera.washcar.activity.WashCarOrderActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WashCarAdapter extends BaseAdapter {
	protected static final String TAG = "WashCarCardAdapter";
	private LayoutInflater inflater = null;
	private int count = 3;
	private List<HashMap<String, String>> list;
	/**
	 * Holds the card bound by the latest getView call and is replaced on every call, so the click
	 * handler reads list.get(position) instead of this field.
	 */
	Map<String, String> map = new HashMap<String, String>();
	private Context mcontext;
	/**
	 * While true, getCount caps the visible rows at three.
	 */
	private boolean limited = true;

	public WashCarAdapter(Context context,
			List<HashMap<String, String>> newsList) {
		this.inflater = LayoutInflater.from(context);
		this.list = newsList;
		this.mcontext = context;
	}

	/**
	 * Flips between the three-row preview and the full list; notifyDataSetChanged makes the list
	 * view ask getCount again.
	 */
	public void change() {
		this.limited = !this.limited;
		notifyDataSetChanged();
	}

	/**
	 * With limited set, a list of 5 gives 3 and a list of 2 gives 2; with it cleared, a list of 5
	 * gives 5. An empty list gives 0 in either mode.
	 */
	public int getCount() {
		if (limited && list.size() > 3) {
			return 3;
		} else if (limited && list.size() <= 3) {
			Log.e("数组为空",list.size()+"");
			return list.size();
		} else if (!limited && list.size() > 3) {
			return list.size();
		} else if (list.isEmpty()) {
			return 0;
		}
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are never clickable or selectable, so the order button handles all interaction.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("getCount()-->", "getview" + list.size());
		Log.e("getview-->", "getview" + position);
		map= list.get(position);
		Log.e("slx", "position99999--->" + position);
		count = list.size();
			View view = null;
			HolderView holderView = null;
			// A recycled row already carries its HolderView in its tag, so the view lookups run
			// only when a row is first inflated.
			if (convertView != null) {
				view = convertView;
				holderView = (HolderView) view.getTag();
			} else {
				view = inflater.inflate(R.layout.wash_car_monthy_card, null);
				holderView = new HolderView();
				holderView.iv_youhui = (ImageView) view.findViewById(R.id.iv_youhui);
				holderView.OnsaleNum = (TextView) view
						.findViewById(R.id.OnsaleNum);
				holderView.card_num = (TextView) view
						.findViewById(R.id.countText);
				holderView.card_price = (TextView) view
						.findViewById(R.id.tv_card_price);
				holderView.card_begin_date = (TextView) view
						.findViewById(R.id.startDateText);
				holderView.card_stop_date = (TextView) view
						.findViewById(R.id.stopDateText);
				holderView.card_book = (Button) view.findViewById(R.id.orderBtn);
				view.setTag(holderView);
			}
			// Both button states are set every time because a recycled row keeps the previous
			// card's text and color. Only the exact string "0" marks a card sold out.
			if("0".equals(list.get(position).get("num"))){
				Log.e("slx", "我的"+ map.get("num").isEmpty());
				holderView.card_book.setText("订完");
				holderView.card_book.setBackgroundResource(R.color.order_null);
			} else {// on sale: a recycled row may still show a sold-out card's button
				holderView.card_book.setText("订购");
				holderView.card_book.setBackgroundResource(R.color.theme_blue);
			}
			// INVISIBLE keeps the badge's space, so the row layout does not shift. A missing
			// ischeap value shows the badge.
			if ("0".equals(list.get(position).get("ischeap"))) {
				holderView.iv_youhui.setVisibility(View.INVISIBLE);
			} else {
				holderView.iv_youhui.setVisibility(View.VISIBLE);

			}
			holderView.card_num.setText("(剩余" + map.get("num") + "张)");
			holderView.card_price.setText("￥" + map.get("price"));
			holderView.OnsaleNum.setText("包含" + map.get("OnsaleNum")
					+ "次洗车");
			try {
				holderView.card_begin_date.setText(map.get("begindate"));
				holderView.card_stop_date.setText(map.get("stopdate"));
				holderView.card_book.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stock is checked again from the list when the button is clicked, so a
						// card whose num is now "0" shows a toast instead of opening the order
						// screen.
						if(!"0".equals(list.get(position).get("num"))){
							// The login branch casts the context to Activity, so the adapter must
							// be built with an Activity. Request code 2 lets that Activity
							// recognise the login result.
							if (Constants.isLogin) {
								Log.e(TAG, "chenggong" + position);
								Intent orderintent = new Intent();
								orderintent.setClass(mcontext,
										WashCarOrderActivity.class);
								Bundle mbundle = new Bundle();// 增加附加数据
								// The card is passed under renamed keys: dingdanid as YWID,
								// stopdate as ENDDATE, begindate as BEGINDATE.
								mbundle.putString("YWID", list.get(position).get("dingdanid"));
								mbundle.putString("ENDDATE", list.get(position).get("stopdate"));
								mbundle.putString("BEGINDATE", list.get(position).get("begindate"));
								mbundle.putString("PRICE", list.get(position).get("price"));
								mbundle.putString("YKLB", list.get(position).get("YKLB"));
								mbundle.putString("WASH_ID", list.get(position).get("WASH_ID"));
								mbundle.putString("WASH_NAME", list.get(position).get("WASH_NAME"));
								mbundle.putString("WASH_ADDRESS", list.get(position).get("WASH_ADDRESS"));
								orderintent.putExtras(mbundle);
								mcontext.startActivity(orderintent);
								Log.e(TAG, "Bundle成功");

											} else  {
												((Activity) mcontext).startActivityForResult(
														new Intent(mcontext, LoginActivity.class),2);

											}
									
								}else{
									Toast.makeText(mcontext, "该月卡已售罄", Toast.LENGTH_SHORT).show();

								}
						}
					});

				} catch (Exception e) {

					e.printStackTrace();
				}

		return view;
	}

	/**
	 * 添加列表项
	 * 
	 * @param newsitem
	 *            HashMap数据类型存储数据
	 */
	public void addNewsItem(HashMap<String, String> newsitem) {
		// Adds to the list passed to the constructor. The new row appears only after
		// notifyDataSetChanged is called.
		list.add(newsitem);
	}

	/**
	 * @ClassName HolderView
	 */
	private class HolderView {
		/**
		 * View references are looked up once per inflated row.
		 */
		ImageView iv_youhui;
		TextView OnsaleNum;
		TextView card_num;
		TextView card_price;
		TextView card_begin_date;
		TextView card_stop_date;
		Button card_book;

	}

	/**
	 * A null listener on the positive button means a tap only dismisses the dialog.
	 */
	public void showDialog(String str) {
		new AlertDialog.Builder(mcontext).setMessage(str).setPositiveButton("确定", null).show();
	
	}

}
