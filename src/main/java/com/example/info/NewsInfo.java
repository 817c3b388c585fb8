package com.example.info;

/**
 * A news item; the read flag is local state and is not part of the JSON.
 */
public class NewsInfo
{

	private String ID;

	private String Title;

	private String Content;

	private String RealeaseTime;

	private transient boolean read;

	public String getID()
	{
		return ID;
	}

	public void setID(String ID)
	{
		this.ID = ID;
	}

	public String getTitle()
	{
		return Title;
	}

	public void setTitle(String Title)
	{
		this.Title = Title;
	}

	public String getContent()
	{
		return Content;
	}

	public void setContent(String Content)
	{
		this.Content = Content;
	}

	public String getRealeaseTime()
	{
		return RealeaseTime;
	}

	public void setRealeaseTime(String RealeaseTime)
	{
		this.RealeaseTime = RealeaseTime;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}

}
