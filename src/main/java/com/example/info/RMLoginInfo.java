package com.example.info;

/**
 * School-bus login reply; Errorcode 0 = success, Data = session key.
 */
public class RMLoginInfo
{

	private int Errorcode;
	private String Data;

	public int getErrorcode()
	{
		return Errorcode;
	}

	public String getData()
	{
		return Data;
	}

}
