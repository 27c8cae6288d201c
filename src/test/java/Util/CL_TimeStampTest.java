/*
 * Checks that the licence's time left and its expiry follow the month and year at the end of the
 * user name. The names are built relative to today, so the expectations hold whenever the tests
 * run.
 */
package Util;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Licence.CL_RegistryUser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

public class CL_TimeStampTest
{
	@Before
	public void setUp() throws Exception
	{
		install();
		serve();
	}

	// A user name that ends in the month that lies that many years from today
	private static String user(String _prefix, int _years)
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, _years);
		// Prefix 1 with one year ahead gives HM1-USER- followed by next year's month and year as
		// MMyyyy.
		return "HM" + _prefix + "-USER-" + new SimpleDateFormat("MMyyyy").format(cal.getTime());
	}

	@Test
	public void timeLeftCountsTheDaysUpToTheMonthInTheUserName() throws Exception
	{
		LocalDate today = LocalDate.now();
		// The expected count runs from today to the first day of that month next year, and the
		// last argument lets the result differ by one day.
		long days = ChronoUnit.DAYS.between(today, today.plusYears(1).withDayOfMonth(1));
		assertEquals(days, CL_TimeStamp.getTimeLeft(user("1", 1)), 1);
		// An empty user name yields no days left.
		assertEquals(0, CL_TimeStamp.getTimeLeft(""));
	}

	@Test
	public void licenceExpiresOnceTheMonthInTheUserNameIsGoneBy() throws Exception
	{
		// The expiry check takes the user name stored by insertKEYS, so each insert changes the
		// outcome of the next assertion.
		CL_RegistryUser.insertKEYS(user("1", 1), "CODE");
		assertFalse(CL_TimeStamp.isLicenceExpired());
		CL_RegistryUser.insertKEYS(user("1", -1), "CODE");
		assertTrue(CL_TimeStamp.isLicenceExpired());
		// GR, EN and SI users never expire
		CL_RegistryUser.insertKEYS(user("EN", -1), "CODE");
		assertFalse(CL_TimeStamp.isLicenceExpired());
	}
}
