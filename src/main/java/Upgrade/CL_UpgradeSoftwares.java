package Upgrade;

import java.nio.file.Files;
import java.nio.file.Paths;

public class CL_UpgradeSoftwares
{
	// Version read from the last downloaded version file
	public static String VERSIONUPGRADE = "";

	/**
	 * 
	 * True when the version in the file is higher than the current one, number by number
	 * 
	 */
	public static boolean versionIsHigher(String _path, String _current)
	{
		try
		{
			VERSIONUPGRADE = Files.readAllLines(Paths.get(_path)).get(0).trim();
			String[] upgrade = VERSIONUPGRADE.split("\\.");
			String[] current = _current.split("\\.");
			for (int i = 0; i < Math.max(upgrade.length, current.length); i++)
			{
				int u = i < upgrade.length ? Integer.parseInt(upgrade[i]) : 0;
				int c = i < current.length ? Integer.parseInt(current[i]) : 0;
				if (u != c)
					return u > c;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
