/*
 * Checks a user name against a licence code: four loops fold the name's characters into four
 * running sums, which are joined with '-', passed through CL_ABC.convert and compared with the
 * code. The one static method keeps no state of its own. On a match for a name that does not start
 * with "HM", it sets the TRYS parameter, calls CL_Registry.blockPirate, hides the given licence
 * dialog, shows a CL_PiratesDlg for 30 seconds and ends the process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

/**
 * 
 * Code algorithm
 *
 */
public class CL_Licence implements CL_Constants
{

	/** 
	 * 
	 * Default constructor
	 * 
	 */
	public CL_Licence()
	{
		//Nothing to do
	}
		
	/**
	 * 
	 * Control user
	 * 
	 */
	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{
		String strCodeEntered = "";
		int intCodeEntered1 = 0;
		int intCodeEntered2 = 0;
		int intCodeEntered3 = 0;
		int intCodeEntered4 = 0;

		// Names of 10 characters or fewer return false without any computation.
		if( _user.length() > 10)
		{
			// On trafique code 1
			for( int i = 0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = (int)(c);
				int k = (i + 1);
				// Each loop weights a character code by its 1-based position, reduces it modulo a
				// loop-specific divisor, scales it and adds a constant, so each sum depends on
				// both character and position and grows with the name's length.
				k = (k) * j;
				k = k % 4;
				k = k * 8;
				intCodeEntered1 = intCodeEntered1 + k + 36;
			}

			// On trafique code 2
			for( int i = 0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = (int)(c);
				int k = (i + 1);
				k = (k) * j;
				k = k % 6;
				k = k * 4;
				intCodeEntered2 = intCodeEntered2 + k + 47;
			}

			// On trafique code 3
			for( int i = 0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = (int)(c);
				int k = (i + 1);
				k = (k) * j;
				k = k % 5;
				k = k * 3;
				intCodeEntered3 = intCodeEntered3 + k + 69;
			}

			// On trafique code 4
			for( int i = 0; i < _user.length(); i++)
			{
				char c = _user.charAt(i);
				int j = (int)(c);
				int k = (i + 1);
				k = (k) * j;
				k = k % 7;
				k = k * 5;
				intCodeEntered4 = intCodeEntered4 + k + 86;
			}
			
			// On trafique le code
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4;
			strCodeEntered = CL_ABC.convert(strCodeEntered);
			// StringBuilder.append turns a null _code into the text "null" instead of throwing.
			String strCode = new StringBuilder().append(_code).toString();
			if (strCode.equals(strCodeEntered))
			{
				// A matching code passes only for names starting with "HM"; any other matching
				// name takes the blocking path, and the method never returns for it.
				if (_user.startsWith("HM") == false)
				{
					CL_Parameters.set("TRYS", "true");
					CL_Registry.blockPirate();
					if (_licenceDlg != null)
						_licenceDlg.setVisible(false);
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					// Painting once through getGraphics makes the dialog visible before the sleep,
					// because the thread that would repaint it may be the one that is blocked.
					piratesDlg.update(piratesDlg.getGraphics());
					try
					{
						// An interrupt only ends the wait early; the exit below still follows.
						Thread.sleep(30 * 1000); //30 secondes
					}
					catch (InterruptedException _e)
					{

					}
					piratesDlg.setVisible(false);
					System.exit(0);
				}
				return true;
			}
			else
			{
				return false;
			}		
		}
		else
		{
			return false;
		}
	}
	
}
