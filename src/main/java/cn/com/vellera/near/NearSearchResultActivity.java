/*
 * Builds a list of nearby-search results from two parallel string arrays in the intent and opens
 * the map screen for the chosen one. Each row is a map with the keys name and dizhi, which
 * SimpleAdapter draws into near_item.
 */
package cn.com.vellera.near;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边搜索的结果列表：extras "result"（名称）和 "result_1"（地址）与 Constants.poiItems 一一对应，
 * 点第 i 个结果在地图上显示（RoundSearchMap，"index" 为 i）．
 */
public class NearSearchResultActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_search_result);
		((TextView) findViewById(R.id.titleText)).setText("搜索结果");
		((ImageView) findViewById(R.id.backImgView)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String[] titles = getIntent().getStringArrayExtra("result");
		String[] snippets = getIntent().getStringArrayExtra("result_1");
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// The loop runs over titles, so result_1 must be at least as long. Both extras must be
		// present, since a missing array is null here.
		for (int i = 0; i < titles.length; i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", titles[i]);
			row.put("dizhi", snippets[i]);
			data.add(row);
		}
		ListView list = (ListView) findViewById(R.id.listView);
		list.setAdapter(new SimpleAdapter(this, data, R.layout.near_item, new String[] { "name", "dizhi" },
				new int[] { R.id.name, R.id.dizhi }));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, RoundSearchMap.class);
		// Only the row position is passed, so the map screen must resolve it against the same
		// result set the arrays were built from.
		it.putExtra("index", position);
		startActivity(it);
	}
}
