/*
 * Parcelable map overlay item for a place, whose equality and hash depend on name alone.
 * writeToParcel writes the base point, title and snippet, then the extra fields. The Parcel
 * constructor hands the parcel to super first and then reads the same fields in the same order, so
 * the two lists must change together.
 */
package com.cn.zallenex;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

public class ParkItem extends OverlayItem implements Parcelable
{	
	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ParkItemCreator();
	
	public ParkItem(Parcel parcel)
	{		
		// This must consume exactly the point, title and snippet written first by writeToParcel;
		// otherwise every field read below is misaligned.
		super(parcel);
		
		// The read order mirrors writeToParcel. note is not in the parcel, so it is null after
		// unparceling.
		name = parcel.readString();
		address = parcel.readString();
		category = parcel.readInt();
		capacity = parcel.readInt();
		phone = parcel.readString();
		distance = parcel.readDouble();
		
		photoUrl = parcel.readString();
		openTime = parcel.readString();
		priceInfo = parcel.readString();
		website = parcel.readString();
		
		freeSpaces = parcel.readInt();
	}
	
	public ParkItem(String pName, GeoPoint pPoint, String pTitle, String pSnippet)
	{
		super(pPoint, pTitle, pSnippet);
		// Only name is set here; the other fields keep their Java defaults, such as null, 0 and
		// 0.0.
		name = pName;
	}
	
	private String name;
		
	public String getName()
	{
		return name;
	}
	
	private int category;
	public int getCategory()
	{
		return category;
	}
	public void setCategory(int pCategory)
	{
		category = pCategory;
	}

	private String address;
	public String getAddress()
	{
		return address;
	}
	public void setAddress(String pAddress)
	{
		address = pAddress;
	}
	
	private int capacity;
	public int getCapacity()
	{
		return capacity;
	}
	public void setCapacity(int capacity)
	{
		this.capacity = capacity;
	}
	
	
	private String phone;
	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String pPhone)
	{
		phone = pPhone;
	}
	
	private double distance;
	public double getDistance()
	{
		return distance;
	}
	public void setDistance(double distance)
	{
		this.distance = distance;
	}
	
	
	private String photoUrl;  	
	public String getPhotoUrl()
	{
		return photoUrl;
	}
	public void setPhotoUrl(String pPhotoUrl)
	{
		photoUrl = pPhotoUrl;
	}
	
	
	private int freeSpaces;
	public int getFreeSpaces()
	{
		return freeSpaces;
	}
	public void setFreeSpaces(int freeSpaces)
	{
		this.freeSpaces = freeSpaces;
	}
	
	
	private String openTime;
	public String getOpenTime()
	{
		return openTime;
	}
	public void setOpenTime(String openTime)
	{
		this.openTime = openTime;
	}
	
	private String priceInfo;
	public String getPriceInfo()
	{
		return priceInfo;
	}
	public void setPriceInfo(String priceInfo)
	{
		this.priceInfo = priceInfo;
	}	
	
	private String website;
	public String getWebsite()
	{
		return website;
	}
	public void setWebsite(String website)
	{
		this.website = website;
	}
	
	private String note;
	public String getNote()
	{
		return note;
	}	
	
	@Override
	public String toString()
	{
		// Returns the base title, not name.
		return mTitle;
	}
	
	@Override
	public int hashCode()
	{
		// Hashes name alone, matching equals; a null name throws a NullPointerException here.
		return name.hashCode();
	}
	
	@Override
	public boolean equals(Object another)
	{
		if(another == null)
			return false;
		// Comparing exact classes means an instance of a subclass never equals a plain ParkItem.
		if(another.getClass() != this.getClass())
			return false;	
		
		ParkItem anotherItem = (ParkItem)another;
		// Two items with the same name are equal even at different points, so hash-based sets keep
		// only one of them.
		return (this.name == null ? anotherItem.name == null : this.name.equals(anotherItem.name));
	}

	@Override
	public int describeContents() 
	{
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag)
	{
		parcel.writeValue(mPoint);
		parcel.writeString(mTitle);
		parcel.writeString(mSnippet);
		
		parcel.writeString(name);
		parcel.writeString(address);
		parcel.writeInt(category);
		parcel.writeInt(capacity);
		parcel.writeString(phone);
		parcel.writeDouble(distance);
		
		parcel.writeString(photoUrl);
		parcel.writeString(openTime);
		parcel.writeString(priceInfo);
		parcel.writeString(website);
		
		parcel.writeInt(freeSpaces);
	}
}
