/*
 * STAND-IN for the vendor's activation server, which can't be reached here.
 * It refuses every request: an installation leaves the count and the maximum at 9999 and an
 * uninstallation answers 9999, the refusal that the callers answer with message 57.
 */
package IP;

public class CL_IP
{
	// Refusal answered by the activation server
	private static final int REFUSED = 9999;

	private static int m_iCount = 0;
	private static int m_iMax = 0;

	public static void install(String _name, String _licence)
	{
		m_iCount = REFUSED;
		m_iMax = REFUSED;
	}

	public static int getCount()
	{
		return m_iCount;
	}

	public static int getMax()
	{
		return m_iMax;
	}

	public static int uninstall(String _name, String _licence)
	{
		return REFUSED;
	}
}
