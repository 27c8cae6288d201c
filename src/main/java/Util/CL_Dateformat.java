package Util;

import Constants.CL_Constants;

import java.text.SimpleDateFormat;

public class CL_Dateformat implements CL_Constants
{
	// A copy of its own for the caller, since a SimpleDateFormat is not shared safely between threads
	public static SimpleDateFormat getyyyyMMdd()
	{
		return (SimpleDateFormat)DATEFORMATyyyyMMdd.clone();
	}
}
