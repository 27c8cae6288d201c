/*
 * Copies one file over another, replacing the target. An IOException, such as a missing source, is
 * printed, and the caller is not told.
 */
package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File
{
	/**
	 * 
	 * Copy a file, replacing the target
	 * 
	 */
	public static void copy(File _source, File _target)
	{
		try
		{
			Files.copy(_source.toPath(), _target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
