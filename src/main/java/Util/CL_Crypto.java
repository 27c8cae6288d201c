package Util;

/**
 *
 * Encoding of the stored values (preferences, LICENCE.XML, BASE)
 *
 */
public class CL_Crypto
{
	/**
	 * 
	 * Encode: each character shifted by the key, written as four hex digits
	 * 
	 */
	public static String cr(String _s, int _key)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
			sb.append(String.format("%04X", (_s.charAt(i) + _key) & 0xFFFF));
		return sb.toString();
	}

	/**
	 * 
	 * Decode a value written by cr
	 * 
	 */
	public static String decr(String _s, int _key)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 4 <= _s.length(); i += 4)
			sb.append((char)(Integer.parseInt(_s.substring(i, i + 4), 16) - _key));
		return sb.toString();
	}

	/**
	 * 
	 * Decode the previous format: each character shifted by the key
	 * 
	 */
	public static String decr2(String _s, int _key)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
			sb.append((char)(_s.charAt(i) - _key));
		return sb.toString();
	}
}
