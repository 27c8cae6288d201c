package Application.Model;

/**
 *
 * XML/PARAMETERS3.XML: the newly shipped parameters, into which the current values are merged
 *
 */
public class CL_Parameters3
{
	public static void updateRecord(String _name, String _value)
	{
		CL_XMLFile.set("PARAMETERS3.XML", _name, _value);
	}
}
