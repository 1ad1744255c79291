/*
 * Adapts a list of WashCarEntity to a ListView, one collection_item row per entry showing its
 * title and address. The list passed in is held rather than copied, so changes the caller makes to
 * it show once notifyDataSetChanged is called.
 */
package cn.com.vellera.mine.collection.washcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.List;

/**
 * 收藏的洗车场列表：每行显示名称和地址
 */
public class CollectWashCarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WashCarEntity> list;

	public CollectWashCarAdapter(Context context, List<WashCarEntity> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and a recycled one is reused as it is, so both text views
		// below are set on every call; otherwise a reused row could keep showing an earlier entry.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collection_item, null);
		}
		WashCarEntity p = list.get(position);
		((TextView) convertView.findViewById(R.id.store_park_name)).setText(p.getTitle());
		((TextView) convertView.findViewById(R.id.store_park_address)).setText(p.getAddress());
		return convertView;
	}
}
