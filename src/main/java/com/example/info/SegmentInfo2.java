/*
 * Plain holder for six strings: route and segment ids, first and last send times, and a Baidu map
 * id and an Amap id. Each has a getter and a setter, with no checks.
 */
package com.example.info;

public class SegmentInfo2
{

	private String Routeid;

	private String Segmentid;

	/**
	 * All fields start null, and the times are kept as text, so their format is whatever the
	 * caller sets.
	 */
	private String Fstsendtime;

	private String Lstsendtime;

	private String Baidumapid;

	private String Amapid;

	/**
	 * @return Routeid
	 */
	public String getRouteid()
	{
		return Routeid;
	}

	/**
	 * @param Routeid
	 */
	public void setRouteid(String Routeid)
	{
		this.Routeid = Routeid;
	}

	/**
	 * @return Segmentid
	 */
	public String getSegmentid()
	{
		return Segmentid;
	}

	/**
	 * @param Segmentid
	 */
	public void setSegmentid(String Segmentid)
	{
		this.Segmentid = Segmentid;
	}

	/**
	 * @return Fstsendtime
	 */
	public String getFstsendtime()
	{
		return Fstsendtime;
	}

	/**
	 * @param Fstsendtime
	 */
	public void setFstsendtime(String Fstsendtime)
	{
		this.Fstsendtime = Fstsendtime;
	}

	/**
	 * @return Lstsendtime
	 */
	public String getLstsendtime()
	{
		return Lstsendtime;
	}

	/**
	 * @param Lstsendtime
	 */
	public void setLstsendtime(String Lstsendtime)
	{
		this.Lstsendtime = Lstsendtime;
	}

	/**
	 * @return Baidumapid
	 */
	public String getBaidumapid()
	{
		return Baidumapid;
	}

	/**
	 * @param Baidumapid
	 */
	public void setBaidumapid(String Baidumapid)
	{
		this.Baidumapid = Baidumapid;
	}

	/**
	 * @return Amapid
	 */
	public String getAmapid()
	{
		return Amapid;
	}

	/**
	 * @param Amapid
	 */
	public void setAmapid(String Amapid)
	{
		this.Amapid = Amapid;
	}

}
