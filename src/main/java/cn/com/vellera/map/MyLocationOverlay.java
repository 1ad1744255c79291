/*
 * Draws the user's position on an AMap MapView as an accuracy circle plus a blinking, rotated
 * direction chevron. Location data comes from the Baidu LocationClient and coordinates held
 * statically in ParkApplication. enableMyLocation starts that client, a blink timer, the
 * orientation sensor and a repeating compass task on mHandler. disableMyLocation and onDestroy
 * stop the same pieces. The sensor listener writes mTargetDirection and the timer flips the blink
 * flags and invalidates the map; draw reads both, together with ParkApplication's fields, on each
 * frame.
 */
package cn.com.vellera.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateInterpolator;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.Projection;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class MyLocationOverlay extends Overlay {
    /**
     * Set by runOnFirstFix and started on a new thread from draw.
     */
    private Runnable runnableFirstFixed = null;     //首次回调事件
	private MapView mMapView=null;
	private Context mContext = null;
	private boolean isFirstFix = true;	
	
	//GPS图标闪烁绘制定时器
	private Timer timerDrawGPS;
	/**
	 * Flipped in opposite directions by the blink timer; draw picks the "off" bitmap when
	 * bGpsSharp is true and the "on" bitmap otherwise.
	 */
	private boolean bGpsSharp = false;
	private boolean bGpsNormal = true;
	
	private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    private final Paint mPaint = new Paint();
	private final Paint mCirclePaint = new Paint(); 
	private Bitmap gps_direction_off,gps_direction_on;
	private float mScale;
	private float gps_direction_CENTER_X,gps_direction_CENTER_Y;
	private float mDirection;
	private float mTargetDirection;
	private AccelerateInterpolator mInterpolator; 
	private Point mMapCoords = new Point() ;  
	protected boolean mFollow = false; 
	protected boolean mDrawAccuracyEnabled = true;

	/**
	 * Rotation in degrees applied to the chevron in draw, recomputed on every draw that has a
	 * location.
	 */
	private float mAzimuth=-1;
	private final LinkedList<Runnable> mRunOnFirstFix=new LinkedList<Runnable>();
	
	int level = 0;
	float  bearings = 0;
	long lastTime = 0;
	long lastLevelTime = 0;

	private int updateTime = 2000;   //位置更新时间
	private int updateTimeGpsTimer = 2000;
	private int updateTimeDirect = 2000; //罗盘即时刷新时间
	/**
	 * Largest step, in degrees, the compass task allows toward the target heading per run.
	 */
	private final float MAX_ROATE_DEGREE = 1.0f;
    protected final Handler mHandler;
    private Handler handler = new Handler(){
		public void handleMessage(Message msg){
		}
	};
	
	//判断是否有网络连接
    private boolean isNetworkConnected() {  
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    } 
	
    //百度
	public LocationClient mLocation = null;

	//上次处理方向传感器数据的时间
	long timeSensor = 0;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param mapView
	 */
	public MyLocationOverlay(Context context,MapView mapView) {
		mHandler = new Handler();
        mMapView =  mapView;
        mContext = context;
        
    	mCirclePaint.setARGB(0, 100, 100, 255);
		mCirclePaint.setAntiAlias(true);
		gps_direction_off = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.gps_direction_chevron_off)).getBitmap();
		gps_direction_on = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.gps_direction_chevron_on)).getBitmap();
		mScale = context.getResources().getDisplayMetrics().density;
		// Half the bitmap size minus 0.5, so the chevron's centre lands on the position pixel;
		// getWidth()/2 is integer division, e.g. width 41 gives 20 - 0.5 = 19.5.
		gps_direction_CENTER_X = (gps_direction_off.getWidth() / 2) -0.5f;
		gps_direction_CENTER_Y = (gps_direction_off.getHeight() / 2) -0.5f;
		mDirection = 0;
		mTargetDirection = 0;
		mInterpolator = new AccelerateInterpolator();

		// The client is shared through ParkApplication, and setLocationOption below needs it to be
		// assigned first.
		mLocation = ParkApplication.mLocation; 
		System.out.println("setuplocation<<<<");
		//设置百度定位参数
		setLocationOption();
	}
    
	@Override 
	public boolean onTap(GeoPoint p, MapView map) {
		return super.onTap(p, map);

	}
		
    /**
     * Replaces any earlier runnable; only the latest one is run by draw.
     */
    public boolean runOnFirstFix(Runnable runnable) {
            runnableFirstFixed =  runnable;        
            return true;
    }
    
	/**
	 * 开始获取位置及方向
	 * 
	 * @return
	 */
	public boolean enableMyLocation() {
		
		boolean result = false;
    	//百度定位启动
		mLocation.start();
		System.out.println("startlocation<<<<");
        
		//设置gps定时器刷新
		if (!HasGpsTimer())
			StartGPSTimer(updateTimeGpsTimer);
		
		//开启方向传感器，注册事件后启动方向指针绘制
		mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);

        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        
        // On devices without an orientation sensor, neither the listener nor the compass task is
        // started, and the chevron then keeps the last mTargetDirection.
        if(mOrientationSensor != null){
        	mSensorManager.registerListener(mOrientationSensorEventListener, mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
        	// Removing before posting leaves only one pending compass task after repeated enable
        	// calls.
        	mHandler.removeCallbacks(mCompassViewUpdater);
        	mHandler.postDelayed(mCompassViewUpdater, 1000);
        }
        
		return result;
	}

	/**
	 * 停止获取位置及方向
	 */
	public void disableMyLocation(){
		// Also clears timerDrawGPS, so a later enableMyLocation can start a new timer.
		FinishGPSTimer();
		mHandler.removeCallbacks(mCompassViewUpdater);
    	if (mLocation != null)
    		mLocation.stop();	//百度定位停止   
    	
    	if(mOrientationSensor != null){
    		mSensorManager.unregisterListener(mOrientationSensorEventListener);
    	}
			
	}
	
    protected   void   onDestroy(){
    	FinishGPSTimer();
    	mHandler.removeCallbacks(mCompassViewUpdater);
    	if (mLocation != null)
    		mLocation.stop();	//百度定位停止   
    	if(mOrientationSensor != null){
    		mSensorManager.unregisterListener(mOrientationSensorEventListener);
    	}
         
    }
	
	/**
	 * Asks the client for a fresh fix but returns the coordinates already stored in
	 * ParkApplication. Degrees are scaled to microdegrees, e.g. 31.2 becomes 31200000.
	 */
	public GeoPoint getMyLocation() {
		
		if (mLocation == null){
			System.out.println("getMyLocation<<<<null");
			return null;
		}
		
		//百度定位
		mLocation.requestLocation();

		GeoPoint p = null;
		// A latitude of zero or below is treated as no fix yet and yields null.
		if (ParkApplication.mLat > 0){
			p = new GeoPoint((int) (ParkApplication.mLat * 1E6), (int) (ParkApplication.mLon * 1E6));
		}
		
		
		return p;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);//调用父类draw方法，保证原有图层功能不受影响 
		
    	// Nothing of the overlay's own is drawn while the main tab is hidden, although the blink
    	// timer keeps invalidating.
    	if (!ParkApplication.isMainTabVisible){
    		return;
    	}
    	
    	Projection pj = mapView.getProjection();//获取地图投影类
		
    	if (mLocation != null && ParkApplication.bdLocation != null && ParkApplication.isLocationed){

			// The first-fix runnable runs on the first located draw and again on every later draw
			// while the map has not been clicked.
			if (isFirstFix || !ParkApplication.isMapClicked){
				new Thread(runnableFirstFixed).start();
				isFirstFix = false;
			}
			
			//将地理坐标转换成屏幕coordinates
			mMapCoords = pj.toPixels(new GeoPoint((int) (ParkApplication.mLat * 1E6),
	    		(int) (ParkApplication.mLon* 1E6)), null);
			
			//可视图上应该表现的精确标志尺寸，按照百度地址的定位描述
			//精度圈描述
			float radius = pj.metersToEquatorPixels(ParkApplication.mRadius);
			
			
			// Above 1 m/s, the heading reported by the location fix is used. Otherwise the compass
			// target is used, negated to undo the negation in the sensor listener, plus 90 degrees
			// in landscape.
			if (ParkApplication.bdLocation != null && ParkApplication.bdLocation.hasSpeed() && ParkApplication.bdLocation.getSpeed() > 1){
				mAzimuth = ParkApplication.bdLocation.getDerect();
			}
			else{
				if (ParkApplication.isLandscape){
					mAzimuth = -mTargetDirection + 90;
				}
				else{
					mAzimuth = -mTargetDirection;
				}
			}

          /*----------- 绘制精度外圈 -----------*/
			mCirclePaint.setAntiAlias(true);//设置抗锯齿
			
			//绘制一个透明的精度圈
            mCirclePaint.setARGB(35, 131, 182, 222);
            // setAlpha overrides the alpha given to setARGB, so the fill is drawn at alpha 50 and,
            // below, the border at 150.
            mCirclePaint.setAlpha(50);
            mCirclePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mMapCoords.x, mMapCoords.y, radius, mCirclePaint);
 
            //绘制精度圈边框
            mCirclePaint.setARGB(225, 131, 182, 222);
            mCirclePaint.setAlpha(150);
            mCirclePaint.setStyle(Paint.Style.STROKE);           
            canvas.drawCircle(mMapCoords.x, mMapCoords.y, radius, mCirclePaint);

			// The rotation is saved and restored so it affects only the chevron and not what other
			// overlays draw later.
			canvas.save();
			canvas.rotate(mAzimuth, mMapCoords.x, mMapCoords.y);
			
            if (bGpsSharp){
    			if (canvas  != null && gps_direction_off != null){
    				canvas.drawBitmap(gps_direction_off, mMapCoords.x -  gps_direction_CENTER_X, mMapCoords.y - gps_direction_CENTER_Y , mPaint);
    			}
			}
			else{
				if (canvas  != null && gps_direction_on != null){
					canvas.drawBitmap(gps_direction_on, mMapCoords.x -  gps_direction_CENTER_X, mMapCoords.y - gps_direction_CENTER_Y , mPaint);
				}
			}

			canvas.restore();
    	}
		
	}
	
    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {	
		@Override
		public void onSensorChanged(SensorEvent e) {
			// Sensor events closer than 500 ms to the last handled one are dropped.
			if ((System.currentTimeMillis() - timeSensor) >500){
				// Negated and normalised: an azimuth of 30 gives -30, then (-30 + 720) % 360 =
				// 330.
				float direction = e.values[SensorManager.DATA_X] * -1.0f;
				mTargetDirection = normalizeDegree(direction);
				timeSensor = System.currentTimeMillis();	
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	};
	
	protected Runnable mCompassViewUpdater = new Runnable() {
		@Override
		public void run() {
			if (mDirection != mTargetDirection) {  
				
                // calculate the short routine
                float to = mTargetDirection;
                // Wraps the target by 360 so the step takes the shorter way: target 350 against
                // current 10 gives 340 > 180, so to = -10 and the distance is -20, clamped to -1.
                if (to - mDirection > 180) {
                    to -= 360 ;
                } else if (to - mDirection < -180) {
                    to += 360 ;
                }
                
                float distance_to = to - mDirection;
				if (Math.abs(distance_to) > MAX_ROATE_DEGREE) 
				{
					distance_to = distance_to>0? MAX_ROATE_DEGREE:(-1.0f*MAX_ROATE_DEGREE); 
					                
				}
			} 
			// Reposts itself, so the task repeats every updateTimeDirect ms until removeCallbacks
			// is called.
			mHandler.postDelayed(mCompassViewUpdater, updateTimeDirect);		 
		}
	};
	
	/**
	 * Every call creates a new Timer. The first tick runs at once, then one every interval ms.
	 */
	public void StartGPSTimer(long interval) {
		
		timerDrawGPS = new Timer();
		timerDrawGPS.schedule(new TimerTask() {		
			public void run() {
				if (bGpsNormal){
					bGpsNormal = false;
					bGpsSharp = true;
				}else{
					bGpsNormal = true;
					bGpsSharp = false;
				}
			    // postInvalidate is used because TimerTask runs off the UI thread; the redraw then
			    // shows the other bitmap.
			    mMapView.postInvalidate();
			}
		}, 0, interval);// 每interval毫秒更新一次地图GPS标示 
	}
    
    public void FinishGPSTimer() {
	  if (timerDrawGPS != null) {
		  timerDrawGPS.cancel();
		  timerDrawGPS.purge();
		  timerDrawGPS = null;
	    }
	}	
	

	public boolean HasGpsTimer() {
		if (timerDrawGPS != null)
			return true;
		else
			return false;
	}
	
	private float normalizeDegree(float degree) { 
		// Adding 720 keeps the dividend non-negative for inputs of -720 or more, giving a result
		// in [0, 360).
		return (degree + 720) % 360; 
	} 
	
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开GPS
		option.setCoorType("bd09ll");	        //返回的定位结果是百度经纬度，默认值gcj02
		// The client reports fixes every 2000 ms, in Baidu's bd09ll latitude/longitude with GPS
		// given priority.
		option.setScanSpan(2000);              //设置扫描间隔，单位是毫秒
		option.disableCache(false);
		option.setAddrType("detail");           //返回的定位结果包含地址信息
		option.setProdName("201305191515");
		option.setServiceName("com.baidu.location.service_v201305191515");
        option.setPriority(LocationClientOption.GpsFirst);
        mLocation.setLocOption(option);
        System.out.println("setlocationoption<<<");
	}

	/**
	 * matches() requires the whole string to consist of ASCII digits.
	 */
	protected  boolean isNumeric(String str){ 
        Pattern pattern = Pattern.compile("[0-9]*"); 
        return pattern.matcher(str).matches(); 
     } 
	 
}
