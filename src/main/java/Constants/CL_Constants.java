package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.SimpleDateFormat;

/**
 *
 * Constants shared by the classes that implement this interface
 *
 */
public interface CL_Constants
{
	//Dates
	SimpleDateFormat DATEFORMATyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat DATEFORMATddMMyyyy = new SimpleDateFormat("dd/MM/yyyy");
	SimpleDateFormat DATEFORMATMMyyyy   = new SimpleDateFormat("MMyyyy");

	//Fonts
	Font FONT_ARIAL_PLAIN_13 = new Font("Arial", Font.PLAIN, 13);
	Font FONT_ARIAL_PLAIN_62 = new Font("Arial", Font.PLAIN, 62);

	//Version file downloaded by the upgrade check
	String PATH_UPGRADE = CL_Path.getDefault() + "Upgrade/" + "helpme.txt";
}
