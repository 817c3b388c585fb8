package com.example.info;

/**
 * One feedback entry of the user, with its answer.
 */
public class FeedBInfo
{

	private String Content;
	private String QueTime;
	private String AnsContent;
	private String AnsTime;

	public String getContent()
	{
		return Content;
	}

	public String getQueTime()
	{
		return QueTime;
	}

	public String getAnsContent()
	{
		return AnsContent;
	}

	public String getAnsTime()
	{
		return AnsTime;
	}

}
