/*
 * Gives access to PARAMETERS.XML as NAME/VALUE records. get and set work one value at a time,
 * selectAll lists every record in file order, and makeBak copies the file beside itself. Each call
 * reads the file again, so a set is seen by the next get.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Util.CL_File;
import Util.CL_Path;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 *
 * Parameters of XML/PARAMETERS.XML
 *
 */
public class CL_Parameters
{
	private static final String FILE = "PARAMETERS.XML";

	public static String get(String _name)
	{
		return CL_XMLFile.get(FILE, "NAME", _name, "VALUE");
	}

	public static void set(String _name, String _value)
	{
		CL_XMLFile.set(FILE, _name, _value);
	}

	public static ArrayList<CL_BeanParameter> selectAll()
	{
		ArrayList<CL_BeanParameter> al = new ArrayList<CL_BeanParameter>();
		for (Element record : CL_XMLFile.selectAll(FILE))
			al.add(new CL_BeanParameter(record.getAttribute("NAME"), record.getAttribute("VALUE")));
		return al;
	}

	/**
	 * 
	 * Backup copy of PARAMETERS.XML (PARAMETERS.BAK)
	 * 
	 */
	public static void makeBak()
	{
		// Overwrites any earlier PARAMETERS.BAK; a failed copy is only printed by CL_File and not
		// reported to the caller.
		CL_File.copy(new File(CL_Path.getDefault() + "XML/" + FILE), new File(CL_Path.getDefault() + "XML/" + "PARAMETERS.BAK"));
	}
}
