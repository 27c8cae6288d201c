/*
 * Holder for one language record: its numeric ID, its CODE (matched by CL_Languages.selectByCode)
 * and its COUNTRY, fixed at construction.
 */
package Bean;

public class CL_BeanLanguage
{
	private int    m_iID      = 0;
	private String m_sCode    = null;
	private String m_sCountry = null;

	public CL_BeanLanguage(int _id, String _code, String _country)
	{
		m_iID      = _id;
		m_sCode    = _code;
		m_sCountry = _country;
	}

	public int getID()
	{
		return m_iID;
	}

	public String getCode()
	{
		return m_sCode;
	}

	public String getCountry()
	{
		return m_sCountry;
	}
}
