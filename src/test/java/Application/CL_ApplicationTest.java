/*
 * Drives CL_Application.initialize end to end on a fresh install copy. Each run goes on its own
 * thread through start, so a recorded System.exit ends only that thread. Each test waits for the
 * windows or message panes the startup shows, answers them, then checks the parameters, files,
 * registry or exit status left behind. The paths covered are the first start with its language
 * choice, a missing HELPME.HERE marker, a pending XMLNEW upgrade, the TRYS lock and a registered
 * licence reported as uninstalled.
 */
package Application;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_SplashScreen;

import Util.CL_Crypto;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class CL_ApplicationTest
{
	@Before
	public void setUp() throws Exception
	{
		install();
	}

	@Test
	public void firstStartChoosesTheLanguageThenOpensTheLicenceDialog() throws Exception
	{
		start(() -> new CL_Application().initialize());
		// The language dialog and a Firewall dialog are both expected to be showing, and by then
		// the splash image must be loaded and 420 pixels wide.
		CL_StartLangDialog dlgLang = waitFor(CL_StartLangDialog.class, "HelpMe - Language");
		waitFor(JDialog.class, "HelpMe - Firewall");
		assertTrue(CL_SplashScreen.imageLoaded);
		assertEquals(420, CL_SplashScreen.splashImage.getWidth(null));

		SwingUtilities.invokeAndWait(() ->
		{
			// Index 1 picks the second language, which the next assertions expect to be saved as
			// FRA; this runs on the event thread since it touches Swing components.
			find(dlgLang, JComboBox.class).setSelectedIndex(1);
			button(dlgLang, "Save").doClick();
		});
		assertEquals("FRA", CL_Parameters.get("LANG"));
		assertEquals("false", CL_Parameters.get("FIRSTSTART"));

		// After French is saved, the licence dialog's buttons are expected to carry French labels,
		// so the choice takes effect at once.
		CL_LicenceDialog dlgLicence = waitFor(CL_LicenceDialog.class, "");
		assertNotNull(button(dlgLicence, "Enregistrer"));
		assertNotNull(button(dlgLicence, "30 jours restants - Démo"));
	}

	@Test
	public void startWithoutTheMarkerFileShowsHowToInstallAndEnds() throws Exception
	{
		// Without this file, initialize is expected to show a message naming helpme.jar and exit
		// with status 0.
		new File(INSTALL, "XML/HELPME.HERE").delete();
		start(() -> new CL_Application().initialize());
		assertTrue(answer(waitForPane(), JOptionPane.OK_OPTION).contains("helpme.jar"));
		assertEquals(Integer.valueOf(0), waitForExit());
	}

	@Test
	public void pendingUpgradeMergesTheParametersAndStoresBaseInTheCurrentFormat() throws Exception
	{
		// A plain date and a date in the previous format both end up in the current format
		String[] bases = { "20250101", "" };
		// Builds the previous format by hand: each character of the date shifted up by 29, which
		// decr2 with key 29 undoes.
		for (char c : "20250101".toCharArray())
			bases[1] += (char)(c + 29);
		for (String base : bases)
		{
			// install runs again for each base, because the previous pass deleted XMLNEW and
			// rewrote PARAMETERS.XML.
			install();
			File xmlNew = new File(INSTALL, "XMLNEW");
			xmlNew.mkdirs();
			String shipped = new String(Files.readAllBytes(new File(INSTALL, "XML/PARAMETERS.XML").toPath()), "UTF-8");
			// The shipped copy gains a NEW record, so the merge can be seen bringing in new
			// records while LANG keeps the value set below.
			Files.write(new File(xmlNew, "PARAMETERS.XML").toPath(), shipped.replace("</PARAMETERS>", "<PARAMETER NAME=\"NEW\" VALUE=\"shipped\"/></PARAMETERS>").getBytes("UTF-8"));
			CL_Parameters.set("FIRSTSTART", "false");
			CL_Parameters.set("LANG", "FRA");
			CL_Parameters.set("BASE", base);

			start(() -> new CL_Application().initialize());
			waitFor(CL_LicenceDialog.class, "");
			// After the merge, XMLNEW is gone, NEW comes from the shipped file, LANG is kept, BASE
			// decodes from cr's format to the plain date, and PARAMETERS.BAK exists.
			assertFalse(xmlNew.exists());
			assertEquals("shipped", CL_Parameters.get("NEW"));
			assertEquals("FRA", CL_Parameters.get("LANG"));
			assertEquals("20250101", CL_Crypto.decr(CL_Parameters.get("BASE"), 29));
			assertTrue(new File(INSTALL, "XML/PARAMETERS.BAK").exists());
		}
	}

	@Test
	public void pirateLockShowsThePirateDialogAndEnds() throws Exception
	{
		CL_Parameters.set("TRYS", "true");
		Thread thread = start(() -> new CL_Application().initialize());
		waitFor(CL_PiratesDlg.class, "xxx PIRATE xxx");
		// The startup thread is interrupted once the dialog shows, and the program is then
		// expected to exit with status 0.
		thread.interrupt();
		assertEquals(Integer.valueOf(0), waitForExit());
	}

	@Test
	public void registeredLicenceRefusedOnlineIsUninstalled() throws Exception
	{
		// A registered user plus a BASE date written by cr. Startup is then expected to report the
		// licence uninstalled, exit with 0 and leave the registered name empty.
		CL_RegistryUser.insertKEYS("HM1-USER-122030", "CODE");
		CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
		start(() -> new CL_Application().initialize());
		assertEquals("LICENCE UNINSTALLED BY INTERNET !", answer(waitForPane(), JOptionPane.OK_OPTION));
		assertEquals(Integer.valueOf(0), waitForExit());
		assertEquals("", CL_RegistryUser.getName());
	}
}
