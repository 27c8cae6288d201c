package Util;

import Application.CL_Application;

import java.io.File;

public class CL_Path
{
	/**
	 * 
	 * Install folder (user.dir or the -p= argument), ending with a separator
	 * 
	 */
	public static String getDefault()
	{
		String sPath = CL_Application.DEFAULT_JAR;
		if (sPath.endsWith("/") || sPath.endsWith(File.separator))
			return sPath;
		return sPath + File.separator;
	}
}
