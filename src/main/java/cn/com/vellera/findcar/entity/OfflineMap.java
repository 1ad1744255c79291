package cn.com.vellera.findcar.entity;

import java.io.Serializable;

/** 
 * 离线地图更新实体.
 */
public class OfflineMap implements Serializable{
	
	/** 地图序列号 */
	private String MapSerial;
	
	/** 地图版本号 */
	private String MapVersion;
	
	/** 地图图片路径 */
	private String ImageFile;
	
	/** 地图配置文件路径 */
	private String ConfigFile;
	
	/** 更新时间 */
	private String UpdateDate;
	
	/** 离当前时间 */
	private String SystemDate;
	
	/** 地图名称 */
	private String MapTitle;
	
	/** 所在国家地区 */
	private String Country;
	
	/** 是否下载标识,默认为false 下载后为true */
	private boolean isStorage = false;
	
	/** 是否更新标识.默认为false,更新的本地版本低于应用版本为true*/
	private boolean isUpdate = false;
	
	/** 是否选中状态. */
	private boolean isChecked;
	
	/** 
	 * state = 1 表示版本一致, state = 2 表示版本不同.
	 */
	private int state = 0;
	/** 
	 * @return the state
	 */
	public int getState() {
		// Starts at 0 and stays 0 until DBUtils.findOfflineMapList finds a cached row with the
		// same title. Then 1 means the same version and 2 means a different one.
		return this.state;
	}
	
	/**
	 * There is no range check, so any int is stored as given.
	 */
	public void setState(int state){
		this.state = state;
	}
	/** 
	 * @return the isUpdate
	 */
	public boolean isUpdate() {
		// Starts as false. Nothing in this class sets it except setUpdate.
		return isUpdate;
	}
	/** 
	 * @param isUpdate the isUpdate to set
	 */
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	/** 
	 * @return the isStorage
	 */
	public boolean isStorage() {
		// Starts as false. Nothing in this class sets it except setStorage.
		return isStorage;
	}
	/** 
	 * @param isStorage the isStorage to set
	 */
	public void setStorage(boolean isStorage) {
		this.isStorage = isStorage;
	}
	/** 
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/** 判断是否需要更新的数据本地更新数据    */
	private String isCheckedData = "0";

	/** 
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/** 
	 * @return the mapSerial
	 */
	public String getMapSerial() {
		// The class is Serializable with default serialization, so renaming or retyping any field
		// changes its serialized form. Copies written earlier may then fail to read back.
		return MapSerial;
	}
	/** 
	 * @param mapSerial the mapSerial to set
	 */
	public void setMapSerial(String mapSerial) {
		MapSerial = mapSerial;
	}
	/** 
	 * @return the mapTitle
	 */
	public String getMapTitle() {
		return MapTitle;
	}
	/** 
	 * @param mapTitle the mapTitle to set
	 */
	public void setMapTitle(String mapTitle) {
		MapTitle = mapTitle;
	}
	/** 
	 * @return the mapVersion
	 */
	public String getMapVersion() {
		return MapVersion;
	}
	/** 
	 * @param mapVersion the mapVersion to set
	 */
	public void setMapVersion(String mapVersion) {
		MapVersion = mapVersion;
	}
	/** 
	 * @return the imageFile
	 */
	public String getImageFile() {
		return ImageFile;
	}
	/** 
	 * @param imageFile the imageFile to set
	 */
	public void setImageFile(String imageFile) {
		ImageFile = imageFile;
	}
	/** 
	 * @return the configFile
	 */
	public String getConfigFile() {
		return ConfigFile;
	}
	/** 
	 * @param configFile the configFile to set
	 */
	public void setConfigFile(String configFile) {
		ConfigFile = configFile;
	}
	/** 
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return UpdateDate;
	}
	/** 
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	/** 
	 * @return the systemDate
	 */
	public String getSystemDate() {
		return SystemDate;
	}
	/** 
	 * @param systemDate the systemDate to set
	 */
	public void setSystemDate(String systemDate) {
		SystemDate = systemDate;
	}
	/** 
	 * @return the country
	 */
	public String getCountry() {
		return Country;
	}
	/** 
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		Country = country;
	}
	
	
	
}
