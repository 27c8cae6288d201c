/*
 * Tests the upgrade check from end to end. Each test publishes a version in UPGRADE/helpme.txt
 * under WWW, starts a check from the tray menu or at program start, answers each dialog in turn,
 * and then inspects the copied installer and the stored parameters.
 */
package Upgrade;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import Util.CL_Dateformat;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class CL_AutomaticUpgradeThreadTest
{
	@Before
	public void setUp() throws Exception
	{
		install();
		serve();
		new File(WWW, "UPGRADE").mkdirs();
		new File(WWW, "DOWNLOADS").mkdirs();
		// The installer is 100000 zero bytes, so the copy the check makes can be recognised by its
		// length alone.
		Files.write(new File(WWW, "DOWNLOADS/java_helpme_install.jar").toPath(), new byte[100000]);
	}

	private void publish(String _version) throws Exception
	{
		Files.write(new File(WWW, "UPGRADE/helpme.txt").toPath(), (_version + "\n").getBytes());
	}

	@Test
	public void trayMenuCheckDownloadsAHigherVersionOrSaysThereIsNone() throws Exception
	{
		new CL_Controller(new CL_Application()).initialize();

		publish("2026.10.0");
		choose("Check for a new version");
		JOptionPane pane = waitForPane();
		assertEquals("HelpMe 2026.10.0", ((JDialog)SwingUtilities.getWindowAncestor(pane)).getTitle());
		// Answering Yes accepts the download, which leads to a second pane about opening the
		// installer.
		assertEquals("A new version is available. Install it?", answer(pane, JOptionPane.YES_OPTION));
		// No program opens the installer here: the user is told where it lies
		File installer = new File(INSTALL, "Upgrade/java_helpme_install.jar");
		assertEquals("The installer could not be opened. Run it yourself: " + installer, answer(waitForPane(), JOptionPane.OK_OPTION));
		assertEquals(100000, installer.length());
		// The downloaded version is remembered as AUTOMATICVERSION.
		assertEquals("2026.10.0", CL_Parameters.get("AUTOMATICVERSION"));

		// This version is lower than the 2026.10.0 just taken, so the same menu entry must now
		// report that nothing is newer.
		publish("2026.0.0");
		choose("Check for a new version");
		assertEquals("No new version is available.", answer(waitForPane(), JOptionPane.OK_OPTION));
	}

	@Test
	public void startChecksByItselfAfterThirtyDays() throws Exception
	{
		publish("2027.0.0");
		Calendar cal = Calendar.getInstance();
		// Going back thirty-one days puts the last check one day past the thirty-day interval, so
		// starting the program checks without being asked.
		cal.add(Calendar.DAY_OF_YEAR, -31);
		CL_Parameters.set("AUTOMATICDOWNLOAD", CL_Dateformat.getyyyyMMdd().format(cal.getTime()));
		CL_Parameters.set("FIRSTSTART", "false");
		start(() -> new CL_Application().initialize());
		assertEquals("A new version is available. Install it?", answer(waitForPane(), JOptionPane.NO_OPTION));
		// Declining still stamps today's date as the last automatic check.
		assertEquals(CL_Dateformat.getyyyyMMdd().format(new Date()), CL_Parameters.get("AUTOMATICDOWNLOAD"));
		waitFor(CL_LicenceDialog.class, "");
		// With No chosen, nothing is downloaded and AUTOMATICVERSION stays empty.
		assertEquals("", CL_Parameters.get("AUTOMATICVERSION"));
	}
}
