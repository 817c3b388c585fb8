/*
 * Pairs the user's request text and time with the answer text and time, all strings filled by
 * field name.
 */
package com.example.info;

/**
 * A lost-item request with its answer.
 */
public class FindInfo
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
