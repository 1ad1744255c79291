/*
 * Hands each parcel to ParkItem's Parcel constructor and makes arrays of type ParkItem[], so typed
 * array casts succeed.
 */
package com.cn.zallenex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ParkItem objects from a Parcel.
 */
public class ParkItemCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return new ParkItem(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new ParkItem[size];
	}
}
