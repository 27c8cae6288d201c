/*
 * Opens the licence dialog as the startup does, with a fresh controller set on CL_Application, and
 * drives its buttons from the test thread. The tests cover the field checks on Save and the demo
 * button while the trial runs. They also cover the demo button after the trial ends and the
 * blocked-copy message shown before the dialog.
 */
package Licence;

import static Application.CL_TestInstall.*;
import static org.junit.Assert.*;

import Application.CL_Application;
import Application.Controller.CL_Controller;

import java.awt.SystemTray;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class CL_LicenceDialogTest
{
	private CL_LicenceDialog m_dlgLicence = null;

	@Before
	public void setUp() throws Exception
	{
		install();
	}

	// The licence dialog as CL_Application.start() opens it
	private void open() throws Exception
	{
		CL_Application.m_controller = new CL_Controller(new CL_Application());
		start(() -> new CL_LicenceDialog(CL_Application.m_controller).start());
	}

	private void click(String _text) throws Exception
	{
		JButton btn = button(m_dlgLicence, _text);
		// invokeLater rather than invokeAndWait, because a click may open a modal pane that would
		// block the test thread until it is answered.
		SwingUtilities.invokeLater(btn::doClick);
	}

	@Test
	public void saveChecksTheFieldsAndDemoPutsTheProgramInTheTray() throws Exception
	{
		open();
		m_dlgLicence = waitFor(CL_LicenceDialog.class, "");
		JTextField txtUser = find(m_dlgLicence, JTextField.class);
		// Save with both fields empty is expected to show no pane and leave the dialog up; the
		// one-second sleep lets the click run before the check.
		click("Save");
		Thread.sleep(1000);
		assertTrue(m_dlgLicence.isShowing());

		// The spaces around the user are expected to be trimmed back into the field by Save, even
		// when the code is refused.
		SwingUtilities.invokeAndWait(() -> txtUser.setText(" HM1-USER-122030 "));
		// The code field is found as the first text field in the content pane that is not the user
		// field.
		SwingUtilities.invokeAndWait(() -> find(m_dlgLicence.getContentPane(), JTextField.class, t -> t != txtUser).setText("AAA-BBB-CCC-DDD"));
		click("Save");
		assertEquals("Wrong user or code.", answer(waitForPane(), JOptionPane.OK_OPTION));
		assertEquals("HM1-USER-122030", txtUser.getText());

		click("30 days left - Demo");
		// Waits until the demo puts an icon in the tray; by then the dialog must be hidden.
		poll(() -> SystemTray.getSystemTray().getTrayIcons().length == 0 ? null : Boolean.TRUE);
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
		assertFalse(m_dlgLicence.isShowing());
	}

	@Test
	public void demoAfterTheTrialEnds() throws Exception
	{
		// With these registry keys and the BLOCK preference set, the demo button is expected to
		// read 0 days, and choosing it ends the program with no tray icon.
		CL_Registry.insertKEYS();
		Preferences.userRoot().put("HMOKKEY", "BLOCK");
		open();
		m_dlgLicence = waitFor(CL_LicenceDialog.class, "");
		click("0 days left - Demo");
		assertEquals("The trial period is over.", answer(waitForPane(), JOptionPane.OK_OPTION));
		assertEquals(Integer.valueOf(0), waitForExit());
		assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
	}

	@Test
	public void blockedCopyIsToldBeforeTheDialog() throws Exception
	{
		// The blocked message pane is expected first, and the licence dialog shows only after it
		// is answered.
		CL_Registry.blockPirate();
		open();
		assertEquals("This copy is blocked.", answer(waitForPane(), JOptionPane.OK_OPTION));
		waitFor(CL_LicenceDialog.class, "");
	}
}
