package Util;

import java.text.SimpleDateFormat;

public class CL_Dateformat
{
	public static SimpleDateFormat getyyyyMMdd()
	{
		return new SimpleDateFormat("yyyyMMdd");
	}
}
