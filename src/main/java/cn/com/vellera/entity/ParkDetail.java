/*
 * Holds the detail record of one car park as a plain mutable bean. Each private field has a
 * matching getter and setter that store and return the value unchanged, with no validation,
 * defaults or derived values. Counts, opening times and every price are kept as text, while the
 * icon colour and the service switches are ints, so any parsing or arithmetic is left to callers.
 * No method depends on another or on call order, and a field never set stays null for Strings and
 * 0 for ints.
 */
package cn.com.vellera.entity;

public class ParkDetail
{
	/**
	 * 图标颜色
	 */
	private int ImgColor;
	/**
	 * 出售车位总数
	 */
	private String count;
	/**
	 * 出售车位剩余
	 */
	private String freeCount;
	/**
	 * 参照物
	 */
	private String landMark;
	/**
	 * 开始营业
	 */
	private String openTime;
	/**
	 * 结束营业
	 */
	private String closeTime;

	/**
	 * 类型
	 */
	private String type;

	/**
	 * 默认价格ABC日间夜间
	 */
	private String priceDefaultA_Day;
	/**
	 * The night field pairs with the day field above. Tiers A, B and C each have one of each, six
	 * fields in all, each read and written independently.
	 */
	private String priceDefaultA_Night;
	private String priceDefaultB_Day;
	private String priceDefaultB_Night;
	private String priceDefaultC_Day;
	private String priceDefaultC_Night;
	/**
	 * 套餐价格ABC月年
	 */
	private String pricePackageA_Month;
	/**
	 * The year value pairs with the month value above, one pair per tier, and no check ties the
	 * two together.
	 */
	private String pricePackageA_Year;
	private String pricePackageB_Month;
	private String pricePackageB_Year;
	private String pricePackageC_Month;
	private String pricePackageC_Year;
	/**
	 * 次卡价格A,B,C
	 */
	private String priceOnlyA;
	/**
	 * These are three independent text fields, one per tier, and like the other prices they are
	 * never parsed here.
	 */
	private String priceOnlyB;
	private String priceOnlyC;
	/**
	 * 价格相关说明
	 */
	private String priceRemarks;
	/**
	 * 是否开通各项服务
	 * 
	 */
	private int isSaleCS;
	/**
	 * These are stored as plain ints with no range check, so the setters accept any value and the
	 * meaning of each number depends on whoever fills this object.
	 */
	private int isSaleYD;
	private int isSaleBY;
	private int isSaleSWXC;
	
	/**
	 * Like the fields above, these three have no constraint on format or content.
	 */
	private String pay_Type;
	private String provideService;
	
	private String park_Desc;

	/**
	 * ImgColor is kept as an int, unlike most other fields, and no range is imposed on it.
	 */
	public int getImgColor()
	{
		return ImgColor;
	}

	public void setImgColor(int imgColor)
	{
		ImgColor = imgColor;
	}
	
	public int getIsSaleCS()
	{
		return isSaleCS;
	}

	public void setIsSaleCS(int isSaleCS)
	{
		this.isSaleCS = isSaleCS;
	}

	public int getIsSaleYD()
	{
		return isSaleYD;
	}

	public void setIsSaleYD(int isSaleYD)
	{
		this.isSaleYD = isSaleYD;
	}

	public int getIsSaleBY()
	{
		return isSaleBY;
	}

	public void setIsSaleBY(int isSaleBY)
	{
		this.isSaleBY = isSaleBY;
	}

	public int getIsSaleSWXC()
	{
		return isSaleSWXC;
	}

	public void setIsSaleSWXC(int isSaleSWXC)
	{
		this.isSaleSWXC = isSaleSWXC;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * count and freeCount are text, so a caller must parse them before comparing them, and nothing
	 * checks that the remaining count stays within the total.
	 */
	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public String getFreeCount()
	{
		return freeCount;
	}

	public void setFreeCount(String freeCount)
	{
		this.freeCount = freeCount;
	}

	public String getLandMark()
	{
		return landMark;
	}

	public void setLandMark(String landMark)
	{
		this.landMark = landMark;
	}

	/**
	 * Opening and closing times are stored as given, with no format enforced and no check that
	 * openTime comes before closeTime.
	 */
	public String getOpenTime()
	{
		return openTime;
	}

	public void setOpenTime(String openTime)
	{
		this.openTime = openTime;
	}

	public String getCloseTime()
	{
		return closeTime;
	}

	public void setCloseTime(String closeTime)
	{
		this.closeTime = closeTime;
	}

	public String getPriceDefaultA_Day()
	{
		return priceDefaultA_Day;
	}

	/**
	 * The parameter names drop the underscore, so the assignment needs no this prefix. The same
	 * holds for every underscore-named setter below.
	 */
	public void setPriceDefaultA_Day(String priceDefaultADay)
	{
		priceDefaultA_Day = priceDefaultADay;
	}

	public String getPriceDefaultA_Night()
	{
		return priceDefaultA_Night;
	}

	public void setPriceDefaultA_Night(String priceDefaultANight)
	{
		priceDefaultA_Night = priceDefaultANight;
	}

	public String getPriceDefaultB_Day()
	{
		return priceDefaultB_Day;
	}

	public void setPriceDefaultB_Day(String priceDefaultBDay)
	{
		priceDefaultB_Day = priceDefaultBDay;
	}

	public String getPriceDefaultB_Night()
	{
		return priceDefaultB_Night;
	}

	public void setPriceDefaultB_Night(String priceDefaultBNight)
	{
		priceDefaultB_Night = priceDefaultBNight;
	}

	public String getPriceDefaultC_Day()
	{
		return priceDefaultC_Day;
	}

	public void setPriceDefaultC_Day(String priceDefaultCDay)
	{
		priceDefaultC_Day = priceDefaultCDay;
	}

	public String getPriceDefaultC_Night()
	{
		return priceDefaultC_Night;
	}

	public void setPriceDefaultC_Night(String priceDefaultCNight)
	{
		priceDefaultC_Night = priceDefaultCNight;
	}

	public String getPricePackageA_Month()
	{
		return pricePackageA_Month;
	}

	public void setPricePackageA_Month(String pricePackageAMonth)
	{
		pricePackageA_Month = pricePackageAMonth;
	}

	public String getPricePackageA_Year()
	{
		return pricePackageA_Year;
	}

	public void setPricePackageA_Year(String pricePackageAYear)
	{
		pricePackageA_Year = pricePackageAYear;
	}

	public String getPricePackageB_Month()
	{
		return pricePackageB_Month;
	}

	public void setPricePackageB_Month(String pricePackageBMonth)
	{
		pricePackageB_Month = pricePackageBMonth;
	}

	public String getPricePackageB_Year()
	{
		return pricePackageB_Year;
	}

	public void setPricePackageB_Year(String pricePackageBYear)
	{
		pricePackageB_Year = pricePackageBYear;
	}

	public String getPricePackageC_Month()
	{
		return pricePackageC_Month;
	}

	public void setPricePackageC_Month(String pricePackageCMonth)
	{
		pricePackageC_Month = pricePackageCMonth;
	}

	public String getPricePackageC_Year()
	{
		return pricePackageC_Year;
	}

	public void setPricePackageC_Year(String pricePackageCYear)
	{
		pricePackageC_Year = pricePackageCYear;
	}

	public String getPriceOnlyA()
	{
		return priceOnlyA;
	}

	public void setPriceOnlyA(String priceOnlyA)
	{
		this.priceOnlyA = priceOnlyA;
	}

	public String getPriceOnlyB()
	{
		return priceOnlyB;
	}

	public void setPriceOnlyB(String priceOnlyB)
	{
		this.priceOnlyB = priceOnlyB;
	}

	public String getPriceOnlyC()
	{
		return priceOnlyC;
	}

	public void setPriceOnlyC(String priceOnlyC)
	{
		this.priceOnlyC = priceOnlyC;
	}

	public String getPriceRemarks()
	{
		return priceRemarks;
	}

	public void setPriceRemarks(String priceRemarks)
	{
		this.priceRemarks = priceRemarks;
	}

	public String getPay_Type()
	{
		return pay_Type;
	}

	public void setPay_Type(String payType)
	{
		pay_Type = payType;
	}

	public String getProvideService()
	{
		return provideService;
	}

	public void setProvideService(String provideService)
	{
		this.provideService = provideService;
	}

	public String getPark_Desc()
	{
		return park_Desc;
	}

	public void setPark_Desc(String parkDesc)
	{
		park_Desc = parkDesc;
	}


	

}
