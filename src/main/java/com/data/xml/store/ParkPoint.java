package com.data.xml.store;

import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;

/**
 * 一个收藏的停车场（旧名字），数据在 ParkCarEntity 中．收藏文件不保存电话、开放时间、城市、区和备注，
 * 这些为 null；X、Y 是收藏时"我的位置"的经度和纬度．
 */
public class ParkPoint {
	public final ParkCarEntity entity;

	public ParkPoint(ParkCarEntity entity) {
		this.entity = entity;
	}

	public String getTitle() {
		return entity.getTitle();
	}

	public String getAddress() {
		return entity.getAddress();
	}

	public double getLat() {
		return entity.getLat();
	}

	public double getLng() {
		return entity.getLon();
	}

	public String getPhone() {
		return null;
	}

	public int getSpaces() {
		return entity.getpCount();
	}

	public int getFreeSpaces() {
		return entity.gettCount();
	}

	public String getOpenTime() {
		return null;
	}

	public String getCloseTime() {
		return null;
	}

	public double getPrice() {
		return entity.getdPrice();
	}

	public String getType() {
		return entity.gettType();
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getNote() {
		return null;
	}

	public String getParkId() {
		return entity.getId();
	}

	public int getStatus() {
		return entity.getState_falg();
	}

	public double getX() {
		return entity.getMy_lon();
	}

	public double getY() {
		return entity.getMy_lat();
	}

	@Override
	public String toString() {
		return getTitle() + " " + getAddress();
	}
}
