/*
 * STAND-IN for the vendor's licence verification server, which can't be reached here.
 * It always answers that the licence is not OK.
 */
package IP;

public class CL_IP2
{
	public static void verify(String _name, String _licence)
	{
		//Nothing to do: the answer is always not OK
	}

	public static boolean isNotConnected()
	{
		return false;
	}

	public static boolean isExpired()
	{
		return false;
	}

	public static boolean isDeprecated()
	{
		return false;
	}

	public static boolean isNotOK()
	{
		return true;
	}

	public static boolean isOK()
	{
		return false;
	}
}
