/*
 * NAME/VALUE pair for one record of PARAMETERS.XML, built by CL_Parameters.selectAll and fixed at
 * construction.
 */
package Bean;

public class CL_BeanParameter
{
	private String m_sName  = null;
	private String m_sValue = null;

	public CL_BeanParameter(String _name, String _value)
	{
		m_sName  = _name;
		m_sValue = _value;
	}

	public String getName()
	{
		return m_sName;
	}

	public String getValue()
	{
		return m_sValue;
	}
}
