/*
 * Carries the school-bus data reply; read Data only when Errorcode is 0.
 */
package com.example.info;

import java.util.List;

/**
 * School-bus data reply; Errorcode 0 = success.
 */
public class RMBusInfo
{

	private int Errorcode;
	private List<RMBusInfoDtail> Data;

	public int getErrorcode()
	{
		return Errorcode;
	}

	public List<RMBusInfoDtail> getData()
	{
		return Data;
	}

}
