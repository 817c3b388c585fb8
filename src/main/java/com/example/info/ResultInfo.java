/*
 * Carries the device-registration outcome as a single IsSuccess flag.
 */
package com.example.info;

/**
 * Device-registration reply.
 */
public class ResultInfo
{

	private boolean IsSuccess;

	public boolean getIsSuccess()
	{
		return IsSuccess;
	}

}
