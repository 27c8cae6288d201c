package Application.Model;

/**
 *
 * Labels of XML/TRANSLATIONS.XML, one attribute a language code
 *
 */
public class CL_Translations
{
	public static String translateByID(int _id, String _languageCode)
	{
		return CL_XMLFile.get("TRANSLATIONS.XML", "ID", "" + _id, _languageCode);
	}
}
