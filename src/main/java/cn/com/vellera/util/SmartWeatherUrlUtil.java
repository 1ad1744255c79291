/*
 * Builds signed request URLs for a weather data service, turns two-digit weather codes into
 * Chinese descriptions, and decides whether the current time counts as day or night. The public
 * getInterfaceURL stamps the current minute and delegates to the private overload. That overload
 * HMAC-SHA1-signs the query with the private key, then appends the shortened app id and the
 * encoded signature. The methods share only the constants.
 */
package cn.com.vellera.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SmartWeatherUrlUtil {
	
	private static final String TAG = "WeatherUrlUtil";
	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "UTF-8";
	private static final String private_key="YOUR_PRIVATE_KEY";
	private static final String appid="YOUR_APP_ID";
	private static final String url_header="http://open.weather.com.cn/data/?";
	
	private static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {       
			byte[] data=encryptKey.getBytes(ENCODING);
			//根据给定的字节数组构造一个密钥,第二个参数指定一个密钥算法的名称
			SecretKey secretKey = new SecretKeySpec(data, MAC_NAME); 
			//生成一个指定 Mac 算法 的 Mac 对象
			Mac mac = Mac.getInstance(MAC_NAME);
			//用给定密钥初始化 Mac 对象
			mac.init(secretKey);
			byte[] text = encryptText.getBytes(ENCODING);
			 //完成 Mac 操作 
			return mac.doFinal(text);
	
	} 
	
	/**
	 * The raw HMAC bytes are Base64-encoded without line breaks, then URL-encoded, because Base64
	 * output can contain '+', '/' and '=', which would otherwise alter the query string.
	 */
	private static String getKey(String data, String encryptKey) throws Exception{
		byte[] sign=HmacSHA1Encrypt(data,encryptKey);
		String temp=URLEncoder.encode(Base64.encodeToString(sign, Base64.NO_WRAP),ENCODING);
		return temp;
	}
	
	private static String getInterfaceURL(String areaID,String type, String date) throws Exception{
		String interface_url=url_header+"areaid="+areaID+"&type="+type+"&date="+date+"&appid=";
		// The signed text carries the full appid, but the URL built below carries only its first
		// six characters, so the key must be computed before the shortening.
		String key=getKey(interface_url+appid,private_key);
		String app=appid;
		// substring(0, 6) throws if appid has fewer than six characters; the public overload
		// catches this and returns null.
		app=app.substring(0, 6);
		interface_url=interface_url+app+"&key="+key;
		return interface_url;
	}

	/**
	 * Returns null whenever signing or building throws, after logging the error, so callers must
	 * handle a null URL.
	 */
	public static String getInterfaceURL(String areaid,String type) {
		// "HH" is the 24-hour hour, so 15:05 is stamped as ...1505.
		SimpleDateFormat   sdf=new   SimpleDateFormat("yyyyMMddHHmm");     
		String date=sdf.format(new Date());
		String interface_url=null;
		try {
			interface_url = getInterfaceURL(areaid,type, date);
		} catch (Exception  e) {
			Log.e(TAG, e.getMessage(), e.fillInStackTrace());
		}
		return interface_url;
	}

	/**
	 * Matches the code string exactly. Unlisted codes such as "32" give an empty string, and a
	 * null code throws NullPointerException because equals is called on it.
	 */
	public static String getWeatherInfo(String weatherStr) {
		
		String result = "";
		if(weatherStr.equals("00")){
			result = "晴";
		}else if(weatherStr.equals("01")){
			result = "多云";
		}else if(weatherStr.equals("02")){
			result = " 阴";
		}else if(weatherStr.equals("03")){
			result = "阵雨";
		}else if(weatherStr.equals("04")){
			result = "雷阵雨";
		}else if(weatherStr.equals("05")){
			result = "雷阵雨伴有冰雹";
		}else if(weatherStr.equals("06")){
			result = "雨夹雪";
		}else if(weatherStr.equals("07")){
			result = "小雨";
		}else if(weatherStr.equals("08")){
			result = "中雨";
		}else if(weatherStr.equals("09")){
			result = "大雨";
		}else if(weatherStr.equals("10")){
			result = "暴雨";
		}else if(weatherStr.equals("11")){
			result = "大暴雨";
		}else if(weatherStr.equals("12")){
			result = "特大暴雨";
		}else if(weatherStr.equals("13")){
			result = "阵雪";
		}else if(weatherStr.equals("14")){
			result = "小雪";
		}else if(weatherStr.equals("15")){
			result = "中雪";
		}else if(weatherStr.equals("16")){
			result = "大雪";
		}else if(weatherStr.equals("17")){
			result = "暴雪";
		}else if(weatherStr.equals("18")){
			result = "雾";
		}else if(weatherStr.equals("19")){
			result = "冻雨";
		}else if(weatherStr.equals("20")){
			result = "沙尘暴";
		}else if(weatherStr.equals("21")){
			result = "小到中雨";
		}else if(weatherStr.equals("22")){
			result = "中到大雨";
		}else if(weatherStr.equals("23")){
			result = "大到暴雨";
		}else if(weatherStr.equals("24")){
			result = "暴雨到大暴雨";
		}else if(weatherStr.equals("25")){
			result = "大暴雨到特大暴雨";
		}else if(weatherStr.equals("26")){
			result = "小到中雪";
		}else if(weatherStr.equals("27")){
			result = "中到大雪";
		}else if(weatherStr.equals("28")){
			result = "大到暴雪";
		}else if(weatherStr.equals("29")){
			result = "浮尘";
		}else if(weatherStr.equals("30")){
			result = "扬沙";
		}else if(weatherStr.equals("31")){
			result = "强沙尘暴";
		}else if(weatherStr.equals("53")){
			result = "霾";
		}else if(weatherStr.equals("99")){
			result = "无";
		}
		return result;
	}
	
	
	
	/*
	 * 返回0代表夜间，1代表白天
	 */
	public static int getDayOrNight(Context mContext){
		int flag = 0;
		
		
		// The system 12/24-hour setting only chooses the branch; the hour always comes from the
		// "HH" pattern, so h is 0–23 either way.
		String strTimeFormat = Settings.System.getString(mContext.getContentResolver(),  
                Settings.System.TIME_12_24);  
        //是否24小时制
        
        
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hour = sdf.format(new Date());
        
        Integer h = -1;
		if(hour!=null)
		{
			h= Integer.parseInt(hour);
		}
        
        
        if(strTimeFormat!=null && strTimeFormat.equals("24"))
        {
        	Log.i("slx","24小时制");
        	// Night runs from 18:00 through 06:59, e.g. 06:30 gives 0 and 07:00 gives 1.
        	if((h>=18 && h<=23) || (h>=0 && h<=6))
        	{
        		flag = 0;
        	}
        	else
        	{
        		flag = 1;
        	}
        }
        else
        {
        	Calendar c = Calendar.getInstance();
        	
        	// AM_PM is 0 before noon. With h still in 24-hour form, the AM branch treats hours 1–6
        	// as night and the PM branch treats 18–23 as night, e.g. 19:00 is PM with h = 19,
        	// giving 0.
        	int k = c.get(Calendar.AM_PM);//得到是上午还是下午
        	String subTitle = "";
        	if(k==0)
        	{
        		subTitle +="AM";//上午
        		if(h>=1 && h<=6)
        		{
        			flag = 0;
        		}
        		else
        		{
        			flag = 1;
        		}
        	}
        	else
        	{
        		subTitle +="PM";//下午
        		//h为24小时制的小时数
        		if(h>=18 && h<=23)
        		{
        			flag = 0;
        		}
        		else
        		{
        			flag = 1;
        		}
        	}
        	
        	Log.i("slx", "12小时制现在是："+subTitle);
			
        }
        return flag;
	}
	
	
}
