/*
 * A map marker for one park that also carries its detail fields and can be put in an Intent or
 * Bundle through Parcelable. The parcel holds the three marker values followed by the fields in
 * one fixed order. writeToParcel writes that order and the Parcel constructor reads it back. The
 * two must change together, because a reader that is off by one field reads every later value from
 * the wrong place.
 */
package cn.com.vellera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

/**
 * 停车场详情（CS_ParkDetail.php 的 List）对应的地图标注，按 ParkItemIcon 的写法加上详情字段．
 */
public class ParkItem extends OverlayItem implements Parcelable
{
	private String id;
	private String state;
	private int state_falg;

	// 总车位
	private int pCount;
	// 待租车位
	private int tCount;
	private String tType;
	private String imgUrl;
	private double dPrice;
	private String dPriceDay;
	private String dPriceNight;
	private String dOpenTime;
	private String dCloseTime;

	/**
	 * Sets only the marker values and id; every other field stays at its default (null or 0) until
	 * a setter fills it.
	 */
	public ParkItem(String id, GeoPoint point, String title, String snippet)
	{
		super(point, title, snippet);
		this.id = id;
	}

	/**
	 * After super(in) has read point, title and snippet, the fields are read in the order
	 * writeToParcel writes them.
	 */
	public ParkItem(Parcel in)
	{
		super(in);
		id = in.readString();
		state = in.readString();
		state_falg = in.readInt();
		pCount = in.readInt();
		tCount = in.readInt();
		tType = in.readString();
		imgUrl = in.readString();
		dPrice = in.readDouble();
		dPriceDay = in.readString();
		dPriceNight = in.readString();
		dOpenTime = in.readString();
		dCloseTime = in.readString();
	}

	/**
	 * Parcelable requires this public static field named CREATOR; createFromParcel rebuilds the
	 * object through the Parcel constructor.
	 */
	public static final Parcelable.Creator<ParkItem> CREATOR = new Parcelable.Creator<ParkItem>()
	{
		@Override
		public ParkItem createFromParcel(Parcel source)
		{
			return new ParkItem(source);
		}

		@Override
		public ParkItem[] newArray(int size)
		{
			return new ParkItem[size];
		}
	};

	@Override
	public int describeContents()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// These first three must match, in this order, what super(in) reads.
		parcel.writeValue(mPoint);
		parcel.writeString(mTitle);
		parcel.writeString(mSnippet);
		parcel.writeString(id);
		parcel.writeString(state);
		parcel.writeInt(state_falg);
		parcel.writeInt(pCount);
		parcel.writeInt(tCount);
		parcel.writeString(tType);
		parcel.writeString(imgUrl);
		parcel.writeDouble(dPrice);
		parcel.writeString(dPriceDay);
		parcel.writeString(dPriceNight);
		parcel.writeString(dOpenTime);
		parcel.writeString(dCloseTime);
	}

	public String getId()
	{
		return id;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public int getState_falg()
	{
		return state_falg;
	}

	public void setState_falg(int state_falg)
	{
		this.state_falg = state_falg;
	}

	public void setpCount(int pCount)
	{
		this.pCount = pCount;
	}

	public int gettCount()
	{
		return tCount;
	}

	public void settCount(int tCount)
	{
		this.tCount = tCount;
	}

	public void settType(String tType)
	{
		this.tType = tType;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setdPrice(double dPrice)
	{
		this.dPrice = dPrice;
	}

	public String getdPriceDay()
	{
		return dPriceDay;
	}

	public void setdPriceDay(String dPriceDay)
	{
		this.dPriceDay = dPriceDay;
	}

	public void setdPriceNight(String dPriceNight)
	{
		this.dPriceNight = dPriceNight;
	}

	public void setdOpenTime(String dOpenTime)
	{
		this.dOpenTime = dOpenTime;
	}

	public void setdCloseTime(String dCloseTime)
	{
		this.dCloseTime = dCloseTime;
	}
}
