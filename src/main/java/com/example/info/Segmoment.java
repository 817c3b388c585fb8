/*
 * Holds one departure time as the reply's raw SendTime string.
 */
package com.example.info;

/**
 * One departure time.
 */
public class Segmoment
{

	private String SendTime;

	public String getSendTime()
	{
		return SendTime;
	}

}
