/*
 * Reads the language list of LANGUAGES.XML into beans, taking the ID, CODE and COUNTRY attributes
 * of each record in file order. Both lookups reread the whole file on every call and return the
 * first match, or null when none matches.
 */
package Application.Model;

import Bean.CL_BeanLanguage;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 *
 * Languages of XML/LANGUAGES.XML; a language's ID is its index in the list
 *
 */
public class CL_Languages
{
	public static ArrayList<CL_BeanLanguage> selectAll()
	{
		ArrayList<CL_BeanLanguage> al = new ArrayList<CL_BeanLanguage>();
		// Integer.parseInt throws NumberFormatException when a record's ID is missing or not a
		// number, which ends the whole listing.
		for (Element record : CL_XMLFile.selectAll("LANGUAGES.XML"))
			al.add(new CL_BeanLanguage(Integer.parseInt(record.getAttribute("ID")), record.getAttribute("CODE"), record.getAttribute("COUNTRY")));
		return al;
	}

	public static CL_BeanLanguage selectByCode(String _code)
	{
		for (CL_BeanLanguage language : selectAll())
			if (language.getCode().equals(_code))
				return language;
		return null;
	}

	public static CL_BeanLanguage selectByID(int _id)
	{
		for (CL_BeanLanguage language : selectAll())
			if (language.getID() == _id)
				return language;
		return null;
	}
}
