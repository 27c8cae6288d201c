/*
 * Builds the controller directly, without the startup path, and drives its tray menu through
 * choose, which calls the item's listener as a click would.
 */
package Application.Controller;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.CL_Application;

import Help.CL_AboutDialog;

import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

public class CL_ControllerTest
{
	@Before
	public void setUp() throws Exception
	{
		install();
	}

	@Test
	public void trayMenuOpensTheAboutDialogAndExits() throws Exception
	{
		new CL_Controller(new CL_Application()).initialize();
		choose("About");
		CL_AboutDialog dlgAbout = waitFor(CL_AboutDialog.class, "About");
		assertEquals("Version 2026.0.0", find(dlgAbout, JLabel.class).getText());
		// With no licence installed, the About dialog's uninstall button is expected to be
		// disabled.
		assertFalse(button(dlgAbout, "Uninstall the licence").isEnabled());

		// Exit runs on a separate thread because the recorded System.exit throws a
		// SecurityException, which start swallows; the recorded status must be 0.
		start(() -> choose("Exit"));
		assertEquals(Integer.valueOf(0), waitForExit());
	}
}
