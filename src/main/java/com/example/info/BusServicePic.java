/*
 * Describes one charter-bus type with its ID, picture string and descriptive fields, all plain
 * strings filled by field name.
 */
package com.example.info;

/**
 * One charter-bus type with its picture.
 */
public class BusServicePic
{

	private String Bustypeid;
	private String Bustypepic;
	private String Busvoltype;
	private String Buslength;
	private String Chairenum;
	/**
	 * Fields that look numeric, such as Buslength and Chairenum, are strings and need parsing
	 * before any arithmetic.
	 */
	private String Facility;

	public String getBustypeid()
	{
		return Bustypeid;
	}

	public String getBustypepic()
	{
		return Bustypepic;
	}

	public String getBusvoltype()
	{
		return Busvoltype;
	}

	public String getBuslength()
	{
		return Buslength;
	}

	public String getChairenum()
	{
		return Chairenum;
	}

	public String getFacility()
	{
		return Facility;
	}

}
