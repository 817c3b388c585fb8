/*
 * Describes one found item: where and when it was picked up, what it is, whom to contact, and
 * whether it has been claimed.
 */
package com.example.info;

/**
 * A found item; IsGet "1" = claimed.
 */
public class LostInfo
{

	private String RouteName;
	private String LostTime;
	private String GoodsName;
	private String GoodsDescribe;
	private String ContactPerson;
	private String Telephone;
	private String AddressInfo;
	/**
	 * Kept as a string; LostListAdapter treats only "1" as claimed.
	 */
	private String IsGet;

	public String getRouteName()
	{
		return RouteName;
	}

	public String getLostTime()
	{
		return LostTime;
	}

	public String getGoodsName()
	{
		return GoodsName;
	}

	public String getGoodsDescribe()
	{
		return GoodsDescribe;
	}

	public String getContactPerson()
	{
		return ContactPerson;
	}

	public String getTelephone()
	{
		return Telephone;
	}

	public String getAddressInfo()
	{
		return AddressInfo;
	}

	public String getIsGet()
	{
		return IsGet;
	}

}
