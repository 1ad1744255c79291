/*
 * A recommended parking lot that moves between Android components as a Parcelable. writeToParcel
 * writes eight String fields to a Parcel, and CREATOR reads them back through the private
 * constructor.
 */
package cn.com.vellera.map.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索推荐的一个停车场：编号 ID、名称 MC、空车位 KCW、白天价格 BTJG、距离 JL、纬度 WD、经度 JD、
 * 空车位状态图片名 KCWZT．
 */
public class ResultListEntity implements Parcelable {
	private String ID, MC, KCW, BTJG, JL, WD, JD, KCWZT;

	public ResultListEntity() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A Parcel has no field names, so adding or
	 * moving a field in one method but not the other shifts every later value into the wrong
	 * field.
	 */
	private ResultListEntity(Parcel in) {
		ID = in.readString();
		MC = in.readString();
		KCW = in.readString();
		BTJG = in.readString();
		JL = in.readString();
		WD = in.readString();
		JD = in.readString();
		KCWZT = in.readString();
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling, so renaming
	 * it stops unparceling from working.
	 */
	public static final Parcelable.Creator<ResultListEntity> CREATOR = new Parcelable.Creator<ResultListEntity>() {
		@Override
		public ResultListEntity createFromParcel(Parcel source) {
			return new ResultListEntity(source);
		}

		@Override
		public ResultListEntity[] newArray(int size) {
			return new ResultListEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null and readString returns null, so unset fields survive the round
		// trip.
		dest.writeString(ID);
		dest.writeString(MC);
		dest.writeString(KCW);
		dest.writeString(BTJG);
		dest.writeString(JL);
		dest.writeString(WD);
		dest.writeString(JD);
		dest.writeString(KCWZT);
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getMC() {
		return MC;
	}

	public void setMC(String MC) {
		this.MC = MC;
	}

	public String getKCW() {
		return KCW;
	}

	public void setKCW(String KCW) {
		this.KCW = KCW;
	}

	public String getBTJG() {
		return BTJG;
	}

	public void setBTJG(String BTJG) {
		this.BTJG = BTJG;
	}

	public String getJL() {
		return JL;
	}

	public void setJL(String JL) {
		this.JL = JL;
	}

	public String getWD() {
		return WD;
	}

	public void setWD(String WD) {
		this.WD = WD;
	}

	public String getJD() {
		return JD;
	}

	public void setJD(String JD) {
		this.JD = JD;
	}

	public String getKCWZT() {
		return KCWZT;
	}

	public void setKCWZT(String KCWZT) {
		this.KCWZT = KCWZT;
	}
}
