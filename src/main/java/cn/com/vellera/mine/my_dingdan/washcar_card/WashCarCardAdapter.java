/*
 * Shows one row per order record in a list view, binding each row's text views to entries of a
 * shared list of string maps. Rows are inflated once and then recycled: the holder of looked-up
 * text views rides on the row's tag, and getView reuses it for whatever position the row is shown
 * at. The list handed to the constructor is kept as given, so appends through addNewsItem are what
 * count and getView read.
 */
package cn.com.vellera.mine.my_dingdan.washcar_card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.HashMap;
import java.util.List;

public class WashCarCardAdapter extends BaseAdapter {

	private List<HashMap<String, String>> list;
	private LayoutInflater inflater = null;

	public WashCarCardAdapter(Context context,
			List<HashMap<String, String>> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	/**
	 * The id is just the position, so it changes when rows shift.
	 */
	public long getItemId(int position) {
		return position;
	}

	private class HolderView {
		TextView type, park_name, money_num_record, time_record, kssj, jssj;
	}

	/**
	 * Recycled rows keep only the holder and are fully rewritten below. A map missing one of the
	 * keys parkname, money, time, kssj or jssj gives null for that field.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		HolderView hv;

		if (view != null) {
			hv = (HolderView) view.getTag();
		} else {
			view = this.inflater
					.inflate(R.layout.myyueka_list_item, null);
			hv = new HolderView();
			hv.park_name = (TextView) view.findViewById(R.id.park_name);
			hv.money_num_record = (TextView) view
					.findViewById(R.id.money_num_record);
			hv.time_record = (TextView) view.findViewById(R.id.time_record);
			hv.kssj = (TextView) view.findViewById(R.id.kaishidate);
			hv.jssj = (TextView) view.findViewById(R.id.jieshudate);
			view.setTag(hv);
			
		}

		hv.park_name.setText(this.list.get(position).get("parkname"));

		hv.money_num_record.setText(this.list.get(position).get("money"));
		hv.time_record.setText(this.list.get(position).get("time"));
		hv.kssj.setText(this.list.get(position).get("kssj"));
		hv.jssj.setText(this.list.get(position).get("jssj"));

		return view;
	}

	/**
	 * Appends to the same list that count and getView read, so the new row is shown once the list
	 * view next asks for them.
	 */
	public void addNewsItem(HashMap<String, String> na) {
		this.list.add(na);
	}

}
