/*
 * Describes an IC-card recharge point by its name, its address text and a PositionInfo.
 */
package com.example.info;

/**
 * An IC-card recharge point.
 */
public class ICInfo
{

	private String ICPosName;
	private String Address;
	private PositionInfo ICPosition;

	public String getICPosName()
	{
		return ICPosName;
	}

	public String getAddress()
	{
		return Address;
	}

	public PositionInfo getICPosition()
	{
		return ICPosition;
	}

}
