/*
 * Checks for a newer release on a background thread that starts as soon as the object is built. It
 * downloads a version file to PATH_UPGRADE and, if that file reports a version above the current
 * one, asks the user. On yes it downloads the Windows installer or the cross-platform jar with a
 * progress dialog, records the new version in AUTOMATICVERSION, opens the download and exits.
 * Manual checks also report when no newer version exists, while automatic ones stay silent.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {

	/**
	 * True for background checks, which suppress the no-update message.
	 */
	boolean isAutomatic=false;
	/**
	 * Field initialisers run before the constructor body, so these paths are fixed when the thread
	 * is created. Each URL calls getRandomServer separately.
	 */
	String 	URL_AUTO_UPGRADE_WIN 	= "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + "HelpMe".toLowerCase() + "_win32_setup.exe";
	String 	PATH_AUTO_UPGRADE_WIN 	= CL_Path.getDefault() + "Upgrade/" + "HelpMe".toLowerCase() + "_win32_setup.exe";
	String 	URL_AUTO_UPGRADE_OTHER 	= "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + "HelpMe".toLowerCase() + "_install.jar";
	String 	PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/java_" + "HelpMe".toLowerCase() + "_install.jar";
	

	/**
	 *  CONSTRUCTOR
	 **/
	public CL_AutomaticUpgradeThread(boolean _isAutomatic) {
		super();
		isAutomatic=_isAutomatic;
		// The thread starts itself here, so callers must not call start again, which would throw
		// IllegalThreadStateException.
		start();
	}

	/**
	 *  RUN
	 **/
	public void run() 
	{
		// If the version file cannot be fetched, run ends without any message.
		if (CL_HTTPGetFile.getFile("https://www.vendor-downloads.example/UPGRADE/helpme.txt", PATH_UPGRADE))
		{
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE, "2026.0.0"))
			{
				int n = CL_OptionPane.showConfirmDialog(
						CL_Application.m_controller, 
						CL_Translations.translateByID(35, CL_Application.m_sLang),
						"HelpMe" + " " + CL_UpgradeSoftwares.VERSIONUPGRADE,
						JOptionPane.YES_NO_OPTION);
				if (n == JOptionPane.YES_OPTION)
				{
					// Any os.name containing win after lowercasing takes the installer branch, and
					// every other name gets the jar.
					if (System.getProperty("os.name").toLowerCase().contains("win"))
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN))
						{
							// The version is recorded as soon as the download succeeds, before the
							// file is opened.
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try
							{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										// Exit follows only a successful open. If OPEN is
										// unsupported or open throws, control falls through to the
										// message showing the local path.
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									} 
								} 
							}
							catch(Exception e){}
							// Reached only when the downloaded installer could not be opened.
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang) + " " + PATH_AUTO_UPGRADE_WIN), "HelpMe", JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
						// A failed download shows nothing here, because the download helper
						// handles its own failure.
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER))
						{
							CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
							try
							{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
									try {
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
										System.exit(0);
									} catch (IOException e1) {
										e1.printStackTrace();
									} 
								} 
							}
							catch(Exception e){}
							CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(60, CL_Application.m_sLang) + " " + PATH_AUTO_UPGRADE_OTHER), "HelpMe", JOptionPane.ERROR_MESSAGE);
						}						
					}
				}
			}
			else
			{
				// The no-newer-version message appears only for manual checks.
				if (!isAutomatic)
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)), "HelpMe", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
