/*
 * Represents one car wash point as a map overlay item that can be sent through an Android Parcel.
 * writeToParcel and the Parcel constructor share one field order: id, dPrice, xPrice, address,
 * state_falg, Tp, then Dhh. Adding a field therefore means changing both in step. Two items are
 * equal when they have the same class and the same id, whatever their prices or address.
 */
package cn.com.vellera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

public class WashItem extends OverlayItem implements Parcelable
{
	private String id;
	/**
	 * Prices are doubles here, while the car park classes keep prices as text.
	 */
	private double xPrice;
	private double dPrice;
	private String address;
	private String Tp;
	private String Dhh;
	private int state_falg;

	public double getxPrice() {
		return xPrice;
	}

	public void setxPrice(double xPrice) {
		this.xPrice = xPrice;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public WashItem(String id, GeoPoint point, String title, String snippet)
	{
		super(point, title, snippet);
		this.id = id;
	}

	public WashItem(Parcel in)
	{
		super(in);
		id = in.readString();
		dPrice = in.readDouble();
		// dPrice is read before xPrice because writeToParcel writes them in that order. Swapping
		// either side would exchange the two prices.
		xPrice= in.readDouble();
		address = in.readString();
		state_falg = in.readInt();
		Tp = in.readString();
		Dhh = in.readString();
	}

	public static final Parcelable.Creator<WashItem> CREATOR = new Parcelable.Creator<WashItem>()
	{

		@Override
		public WashItem createFromParcel(Parcel source)
		{
			return new WashItem(source);
		}

		@Override
		public WashItem[] newArray(int size)
		{
			return new WashItem[size];
		}

	};

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeValue(mPoint);
		parcel.writeString(mTitle);
		parcel.writeString(mSnippet);
		parcel.writeString(id);
		parcel.writeDouble(dPrice);
		parcel.writeDouble(xPrice);
		parcel.writeString(address);
		parcel.writeInt(state_falg);
		parcel.writeString(Tp);
		parcel.writeString(Dhh);
	}

	public String getId()
	{
		return id;
	}

	public double getdPrice() {
		return dPrice;
	}

	public void setdPrice(double dPrice) {
		this.dPrice = dPrice;
	}

	public int getState_falg()
	{
		return state_falg;
	}

	public void setState_falg(int state_falg)
	{
		this.state_falg = state_falg;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getTp()
	{
		return Tp;
	}

	public void setTp(String tp)
	{
		Tp = tp;
	}

	public String getDhh()
	{
		return Dhh;
	}

	public void setDhh(String dhh)
	{
		Dhh = dhh;
	}

	@Override
	public int hashCode()
	{
		// Like equals, this uses only id. id can only be set by a constructor, and a null one
		// throws here.
		return id.hashCode();
	}

	// 按 id 判断是否是相同的
	@Override
	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		else
		{
			WashItem other = (WashItem) o;
			return (id == null ? other.id == null : id.equals(other.id));
		}
	}

	@Override
	public String toString()
	{
		return mTitle;
	}

}
