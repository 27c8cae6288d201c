/*
 * Decides licence expiry by comparing a date read from an online time page with a month/year
 * suffix of the registry user name. getTimeOnLine supplies the online date; isLicenceExpired and
 * getTimeLeft parse it with the day/month/year format, falling back to month/year. Any fetch or
 * parse failure shows a dialog and ends the process.
 */
package Util;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class CL_TimeStamp implements CL_Constants {

	private static String URL_TIMESTAMP="https://activation.vendor.example/time.aspx";

	public static  boolean isLicenceExpired() {
		//no expiry check for GR, EN and SI users
		Date d1=null;
		Date d2=null;
		String sUser=CL_RegistryUser.getName();
		// The code between index 2 and the first hyphen selects users exempt from expiry.
		if(sUser.substring(2,sUser.indexOf("-")).equals("GR") ||
				sUser.substring(2,sUser.indexOf("-")).equals("EN") ||
				sUser.substring(2,sUser.indexOf("-")).equals("SI") ){
			return false;
		}

		try {
			try {
			  d1=DATEFORMATddMMyyyy.parse(getTimeOnLine());
			}
			catch (ParseException e1) {
				d1=DATEFORMATMMyyyy.parse(getTimeOnLine());
			}
			// The last six characters of the user name hold the expiry month and year.
			d2=DATEFORMATMMyyyy.parse(sUser.substring(sUser.length()-6));
		}
		catch (ParseException e) {
			JOptionPane.showMessageDialog(null,e.getMessage(), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);

		}
		// Equal dates already count as expired.
		return !d1.before(d2);
	}

	public static int getTimeLeft(String _user){
		if(_user.equals(""))return 0;
		Date d1=null;
		Date d2=null;
		try {
			try {
			  d1=DATEFORMATddMMyyyy.parse(getTimeOnLine());
			}
			catch (ParseException e1) {
				d1=DATEFORMATMMyyyy.parse(getTimeOnLine());
			}
			d2=DATEFORMATMMyyyy.parse(_user.substring(_user.length()-6));
		}
		catch (ParseException e) {
			JOptionPane.showMessageDialog(null,e.getMessage(), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);

		}
		// Days from the online date to expiry, positive while expiry lies ahead.
		int d=calculateDifference(d2,d1);
		// For exempt codes a non-positive count is raised a year at a time, so -10 becomes 355.
		if(_user.substring(2,_user.indexOf("-")).equals("GR") ||
				_user.substring(2,_user.indexOf("-")).equals("EN") ||
				_user.substring(2,_user.indexOf("-")).equals("SI") ){

			while(d<=0)d+=365;

		}
		return d;
	}


	public static String getTimeOnLine(){

		String sResult=null;
		BufferedReader in = null;
		try {
			URL homepage = new URL(URL_TIMESTAMP);
			URLConnection myConnection = homepage.openConnection();
			in = new BufferedReader(
					new InputStreamReader(
							myConnection.getInputStream()));
			String inputLine=null;
			while ((inputLine = in.readLine()) != null){
				// The inner pattern strips the DDD markers; each later match overwrites sResult,
				// so the last date on the page wins, and null remains if none appears.
				Pattern myPattern = Pattern.compile("DDD[0-9/]+DDD");
				Matcher myMatcher = myPattern.matcher(inputLine);
				while (myMatcher.find()) {
					//Get only the date
					Pattern myPattern2 = Pattern.compile("[0-9/]+");
					Matcher myMatcher2 = myPattern2.matcher(myMatcher.group());
					while (myMatcher2.find()) {
						sResult= myMatcher2.group();
					}
				}
			}

		}
		catch (java.lang.Exception e){
			JOptionPane.showMessageDialog(null,e.getMessage(), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);

		}finally {
			try{
			if ( in != null ) in.close();
			} catch (IOException ex) {}

		}
		return sResult;
	}

	private static int calculateDifference(Date dateA, Date dateB) {


		int difference = 0;
        Calendar cA = Calendar.getInstance();
        Calendar cB = Calendar.getInstance();
        cA.setTime(dateA);
        cB.setTime(dateB);
        // Counts every year as 365 days: 2 January against 30 December of a prior non-leap year
        // gives 365+2-364 = 3.
        difference = (cA.get(Calendar.YEAR) - cB.get(Calendar.YEAR)) * 365 +
        		cA.get(Calendar.DAY_OF_YEAR) - cB.get(Calendar.DAY_OF_YEAR);

        return difference;

    }
}
