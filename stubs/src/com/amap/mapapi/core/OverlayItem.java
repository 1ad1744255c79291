/*
 * Stand-in for OverlayItem of the old AMap map SDK (com.amap.mapapi), which the AMap jars the
 * registry serves no longer have. A titled point with an optional marker. Subclasses read and
 * write the protected fields and parcel them in the order point (writeValue), title, snippet,
 * which writeToParcel and the Parcel constructor keep. Only the members the app calls.
 */
package com.amap.mapapi.core;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class OverlayItem implements Parcelable {
	protected GeoPoint mPoint;
	protected String mTitle;
	protected String mSnippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
	}

	public OverlayItem(Parcel in) {
		mPoint = (GeoPoint) in.readValue(GeoPoint.class.getClassLoader());
		mTitle = in.readString();
		mSnippet = in.readString();
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	/** The marker set on this item, or null (the overlay then draws its own). */
	public Drawable getMarker() {
		return marker;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(mPoint);
		out.writeString(mTitle);
		out.writeString(mSnippet);
	}
}
