package Util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class CL_Mac
{
	/**
	 * 
	 * Hardware address of the first interface that has one, in upper-case hex ("" when none)
	 * 
	 */
	public static String getMacAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0 || ni.isLoopback())
					continue;
				StringBuilder sb = new StringBuilder();
				for (byte b : mac)
					sb.append(String.format("%02X", b));
				return sb.toString();
			}
		}
		catch (SocketException e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
