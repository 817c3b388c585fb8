/*
 * Mutable row of the favourite-plan table, holding start and end texts, a memo for the plan and
 * one memo for each end.
 */
package com.example.info;

/**
 * Row of table FavouritePlan.
 */
public class RoutePlanInfoSQL
{

	/**
	 * Every field has a setter, so a row object is created empty and then filled column by column.
	 */
	private String Start;
	private String End;
	private String PlanMemo;
	private String StartMemo;
	private String EndMemo;

	public String getStart()
	{
		return Start;
	}

	public void setStart(String Start)
	{
		this.Start = Start;
	}

	public String getEnd()
	{
		return End;
	}

	public void setEnd(String End)
	{
		this.End = End;
	}

	public String getPlanMemo()
	{
		return PlanMemo;
	}

	public void setPlanMemo(String PlanMemo)
	{
		this.PlanMemo = PlanMemo;
	}

	public String getStartMemo()
	{
		return StartMemo;
	}

	public void setStartMemo(String StartMemo)
	{
		this.StartMemo = StartMemo;
	}

	public String getEndMemo()
	{
		return EndMemo;
	}

	public void setEndMemo(String EndMemo)
	{
		this.EndMemo = EndMemo;
	}

}
