/*
 * Lists nine categories of nearby places, and tapping one opens a dialog of subtypes. Choosing a
 * subtype runs an AMap POI search within Constants.ROUND_SEARCH_DISTANCE of the point passed in
 * through the launching Intent. dialogshow configures the poiSearch field, and searchTask then
 * runs the query off the UI thread. On completion it stores the first result page in the shared
 * Constants.poiItems and copies titles and snippets into two parallel arrays. Finally it starts
 * NearSearchResultActivity with those arrays, so each array index matches the same index in
 * Constants.poiItems.
 */
package cn.com.vellera.near;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.entity.ParkItem;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.poisearch.PoiPagedResult;
import com.amap.mapapi.poisearch.PoiSearch;

public class NearSearchActivity extends MapActivity implements AdapterView.OnItemClickListener{
	ParkItem parkItem;
	private TextView titleText;         //标题         
	private ImageView  backImgView;
	
	/**
	 * Search centre built in onCreate from the lat and lon extras. dialogshow uses it as the
	 * centre of the search bound.
	 */
	GeoPoint g;
	double lat;
	double lon;
	/**
	 * Filled in onPostExecute with POI titles. strItems_1 holds the snippets at the same indexes.
	 */
	String[] strItems = null;
	String[] strItems_1 = null;
	private PoiSearch poiSearch;
	private PoiCustOverlay poiOverlay;// poi图层
	private PoiPagedResult poiPagedResult;// poi返回的结果
	private Button mapBtn;
	
	ListView listSearchType = null;
    /**
     * The order here must match the onItemClick cases 0 to 8 and the arrays arry0 to arry8.
     * Reordering one without the others opens the wrong subtype list.
     */
    private static String[] stTypedata = {"餐饮", "交通", "住宿", 
		"购物", "公共设施", "休闲娱乐", "银行", "生活","汽车服务"};  
    private static String[] arry0=new String[]{"中餐厅","外国餐厅", "快餐厅", "咖啡厅", "蛋糕房", "肯德基", "麦当劳"};
	private static String[] arry1=new String[]{"加油站","停车场", "公交站", "地铁", "长途汽车站", "飞机场", "火车站", "火车票代售点"};
	private static String[] arry2=new String[]{"宾馆酒店","快捷酒店", "旅馆招待所", "三星级", "四星级", "五星级"};
	private static String[] arry3=new String[]{"百货商厦","超市便利店", "家具建材", "书店", "体育用品"};
	private static String[] arry4=new String[]{"公共厕所","公交站", "地铁", "公共景点"};
	private static String[] arry5=new String[]{"电影院","KTV", "洗浴", "网吧", "台球厅", "酒吧", "茶艺馆", "咖啡厅"};
	private static String[] arry6=new String[]{"银行","ATM", "招商银行", "工商银行", "中国银行", "建设银行", "农业银行", "交通银行"};
	private static String[] arry7=new String[]{"邮局","图书馆", "学校", "药店", "医院诊所", "移动营业厅", "联通营业厅", "电信营业厅"};
	private static String[] arry8=new String[]{"加油站","洗车场", "汽车维修", "汽车租赁", "汽车服务"};
    @Override
    protected void onCreate(Bundle savedInstanceState)   
    {   
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.searchtype);
        
        listSearchType=(ListView) findViewById(R.id.nearsearchListv);                                   
       ArrayAdapter<String> aaData = new ArrayAdapter<String>(NearSearchActivity.this,R.layout.simple_list_item_customer, stTypedata);
       listSearchType.setAdapter(aaData);
       // Positions the list at the seventh category, index 6.
       listSearchType.setSelection(6);
       listSearchType.setOnItemClickListener(this);
       
       backImgView = (ImageView) findViewById(R.id.backImgView);
       backImgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NearSearchActivity.this.finish();
			}
		});
       
       titleText=(TextView) findViewById(R.id.titleText);
       titleText.setText("周边");
       
        Intent intent = getIntent();     
        if (intent != null) {
        	Bundle b = intent.getExtras();
			// The launcher is expected to pass lat and lon extras. Bundle.getDouble returns 0.0
			// for a missing key.
			lat = b.getDouble("lat");
			lon = b.getDouble("lon");
			Log.i("信息1",lat+"       "+ lon);
			// GeoPoint takes int coordinates, so the casts drop any fractional part; for example,
			// 12.7 becomes 12.
			g = new GeoPoint((int)lat,(int)lon);
		}
        
        mapBtn=(Button) findViewById(R.id.rightBtn);
    }   
    
    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row in stTypedata. Each case shows that category's subtype array in a
		// dialog and passes the chosen string to dialogshow. Positions outside 0 to 8 fall to
		// default and do nothing.
		switch (arg2) {
		case 0:	
			//餐饮
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("餐饮")//设置标题  
	        .setItems(arry0, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	// which is the index of the tapped dialog item, so it indexes the same array
	            	// given to setItems.
	            	String strType = arry0[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			
			break;
		case 1:	
			//交通
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("交通")//设置标题  
	        .setItems(arry1, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry1[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
		case 2:	
			//住宿
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("住宿")//设置标题  
	        .setItems(arry2, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry2[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
		case 3:	
			//购物
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("购物")//设置标题  
	        .setItems(arry3, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry3[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
		case 4:	
			//公共设施
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("公共设施")//设置标题  
	        .setItems(arry4, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry4[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
		case 5:	
			//休闲娱乐
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("休闲娱乐")//设置标题  
	        .setItems(arry5, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry5[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
			
		case 6:	
			//银行
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("银行")//设置标题  
	        .setItems(arry6, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry6[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
			
		case 7:	
			//生活
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("生活")//设置标题  
	        .setItems(arry7, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry7[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
			
		case 8:	
			//汽车服务
			new AlertDialog.Builder(NearSearchActivity.this)  
	        .setTitle("汽车服务")//设置标题  
	        .setItems(arry8, new DialogInterface.OnClickListener() {//设置要显示的选项  
	            public void onClick(DialogInterface dialog, int which) {  
	            	String strType = arry8[which];
	            	dialogshow(strType);
	            }  
	           }) .create()//创建对话框  
	      .show();
			break;
		default:
			break;
		}
	}
    
    
    //按所选类型搜索周边POI
    protected void dialogshow(String strType) {
    	// Keyword is the chosen subtype, with an empty category, limited to the city in
    	// ParkApplication.cityShi.
    	poiSearch = new PoiSearch(this, new PoiSearch.Query(strType, "", ParkApplication.cityShi));
		PoiSearch.SearchBound poibound = new PoiSearch.SearchBound(g,
				Constants.ROUND_SEARCH_DISTANCE);// 设置查找的范围
		poiSearch.setBound(poibound);
		// At most 20 POIs per page, and onPostExecute reads only the first page.
		poiSearch.setPoiNumber(20);
    	
		// The string argument is not read by doInBackground. The task reads the poiSearch field
		// set just above.
		new searchTask().execute("");
	}
    
 // poi搜索返回结果
 	private class searchTask extends AsyncTask<String, Integer, String> {
 		@Override
 		protected String doInBackground(String... params) {
 			try {
 				// Cleared first so that a failed search leaves null, which onPostExecute treats as
 				// no result, instead of reusing the previous search's result.
 				poiPagedResult = null;
 				poiPagedResult = poiSearch.searchPOI();
 			} catch (AMapException e) {
 				Constants.showMessage(NearSearchActivity.this, "网络异常，查询失败");
 			}
 			return null;
 		}

 		@Override
 		protected void onCancelled() {
 			super.onCancelled();
 		}

 		@Override
 		protected void onPostExecute(String result) {
 			// 搜索失败时没有结果
 			if (poiPagedResult == null) {
 				return;
 			}
 			try {
				// Page numbering starts at 1 here. If getPage throws, Constants.poiItems keeps its
				// previous contents and the method returns before starting the result screen.
				Constants.poiItems = poiPagedResult.getPage(1);
			} catch (AMapException e) {
				e.printStackTrace();
				Constants.showMessage(NearSearchActivity.this, "网络异常，查询失败");
				return;
			}// 取出第一页的结果
 			if(Constants.poiItems!=null){
 			int iResultSize = Constants.poiItems.size();
 			
 			Log.i("信息1","abcdef99999");
 			
 			// The arrays are sized to the page, so an empty page still starts the result screen,
 			// with two empty arrays.
 			strItems = new String[iResultSize];
 			strItems_1 = new String[iResultSize];
 			//拼接数据
 			String strSnip="";
 			for (int i = 0; i < iResultSize; i++) {
 				strItems[i] = Constants.poiItems.get(i).getTitle() ;
 				strItems_1[i] = Constants.poiItems.get(i).getSnippet() ;
 				
 				if(!strSnip.equals(""))
 				{
 					strItems_1[i] = "地址："+ strItems_1[i];
 				}
 			}
 		// Uses strItems_1.length, which equals strItems.length because both were created with
 		// iResultSize.
 		for(int k=0;k<strItems_1.length;k++)
 		{
 			Log.i("信息","标题："+strItems[k]);
 		}
 			
 			Log.i("信息1","abcdef11111333333");
 			Intent itResult = new Intent(NearSearchActivity.this,
 					NearSearchResultActivity.class);
 			// Index i in both extras matches Constants.poiItems.get(i). RoundSearchMap later reads
 			// the shared list with an "index" extra that relies on this alignment.
 			itResult.putExtra("result", strItems);
 			itResult.putExtra("result_1", strItems_1);
 			startActivityForResult(itResult, 0);
 			super.onPostExecute(result);
 			}
 		}

 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();

 		}

 	}  
    
}
