/*
 * Shows a list of top-level entries for offline map download and offers a single download action
 * through a dialog. onCreate fills itemsString and the tempN name arrays, then binds itemsString
 * to the list view. It also attaches ProvinceItemClickListener, which receives this activity and
 * so can read those package-private fields and call showOperationDialog. showOperationDialog hands
 * the chosen name to DownloadOptionClickListener. The back key goes to Loading_Map and finishes
 * this screen.
 */
package com.cn.pelvitix;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import cn.com.vellera.R;

/**
 * 类: City_load
 * 功能:离线地图下载
 * 
 */
public class City_load extends com.amap.mapapi.map.MapActivity {
	/**
	 * Back button from the layout. It stays null until onCreate runs, so nothing may touch it
	 * earlier.
	 */
	ImageButton ib_back=null;


	ArrayList items = new ArrayList();
	String selectedItem = null;
	/**
	 * Labels shown in the list, set in onCreate with 29 entries. The list position of a row equals
	 * its index here.
	 */
	String[] itemsString = null;
	// 内置操作
	String[] operationItems = { "\u4e0b\u8f7d" };
	
	/**
	 * Name arrays, all filled in onCreate. There are 29 of them, the same count as itemsString.
	 * The numbering jumps from temp28 to temp31, so temp31 is the 29th array. They are
	 * package-private, so classes in this package that hold this activity can read them.
	 */
	String[] temp1 = null;
	String[] temp2 = null;
	String[] temp3 = null;
	String[] temp4 = null;
	String[] temp5 = null;
	String[] temp6 = null;
	String[] temp7 = null;
	String[] temp8 = null;
	String[] temp9 = null;
	String[] temp10 = null;
	String[] temp11 = null;
	String[] temp12 = null;
	String[] temp13 = null;
	String[] temp14 = null;
	String[] temp15 = null;
	String[] temp16 = null;
	String[] temp17 = null;
	String[] temp18 = null;
	String[] temp19 = null;
	String[] temp20 = null;
	String[] temp21 = null;
	String[] temp22 = null;
	String[] temp23 = null;
	String[] temp24 = null;
	String[] temp25 = null;
	String[] temp26 = null;
	String[] temp27 = null;
	String[] temp28 = null;
	String[] temp31 = null;
	
	/**
	 * Builds and shows a new dialog on every call. operationItems has a single entry, so the only
	 * index the listener can receive is 0. The listener gets both this activity and name, so the
	 * click can be tied to the item that opened the dialog.
	 */
	public void showOperationDialog(final String name) {
		new AlertDialog.Builder(City_load.this).setTitle("\u64cd\u4f5c")
				.setItems(operationItems, new DownloadOptionClickListener(City_load.this ,name)).create().show();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run before setContentView, as Activity requires.
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.city_load);
		
		ib_back = (ImageButton) findViewById(R.id.city_load_back);
		// Order matters: the adapter shows these labels in this order, so list position i is
		// itemsString[i].
		itemsString = new String[] { "\u76f4\u8f96\u5e02", "\u5b89\u5fbd\u7701", "\u798f\u5efa\u7701", "\u7518\u8083\u7701",
				"\u5e7f\u4e1c\u7701", "\u5e7f\u897f\u7701", "\u8d35\u5dde\u7701", "\u6d77\u5357\u7701",
				"\u6cb3\u5317\u7701", "\u6cb3\u5357\u7701", "\u9ed1\u9f99\u6c5f\u7701", "\u6e56\u5317\u7701",
				"\u6e56\u5357\u7701", "\u5409\u6797\u7701", "\u6c5f\u82cf\u7701", "\u6c5f\u897f\u7701",
				"\u8fbd\u5b81\u7701", "\u5185\u8499\u53e4", "\u5b81\u590f", "\u9752\u6d77\u7701", "\u5c71\u4e1c\u7701",
				"\u5c71\u897f\u7701", "\u9655\u897f\u7701", "\u56db\u5ddd\u7701", "\u897f\u85cf", "\u65b0\u7586",
				"\u4e91\u5357\u7701", "\u6d59\u6c5f\u7701", "\u7279\u522b\u884c\u653f\u533a" };
		// Each array is rebuilt on every onCreate. The arrays differ in length, for example 4
		// entries here and 17 in temp2, so any code indexing into them must check their bounds.
		temp1 = new String[] { "\u5317\u4eac", "\u4e0a\u6d77", "\u5929\u6d25", "\u91cd\u5e86" };
		temp2 = new String[] { "\u5408\u80a5", "\u829c\u6e56", "\u5b89\u5e86", "\u868c\u57e0", "\u6beb\u5dde", "\u5de2\u6e56",
				"\u6c60\u5dde", "\u6ec1\u5dde", "\u961c\u9633", "\u9ec4\u5c71", "\u6dee\u5317", "\u6dee\u5357",
				"\u516d\u5b89", "\u9a6c\u978d\u5c71", "\u5bbf\u5dde", "\u94dc\u9675", "\u5ba3\u57ce" };
		temp3 = new String[] { "\u798f\u5dde", "\u53a6\u95e8", "\u6cc9\u5dde", "\u9f99\u5ca9", "\u5b81\u5fb7", "\u5357\u5e73",
				"\u8386\u7530", "\u4e09\u660e", "\u6f33\u5dde" };
		temp4 = new String[] { "\u5170\u5dde", "\u767d\u94f6", "\u5b9a\u897f", "\u91d1\u660c", "\u9152\u6cc9", "\u5e73\u51c9",
				"\u5e86\u9633", "\u6b66\u5a01", "\u5929\u6c34", "\u7518\u5357", "\u4e34\u590f", "\u9647\u5357" };
		temp5 = new String[] { "\u5e7f\u4e1c", "\u6df1\u5733", "\u73e0\u6d77", "\u4e1c\u839e", "\u4f5b\u5c71", "\u60e0\u5dde",
				"\u6c5f\u95e8", "\u4e2d\u5c71", "\u6c55\u5934", "\u6f6e\u5dde", "\u6cb3\u6e90", "\u63ed\u9633",
				"\u8302\u540d", "\u6885\u5dde", "\u6e05\u8fdc", "\u6c55\u5c3e", "\u9633\u6c5f", "\u4e91\u6d6e",
				"\u8087\u5e86" };
		temp6 = new String[] { "\u5357\u5b81", "\u5317\u6d77", "\u6842\u6797", "\u67f3\u5dde", "\u6765\u5bbe", "\u68a7\u5dde",
				"\u6cb3\u6c60", "\u7389\u6797", "\u8d35\u6e2f", "\u8d3a\u5dde", "\u94a6\u5dde", "\u767e\u8272" };
		temp7 = new String[] { "\u8d35\u9633", "\u5b89\u987a", "\u9075\u4e49", "\u516d\u76d8\u6c34", "\u6bd5\u8282",
				"\u94dc\u4ec1" };
		
		temp8 = new String[] { "\u6d77\u53e3", "\u4e09\u4e9a", "\u4e1c\u65b9", "\u743c\u6d77", "\u4e07\u5b81", "\u6587\u660c",
				"\u4e94\u6307\u5c71" };
		temp9 = new String[] { "\u77f3\u5bb6\u5e84", "\u4fdd\u5b9a", "\u627f\u5fb7", "\u90af\u90f8", "\u5510\u5c71",
				"\u79e6\u7687\u5c9b", "\u6ca7\u5dde", "\u8861\u6c34", "\u90a2\u53f0", "\u5f20\u5bb6\u53e3",
				"\u5eca\u574a" };
		temp10 = new String[] { "\u90d1\u5dde", "\u6d1b\u9633", "\u5f00\u5c01", "\u8bb8\u660c", "\u5b89\u9633",
				"\u5e73\u9876\u5c71", "\u9e64\u58c1", "\u7126\u4f5c", "\u6d4e\u6e90", "\u6f2f\u9633", "\u5357\u9633",
				"\u5546\u4e18", "\u65b0\u4e61", "\u4fe1\u9633", "\u9a7b\u9a6c\u5e97", "\u5468\u53e3" };
		temp11 = new String[] { "\u54c8\u5c14\u6ee8", "\u5927\u5e86", "\u9f50\u9f50\u54c8\u5c14", "\u4f73\u6728\u65af",
				"\u5927\u5174\u5b89\u5cad", "\u9ed1\u6cb3", "\u9e64\u5c97", "\u9e21\u897f", "\u7261\u4e39\u6c5f",
				"\u4e03\u53f0\u6cb3", "\u53cc\u9e2d\u5c71", "\u4f0a\u6625" };
		temp12 = new String[] { "\u6b66\u6c49", "\u8944\u9633", "\u5341\u5830", "\u9ec4\u77f3", "\u9102\u5dde", "\u6069\u65bd",
				"\u9ec4\u5188", "\u8346\u5dde", "\u8346\u95e8", "\u968f\u5dde", "\u5b9c\u660c", "\u5929\u95e8",
				"\u6f5c\u6c5f", "\u4ed9\u6843", "\u5b5d\u611f", "\u54b8\u9633", "\u795e\u519c\u67b6" };
		temp13 = new String[] { "\u957f\u6c99", "\u5cb3\u9633", "\u6e58\u6f6d", "\u5e38\u5fb7", "\u8861\u9633", "\u6000\u5316",
				"\u5a04\u5e95", "\u90b5\u9633", "\u76ca\u9633", "\u6c38\u5dde", "\u682a\u6d32", "\u5f20\u5bb6\u754c",
				"\u6e58\u897f" };
		temp14 = new String[] { "\u957f\u6625", "\u5409\u6797", "\u5ef6\u8fb9", "\u767d\u57ce", "\u767d\u5c71", "\u8fbd\u6e90",
				"\u56db\u5e73", "\u677e\u539f", "\u901a\u5316" };
		temp15 = new String[] { "\u5357\u4eac", "\u82cf\u5dde", "\u5e38\u5dde", "\u8fde\u4e91\u6e2f", "\u6cf0\u5dde",
				"\u65e0\u9521", "\u5f90\u5dde", "\u626c\u5dde", "\u9547\u6c5f", "\u6dee\u5b89", "\u5357\u901a",
				"\u5bbf\u8fc1", "\u76d0\u57ce" };
		temp16 = new String[] { "\u5357\u660c", "\u4e5d\u6c5f", "\u666f\u5fb7\u9547", "\u5409\u5b89", "\u840d\u4e61",
				"\u4e0a\u9976", "\u65b0\u4f59", "\u5b9c\u6625", "\u9e70\u6f6d", "\u629a\u5dde" };
		temp17 = new String[] { "\u6c88\u9633", "\u5927\u8fde", "\u978d\u5c71", "\u4e39\u4e1c", "\u629a\u987a", "\u9526\u5dde",
				"\u8425\u53e3", "\u672c\u6eaa", "\u671d\u9633", "\u961c\u65b0", "\u846b\u82a6\u5c9b", "\u8fbd\u9633",
				"\u76d8\u9526", "\u94c1\u5cad" };
		temp18 = new String[] { "\u547c\u548c\u6d69\u7279", "\u5305\u5934", "\u8d64\u5cf0", "\u9102\u5c14\u591a\u65af",
				"\u4e4c\u5170\u5bdf\u5e03", "\u4e4c\u6d77", "\u5174\u5b89\u5cad", "\u547c\u4f26\u8d1d\u5c14",
				"\u901a\u8fbd", "\u963f\u62c9\u5584\u76df", "\u5df4\u5f66\u6dd6\u5c14", "\u9521\u6797\u90ed\u52d2" };
		temp19 = new String[] { "\u94f6\u5ddd", "\u77f3\u5634\u5c71", "\u56fa\u539f", "\u5434\u5fe0", "\u4e2d\u536b" };
		temp20 = new String[] { "\u897f\u5b81", "\u9ec4\u5357", "\u7389\u6811", "\u679c\u6d1b", "\u6d77\u4e1c", "\u6d77\u897f",
				"\u6d77\u5357", "\u6d77\u5317" };
		temp21 = new String[] { "\u6d4e\u5357", "\u9752\u5c9b", "\u5a01\u6d77", "\u70df\u53f0", "\u6cf0\u5b89", "\u6ee8\u5dde",
				"\u5fb7\u5dde", "\u4e1c\u8425", "\u83cf\u6cfd", "\u6d4e\u5b81", "\u804a\u57ce", "\u4e34\u6c82",
				"\u83b1\u829c", "\u65e5\u7167", "\u67a3\u5e84" };
		temp22 = new String[] { "\u592a\u539f", "\u957f\u6cbb", "\u5927\u540c", "\u664b\u57ce", "\u664b\u4e2d", "\u4e34\u6c7e",
				"\u5415\u6881", "\u8fd0\u57ce", "\u9633\u6cc9" };
		temp23 = new String[] { "\u897f\u5b89", "\u5b89\u5eb7", "\u5b9d\u9e21", "\u6c49\u4e2d", "\u5546\u6d1b", "\u94dc\u5ddd",
				"\u6e2d\u5357", "\u54b8\u9633", "\u5ef6\u5b89", "\u6986\u6797" };
		temp24 = new String[] { "\u6210\u90fd", "\u7ef5\u9633", "\u8d44\u9633", "\u5df4\u4e2d", "\u5fb7\u9633", "\u8fbe\u5dde",
				"\u5e7f\u5b89", "\u5e7f\u5143", "\u4e50\u5c71", "\u6cf8\u5dde", "\u5185\u6c5f", "\u5357\u5145",
				"\u6500\u679d\u82b1", "\u5b9c\u5bbe", "\u96c5\u5b89", "\u81ea\u8d21", "\u963f\u575d", "\u51c9\u5c71" };
		temp25 = new String[] { "\u62c9\u8428", "\u65e5\u989d\u5219", "\u963f\u91cc", "\u660c\u90fd", "\u6797\u829d",
				"\u90a3\u66f2", "\u5c71\u5357" };
		temp26 = new String[] { "\u4e4c\u9c81\u6728\u9f50", "\u77f3\u6cb3\u5b50", "\u5410\u9c81\u756a", "\u4f0a\u7281",
				"\u963f\u514b\u82cf", "\u963f\u52d2\u6cf0", "\u516b\u97f3", "\u535a\u5c14\u5854\u62c9", "\u660c\u5409",
				"\u54c8\u5bc6", "\u548c\u7530", "\u514b\u62c9\u739b\u4f9d", "\u514b\u5b5c\u52d2", "\u5854\u57ce" };
		temp27 = new String[] { "\u6606\u660e", "\u7389\u6eaa", "\u695a\u96c4", "\u5927\u7406", "\u7ea2\u6cb3", "\u66f2\u9756",
				"\u897f\u53cc\u7248\u7eb3", "\u662d\u901a", "\u4fdd\u5c71", "\u5fb7\u5b8f", "\u8fea\u5e86",
				"\u4e3d\u6c5f", "\u4e34\u6ca7", "\u6012\u6c5f", "\u666e\u6d31", "\u6587\u5c71" };
		temp28 = new String[] { "\u676d\u5dde", "\u5b81\u6ce2", "\u5609\u5174", "\u7ecd\u5174", "\u6e29\u5dde", "\u821f\u5c71",
				"\u6e56\u5dde", "\u91d1\u534e", "\u4e3d\u6c34", "\u53f0\u5dde", "\u8862\u5dde" };
		
		
		// Last name array, with 2 entries.
		temp31 = new String[] { "\u9999\u6e2f", "\u6fb3\u95e8" };

		// The listener receives this activity rather than a view, so it can act on the activity
		// itself.
		ib_back.setOnClickListener(new CityLoadBackListener(this));
		final ListView listView = (ListView) findViewById(R.id.ListView01);
		// 适配列表项(实际上listview内容的填充就是Adapter)
		ArrayAdapter adapter = new ArrayAdapter(City_load.this,
				android.R.layout.simple_dropdown_item_1line, itemsString);
		// 设置适配器
		listView.setAdapter(adapter);
		// Registered after setAdapter. A click yields a position that indexes itemsString, since
		// the adapter was built directly from that array.
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));
	}
	
	/**
	 * Returning true for the back key consumes the event, so super.onKeyDown is skipped and its
	 * default back handling does not also run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves this screen for Loading_Map and finishes this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The next screen is started before finish(), so the switch happens in that order.
			startActivity(new Intent(City_load.this, Loading_Map.class));
			finish();
			return true;
		}
		// Other keys keep their default handling.
		return super.onKeyDown(keyCode,event);
	}
}
