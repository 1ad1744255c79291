/*
 * Lists the names from the city_name array resource. A tap stores the chosen name in the shared
 * ParkApplication.CurrentCity before closing, and the back image closes without changing it.
 */
package cn.com.vellera.setting.city_list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;

/**
 * 切换城市：选中的城市成为当前城市（ParkApplication.CurrentCity）．
 */
public class CityListActivity extends BaseActivitys implements AdapterView.OnItemClickListener {
	private String[] cities;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.city_list_main);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.titleText)).setText("切换城市");
		findViewById(R.id.backImgView).setOnClickListener(this);
		// Kept in a field because onItemClick maps the tapped position back to this same array the
		// adapter shows.
		cities = getResources().getStringArray(R.array.city_name);
		ListView listView = (ListView) findViewById(R.id.cityListView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		if (v.getId() == R.id.backImgView) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches the array index because the adapter holds the array unchanged.
		ParkApplication.CurrentCity = cities[position];
		finish();
	}
}
