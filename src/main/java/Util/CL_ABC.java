package Util;

/**
 *
 * Form of the code that a user types: each digit becomes a letter (0 = A ... 9 = J)
 *
 */
public class CL_ABC
{
	public static String convert(String _s)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _s.length(); i++)
		{
			char c = _s.charAt(i);
			sb.append(Character.isDigit(c) ? (char)('A' + (c - '0')) : c);
		}
		return sb.toString();
	}
}
