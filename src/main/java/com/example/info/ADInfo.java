package com.example.info;

import java.util.List;

/**
 * Advert reply: the success flag and the entries.
 */
public class ADInfo
{

	private boolean Success;
	private List<ADDateInfo> Data;

	public boolean isSuccess()
	{
		return Success;
	}

	public List<ADDateInfo> getData()
	{
		return Data;
	}

}
