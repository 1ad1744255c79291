/*
 * Serves map data for the current map code from a SQLite file whose path comes from
 * Utils.getMapPath(), ParkApplication.mapCode and the ".ind" suffix. One static connection opens
 * when the class first loads, so mapCode and the application context must be set before first use.
 * A changed mapCode takes effect only after copyDb. Points come back as strings from the flags
 * table and roads as two-entry maps from the roads table. The Demo methods return fixed data in
 * those same shapes.
 */
package cn.com.vellera.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.vellera.application.ParkApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PathUtil {

	private static ParkSqlite db;
	/**
	 * Set during class initialisation and null if the .ind file is absent at that moment; the
	 * methods that check for null then return null instead of querying.
	 */
	private static SQLiteDatabase database = initDb();
	
	/**
	 * Fixed sample nodes, each two comma-separated numbers, in the format getPointsList reads;
	 * getRoadsDemo reuses these exact strings as road endpoints.
	 */
	public static ArrayList<String> getPointsListDemo(){
		
		ArrayList<String> list = new ArrayList<String>();
		list.add("294,473");list.add("313,485");list.add("356,455");list.add("403,425");
		list.add("451,395");list.add("500,362");list.add("543,334");list.add("587,305");
		list.add("630,277");list.add("669,250");list.add("694,235");list.add("721,218");
		list.add("667,220");list.add("337,500");list.add("384,532");list.add("431,560");
		list.add("480,592");list.add("529,624");list.add("580,658");list.add("628,688");
		list.add("683,723");list.add("735,757");list.add("757,771");list.add("788,791");
		list.add("843,826");list.add("882,852");list.add("902,864");list.add("926,879");
		list.add("905,896");list.add("846,949");list.add("828,965");list.add("806,950");
		list.add("746,909");list.add("693,871");list.add("663,849");list.add("673,841");
		list.add("738,786");list.add("801,989");list.add("920,820");list.add("975,771");
		list.add("1019,734");list.add("1066,695");list.add("1113,652");list.add("1153,619");
		list.add("1193,582");list.add("1219,559");list.add("1327,622");list.add("1193,503");
		list.add("1002,398");list.add("951,373");list.add("903,346");list.add("857,322");
		list.add("833,309");list.add("806,295");list.add("757,269");list.add("720,248");
		list.add("1095,329");list.add("1049,306");list.add("1000,282");list.add("947,526");
		list.add("922,241");list.add("894,263");list.add("850,295");list.add("896,231");
		list.add("859,212");
		return list;
	}

	/**
	 * Copies getPointsList into an array in query order; num ends equal to list.size(), so every
	 * slot is filled.
	 */
	public static String[] getPoints(){
		
		ArrayList<String> list = getPointsList();
		int num=0;
		String[] nodes = new String[list.size()];
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			String point = (String) iterator.next();
			nodes[num] = point;
			num++;
		}
		return nodes;
	}
	
	/**
	 * Each element is one road with key 1 as start and key 2 as end. Points are shared between
	 * roads, e.g. "694,235" appears in four of them, so the nodes branch rather than form one
	 * chain.
	 */
	public static ArrayList<HashMap<Integer,String>> getRoadsDemo(){
		
		ArrayList<HashMap<Integer,String>> list = new ArrayList<HashMap<Integer,String>>();
		addRoads(list, "294,473", "313,485");addRoads(list, "313,485", "356,455");
		addRoads(list, "356,455", "403,425");addRoads(list, "403,425", "451,395");
		addRoads(list, "451,395", "500,362");addRoads(list, "500,362", "543,334");
		addRoads(list, "543,334", "587,305");addRoads(list, "587,305", "630,277");
		addRoads(list, "630,277", "669,250");addRoads(list, "669,250", "694,235");
		addRoads(list, "694,235", "721,218");addRoads(list, "694,235", "667,220");
		addRoads(list, "313,485", "337,500");addRoads(list, "337,500", "384,532");
		addRoads(list, "384,532", "431,560");addRoads(list, "431,560", "480,592");
		addRoads(list, "480,592", "529,624");addRoads(list, "529,624", "580,658");
		addRoads(list, "580,658", "628,688");addRoads(list, "628,688", "683,723");
		addRoads(list, "683,723", "735,757");addRoads(list, "735,757", "757,771");
		addRoads(list, "757,771", "788,791");addRoads(list, "788,791", "843,826");
		addRoads(list, "843,826", "882,852");addRoads(list, "882,852", "902,864");
		addRoads(list, "902,864", "926,879");addRoads(list, "926,879", "905,896");
		addRoads(list, "905,896", "846,949");addRoads(list, "846,949", "828,965");
		addRoads(list, "828,965", "806,950");addRoads(list, "806,950", "746,909");
		addRoads(list, "746,909", "693,871");addRoads(list, "693,871", "663,849");
		addRoads(list, "663,849", "673,841");addRoads(list, "673,841", "738,786");
		addRoads(list, "738,786", "757,771");addRoads(list, "801,989", "828,965");
		addRoads(list, "882,852", "920,820");addRoads(list, "920,820", "975,771");
		addRoads(list, "975,771", "1019,734");addRoads(list, "1019,734", "1066,695");
		addRoads(list, "1066,695", "1113,652");addRoads(list, "1113,652", "1153,619");
		addRoads(list, "1153,619", "1193,582");addRoads(list, "1193,582", "1219,559");
		addRoads(list, "1219,559", "1327,622");addRoads(list, "1219,559", "1193,503");
		addRoads(list, "1193,503", "1002,398");addRoads(list, "1002,398", "951,373");
		addRoads(list, "951,373", "903,346");addRoads(list, "903,346", "857,322");
		addRoads(list, "857,322", "833,309");addRoads(list, "833,309", "806,295");
		addRoads(list, "806,295", "757,269");addRoads(list, "757,269", "720,248");
		addRoads(list, "720,248", "694,235");addRoads(list, "1002,398", "1095,329");
		addRoads(list, "1095,329", "1049,306");addRoads(list, "1049,306", "1000,282");
		addRoads(list, "1000,282", "947,526");addRoads(list, "947,526", "922,241");
		addRoads(list, "922,241", "894,263");addRoads(list, "894,263", "850,295");
		addRoads(list, "850,295", "833,309");addRoads(list, "922,241", "896,231");
		addRoads(list, "896,231", "859,212");
		return list;
	}
	
	/**
	 * Keys are 1 and 2, not 0 and 1, and readers of getRoads and getRoadsDemo must use those keys.
	 */
	private static void addRoads(ArrayList<HashMap<Integer, String>> list,String point1,String point2){
		
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(1, point1);
		map.put(2, point2);
		list.add(map);
	}
	
	/**
	 * Shares directory and map code with getMapInfo and differs only in suffix; the .ind file is
	 * the one opened as the database.
	 */
	public static String getMapFile(){
		
		return Utils.getMapPath()+ParkApplication.mapCode+".dat";
	}
	
	public static String getMapInfo(){
		
		return Utils.getMapPath()+ParkApplication.mapCode+".ind";
	}
	
	/**
	 * Checks that the file exists first, so a missing map leaves database null instead of opening
	 * a connection.
	 */
	private static SQLiteDatabase initDb(){
		
		String str00000=getMapInfo();
		Log.d("slx", "str00000--->"+str00000);
		
		File file = new File(str00000);
		if(file.exists()){
			return new ParkSqlite(new DatabaseContext(ParkApplication.applicationContext),getMapInfo(),null,1).getWritableDatabase();
		}else{
			return null;
		}
	}
	
	/**
	 * Closes the old connection before replacing it, then opens one for the current mapCode, which
	 * may be null if the new file is absent.
	 */
	public static void copyDb(){
		if(database!=null){
			closeDb();
		}
		database = initDb();
		Log.d("slx", "database9999999999---->"+database);
	}
	
	public static void openDb(){
		
	}
	
	/**
	 * Expects database to be non-null; copyDb checks this before calling.
	 */
	public static void closeDb(){
		
		database.close();
	}
	
	/**
	 * Returns every flags.point value in cursor order, with no de-duplication; an empty table
	 * gives an empty list.
	 */
	public static ArrayList<String> getPointsList(){
		
		ArrayList<String> list = new ArrayList<String>();
		
		Cursor cursor = database.rawQuery("SELECT point FROM flags", null);
		while(cursor.moveToNext()){
			
			list.add(cursor.getString(cursor.getColumnIndex("point")));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Builds one map per roads row through addRoads, matching getRoadsDemo's shape.
	 */
	public static ArrayList<HashMap<Integer,String>> getRoads(){
		
		ArrayList<HashMap<Integer,String>> list = new ArrayList<HashMap<Integer,String>>();
		
		Cursor cursor = database.rawQuery("SELECT pointStart, pointEnd FROM roads", null);
		while(cursor.moveToNext()){
			addRoads(list, cursor.getString(cursor.getColumnIndex("pointStart")), cursor.getString(cursor.getColumnIndex("pointEnd")));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Keeps the last matching row, so with several 'mc' rows the final one wins; no row or no
	 * database gives null.
	 */
	public static String getMapName(){
		
		String Point = null;
		System.out.println("database<<<"+database);
		if(database!=null){
			Cursor cursor = database.rawQuery("SELECT name FROM info WHERE code = 'mc'", null);
			while(cursor.moveToNext()){
				
				Point = cursor.getString(cursor.getColumnIndex("name"));
				System.out.println("Point<<<<"+Point);
			}
			cursor.close();
			return Point;
		}else{
			return null;
		}
	}

	public static String getMapFloor(){

		String Point = null;
		System.out.println("database<<<"+database);
		if(database!=null){
			Cursor cursor = database.rawQuery("SELECT name FROM info WHERE code = 'floor'", null);
			while(cursor.moveToNext()){

				Point = cursor.getString(cursor.getColumnIndex("name"));
				System.out.println("Point<<<<"+Point);
			}
			cursor.close();
			return Point;
		}else{
			return null;
		}
	}

	/**
	 * endPoint is bound as a parameter; the last matching flags row wins, and no match or no
	 * database gives null.
	 */
	public static String getPlaceNumber(String endPoint){
		
		String Point = null;
		System.out.println("database<<<"+database);
		if(database!=null){
			Cursor cursor = database.rawQuery("SELECT parkingSpaceStart , parkingSpaceEnd FROM flags where point = ?", new String[]{String.valueOf(endPoint)});
			while(cursor.moveToNext()){
				String str1 = cursor.getString(cursor.getColumnIndex("parkingSpaceStart"));
				String str2 = cursor.getString(cursor.getColumnIndex("parkingSpaceEnd"));
				// Equal ends mean one space: "0" gives "" and "12" gives "12". Different ends give
				// a range, e.g. "12" and "15" give "12-15".
				if(str1.equals(str2)){
					if(str1.equals("0")){
						Point = "";
					}else{
						Point = str1;
					}
				}else{
					Point = str1 + "-" + str2;
				}
				
				System.out.println("Point<<<<"+Point);
			}
			cursor.close();
			return Point;
		}else{
			return Point;
		}
	}
	
	/**
	 * Returns null when there is no database, when the sqlite_master query returns no row, or when
	 * charge_info is absent. Otherwise it returns a code-to-name map, which is empty if the table
	 * has no rows.
	 */
	public static HashMap<String, String> findChargeInfo(){
		
		Log.e("slx","findChargeInfo is called...");
		HashMap<String, String> chargeInfoHashMap = new HashMap<String, String>();
		if(database==null){
			chargeInfoHashMap = null;
			return chargeInfoHashMap;
		}else{
			// Checking sqlite_master first lets a map without charge_info return null rather than
			// throw on the SELECT below.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name ='charge_info';";
			Cursor cursor = database.rawQuery(sql, null);
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					Cursor cursor1 = database.rawQuery("SELECT code,name FROM charge_info", null);
					while(cursor1.moveToNext()){
						String code = cursor1.getString(cursor1.getColumnIndex("code"));
						String name = cursor1.getString(cursor1.getColumnIndex("name"));
						// A repeated code overwrites the earlier name.
						chargeInfoHashMap.put(code, name);
						Log.d("slx", "code000000--->"+code+",name000000000--->"+name);
					}
					cursor1.close();
					return chargeInfoHashMap;
				}else{
					chargeInfoHashMap = null;
					return chargeInfoHashMap;
				}
				
			}
			chargeInfoHashMap = null;
		}
		
		return chargeInfoHashMap;
	}
}
