/*
 * Puts the program in the system tray. The constructor only titles the hidden frame and sets its
 * icon. initialize builds the tray icon's popup menu from translation IDs 41, 58 and 59 in the
 * language held by CL_Application.m_sLang at that moment, and wires each item back to this frame
 * as listener. actionPerformed tells the items apart by comparing the event source with the stored
 * MenuItem fields, so initialize must run before any click can reach it.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Help.CL_AboutDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_Path;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 *
 * Main window of the program: invisible, it parents the dialogs; the program lives in the system tray
 *
 */
public class CL_Controller extends JFrame implements ActionListener
{
	private static final long serialVersionUID = 3154296717392850541L;

	/**
	 * Kept so actionPerformed can match the event source by identity; each stays null until
	 * initialize runs.
	 */
	private MenuItem m_mnuAbout = null;
	private MenuItem m_mnuUpgrade = null;
	private MenuItem m_mnuExit = null;

	public CL_Controller(CL_Application _application)
	{
		super("HelpMe");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/helpme.gif"));
	}

	/**
	 * 
	 * Start the program once the licence or the demo mode lets it: its icon in the system tray
	 * 
	 */
	public void initialize()
	{
		PopupMenu menu = new PopupMenu();
		menu.add(m_mnuAbout = new MenuItem(CL_Translations.translateByID(41, CL_Application.m_sLang)));
		menu.add(m_mnuUpgrade = new MenuItem(CL_Translations.translateByID(58, CL_Application.m_sLang)));
		menu.addSeparator();
		menu.add(m_mnuExit = new MenuItem(CL_Translations.translateByID(59, CL_Application.m_sLang)));
		m_mnuAbout.addActionListener(this);
		m_mnuUpgrade.addActionListener(this);
		m_mnuExit.addActionListener(this);

		// The same image as the frame icon; setImageAutoSize scales it to whatever icon size the
		// tray uses.
		TrayIcon trayIcon = new TrayIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/helpme.gif"), "HelpMe", menu);
		trayIcon.setImageAutoSize(true);
		// On AWTException the stack trace is printed and initialize returns normally, with no tray
		// icon added.
		try
		{
			SystemTray.getSystemTray().add(trayIcon);
		}
		catch (AWTException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Tray menu
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// An event from any other source does nothing. The upgrade item constructs a
		// CL_AutomaticUpgradeThread with false, and Exit ends the JVM with status 0, as the
		// controller test checks.
		if (e.getSource() == m_mnuAbout)
		{
			CL_AboutDialog dlgAbout = new CL_AboutDialog();
			dlgAbout.initialize();
			dlgAbout.setVisible(true);
		}
		else if (e.getSource() == m_mnuUpgrade)
			new CL_AutomaticUpgradeThread(false);
		else if (e.getSource() == m_mnuExit)
			System.exit(0);
	}
}
