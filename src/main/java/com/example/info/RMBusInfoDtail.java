package com.example.info;

/**
 * One school bus of the card.
 */
public class RMBusInfoDtail
{

	private String Deviceid;

	public String getDeviceid()
	{
		return Deviceid;
	}

}
