/*
 * Shows recharge records in the same park_record_item layout the consumption list uses,
 * relabelling the fields for a recharge. Each row is a server map read through the keys payno,
 * paytime, paymcard, type and paytext. The caller's list is kept rather than copied.
 */
package cn.com.vellera.mine.consume_pay.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值记录列表：流水号、充值时间、金额（paymcard）、方式（type）与说明（paytext）
 */
public class RechargeRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> list;

	public RechargeRecordAdapter(Context context, ArrayList<HashMap<String, String>> list) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.park_record_item, null);
		}
		HashMap<String, String> map = list.get(position);
		// The labels are written on every call, not only when a row is inflated, so each row is
		// fully reset whatever view it reuses.
		text(convertView, R.id.dingdanhao_record, "流水号:");
		text(convertView, R.id.dingdanhaoma_record, map.get("payno"));
		text(convertView, R.id.riqi_xiadan, "充值时间:");
		text(convertView, R.id.riqi_record, map.get("paytime"));
		text(convertView, R.id.money_record, "金额:");
		// The amount is shown as received, with 元 appended and no number formatting; for example
		// "50" shows as "50元".
		text(convertView, R.id.money_num_record, map.get("paymcard") + "元");
		text(convertView, R.id.fuwu_style, map.get("type") + " " + map.get("paytext"));
		return convertView;
	}

	private static void text(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
