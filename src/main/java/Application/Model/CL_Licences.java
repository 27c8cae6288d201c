/*
 * Reads and writes LICENCE.XML as NAME/VALUE records through CL_XMLFile; get returns "" for an
 * unknown name, and set adds the record when it is absent.
 */
package Application.Model;

/**
 *
 * Encoded licence values of XML/LICENCE.XML
 *
 */
public class CL_Licences
{
	private static final String FILE = "LICENCE.XML";

	public static String get(String _name)
	{
		return CL_XMLFile.get(FILE, "NAME", _name, "VALUE");
	}

	public static void set(String _name, String _value)
	{
		CL_XMLFile.set(FILE, _name, _value);
	}
}
