/*
 * Describes a bicycle hire point by name, memo text and a PositionInfo holding latitude and
 * longitude.
 */
package com.example.info;

/**
 * A bicycle hire point.
 */
public class CycleInfo
{

	private String HireCycleName;
	private String HireCycleMemo;
	private PositionInfo HireCyclePosition;

	public String getHireCycleName()
	{
		return HireCycleName;
	}

	public String getHireCycleMemo()
	{
		return HireCycleMemo;
	}

	public PositionInfo getHireCyclePosition()
	{
		return HireCyclePosition;
	}

}
