package com.example.info;

/**
 * Version check reply; EditionExp null = no newer version.
 */
public class UpdateInfo
{

	private String EditionNum;
	private String EditionExp;
	private String UrlStr;

	public String getEditionNum()
	{
		return EditionNum;
	}

	public String getEditionExp()
	{
		return EditionExp;
	}

	public String getUrlStr()
	{
		return UrlStr;
	}

}
