/*
 * Represents one car park as a map overlay item that can be packed into an Android Parcel and
 * rebuilt from it. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, so adding a field means changing both. Identity rests on id alone, and equals and
 * hashCode ignore the position, title and every other field.
 */
package cn.com.vellera.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

public class ParkItemIcon extends OverlayItem implements Parcelable
{
	private String id;
	private String state;
	/**
	 * state is the only field of this class never written to the parcel, so an item rebuilt from
	 * one has state null.
	 */
	private int state_falg;

	// 待租车位
	private int tCount;
	private String dPriceDay;
	private String dPriceNight;
	private String jl;

	public String getJl()
	{
		return jl;
	}

	public void setJl(String jl)
	{
		this.jl = jl;
	}

	public String getdPriceNight()
	{
		return dPriceNight;
	}

	public void setdPriceNight(String dPriceNight)
	{
		this.dPriceNight = dPriceNight;
	}

	public String getdPriceDay()
	{
		return dPriceDay;
	}

	public void setdPriceDay(String dPriceDay)
	{
		this.dPriceDay = dPriceDay;
	}

	public int gettCount()
	{
		return tCount;
	}

	public void settCount(int tCount)
	{
		this.tCount = tCount;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public ParkItemIcon(String id, GeoPoint point, String title, String snippet)
	{
		super(point, title, snippet);
		this.id = id;
	}

	/**
	 * Reads this class's fields after super(in) has run, in the exact order writeToParcel writes
	 * them.
	 */
	public ParkItemIcon(Parcel in)
	{
		super(in);
		id = in.readString();
		state_falg = in.readInt();
		tCount = in.readInt();
		dPriceDay = in.readString();
		dPriceNight = in.readString();
		jl = in.readString();
	}

	public static final Parcelable.Creator<ParkItemIcon> CREATOR = new Parcelable.Creator<ParkItemIcon>()
	{

		@Override
		public ParkItemIcon createFromParcel(Parcel source)
		{
			return new ParkItemIcon(source);
		}

		@Override
		public ParkItemIcon[] newArray(int size)
		{
			return new ParkItemIcon[size];
		}

	};

	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		// The point, title and snippet are written ahead of the subclass fields, matching the
		// super(in) call that comes before the reads in the Parcel constructor.
		parcel.writeValue(mPoint);
		parcel.writeString(mTitle);
		parcel.writeString(mSnippet);
		parcel.writeString(id);
		parcel.writeInt(state_falg);
		parcel.writeInt(tCount);
		parcel.writeString(dPriceDay);
		parcel.writeString(dPriceNight);
		parcel.writeString(jl);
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

	@Override
	public int hashCode()
	{
		// This dereferences id, so id must be non-null before the item is hashed, for example when
		// it is stored in a HashSet.
		return id.hashCode();
	}

	// 按 id 判断是否是相同的停车场
	@Override
	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		else
		{
			ParkItemIcon other = (ParkItemIcon) o;
			return (id == null ? other.id == null : id.equals(other.id));
		}
	}

	@Override
	public String toString()
	{
		return mTitle;
	}

}
