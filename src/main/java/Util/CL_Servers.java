package Util;

import java.util.Random;

public class CL_Servers
{
	private static final String[] SERVERS = { "www.vendor-downloads.example", "www.software-vendor.example" };

	/**
	 * 
	 * One of the download servers, picked at random
	 * 
	 */
	public static String getRandomServer()
	{
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
