/*
 * Decides at start-up whether the application may run on a stored licence, a demo period or a code
 * typed into this dialog. The constructor calls CL_Registry.insertKEYS and builds a user/code form
 * with a demo button and a save button; the dialog stays hidden until start. start reads
 * CL_Registry and CL_RegistryUser state and either starts the controller, shows this dialog, or
 * first opens vendor pages in the browser. The save button trims the fields, validates them with
 * CL_Licence.controlLicence, installs through CL_IP and checks the seat count before storing the
 * keys and starting the controller. Closing the window ends the process.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * Enter Licence
 *
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants
{

	private static final long serialVersionUID = 8774626589910221950L;

	private JButton m_btnDemo = null;
	private JButton m_btnSave = null;
	private JTextField m_TxtUser = null; 
	private JTextField m_TxtCode = null;
	/**
	 * Started by start when the stored user keys are valid, by the demo button, or after a
	 * successful save.
	 */
	private CL_Controller m_controller = null;
	/**
	 * Self reference handed to CL_Licence.controlLicence so that its blocking path can hide this
	 * dialog.
	 */
	private CL_LicenceDialog m_licenceDialog = null;
	
	/**
	 * 
	 * Default construtor
	 * 
	 */
	public CL_LicenceDialog(CL_Controller _controller) 
	{
		//Title
		setTitle(CL_Translations.translateByID(16, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));

		//Register the keys
		CL_Registry.insertKEYS();

		//Save controller
		m_controller = _controller;

		//Save Dialog
		m_licenceDialog = this;
		
		//Licencing
		JPanel licencePane = new JPanel();
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(17, CL_Application.m_sLang))); //user
		licencePane.add(m_TxtUser = CL_AWT.createTextField300L());
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(18, CL_Application.m_sLang))); // code
		licencePane.add(m_TxtCode = CL_AWT.createTextField300L());
		getContentPane().add(licencePane, BorderLayout.CENTER);

		//Test Zone
		JPanel pnlS = new JPanel();
		// The demo label begins with CL_Registry.verifyKEYS(), read after insertKEYS has run
		// above, and is never refreshed afterwards.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(this, CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(19, CL_Application.m_sLang))); //Demo mode
		pnlS.add(m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(20, CL_Application.m_sLang))); //save
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		addWindowListener(new WindowHandler());
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Kept hidden here; start decides whether the dialog appears at all.
		setVisible(false);
	}

	//Window Handler for windows events
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			// Closing the dialog ends the process instead of continuing without a licence
			// decision.
			System.exit(0);
		}
	}

	/**
	 * 
	 * Start the process
	 * 
	 */
	public void start()
	{
		if (CL_Registry.isPirate() == false)
		{
			// Valid stored user keys start the controller directly, and the dialog is never shown.
			if (CL_RegistryUser.verifyKEYS())
			{
				m_controller.initialize();
			}
			else
			{
				// The vendor pages open only when verifyKEYS returns 0, 10, 20 or 30; the dialog
				// appears afterwards either way. verifyKEYS is called three times, so the test
				// relies on it returning the same value each time.
				if ( CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31 && CL_Registry.verifyKEYS() % 10 == 0)
				{
					if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					{
						try 
						{
							Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							// One-second pauses space out the browser launches; an IOException
							// from any browse call skips the remaining pages, and the dialog is
							// still shown.
							try { Thread.sleep(1000); } catch(Exception _e) {}				

							Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/shareware-windows-macintosh-linux-solaris-helpme/helpme.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try { Thread.sleep(1000); } catch(Exception _e) {}				

							Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try { Thread.sleep(1000); } catch(Exception _e) {}				

							Desktop.getDesktop().browse(new URI("https://e-commerce-support.software-vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
							try { Thread.sleep(1000); } catch(Exception _e) {}				

							Desktop.getDesktop().browse(new URI("https://redirections.software-vendor.example/redirections.aspx?SOFTWARE=HM" + "&LANGUAGE=" + CL_Application.m_sLang));		
						} 
						catch (IOException | URISyntaxException e)
						{
							
						}
					}	
				}
				setVisible(true);
			}
		}
		else
		{
			// In the blocked state the same pages open unconditionally and a message follows, then
			// the dialog is shown so that a valid code can be saved, which calls unblockPirate.
			if(Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				try 
				{
					Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch(Exception _e) {}				

					Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/shareware-windows-macintosh-linux-solaris-helpme/helpme.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch(Exception _e) {}				

					Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch(Exception _e) {}				

					Desktop.getDesktop().browse(new URI("https://e-commerce-support.software-vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang));
					try { Thread.sleep(1000); } catch(Exception _e) {}				

					Desktop.getDesktop().browse(new URI("https://redirections.software-vendor.example/redirections.aspx?SOFTWARE=HM" + "&LANGUAGE=" + CL_Application.m_sLang));		
				} 
				catch (IOException | URISyntaxException e)
				{
					
				}
			}

			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(47, CL_Application.m_sLang)), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
			
			setVisible(true);
		}
	}
	
	/**
	 * 
 	 *
	 * Action performed
	 * 
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnDemo)
		{
			// The dialog is hidden first; a value of 0 from verifyKEYS then ends the process
			// instead of starting the controller.
			setVisible(false);
			if (CL_Registry.verifyKEYS() == 0)
			{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(21, CL_Application.m_sLang)), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
			m_controller.initialize();
		}
		else if (e.getSource() == m_btnSave)
		{
			//Remove trailing and leading spaces
			m_TxtUser.setText(m_TxtUser.getText().trim());
			// Trimmed text is written back, so the empty check, controlLicence, install and the
			// stored keys all use the same values.
			m_TxtCode.setText(m_TxtCode.getText().trim());

			//Vérification simple
			if (m_TxtUser.getText().equals("") || m_TxtCode.getText().equals(""))
				return;
			
			//Vérification de la licence
			if (CL_Licence.controlLicence(m_licenceDialog, m_TxtUser.getText(), m_TxtCode.getText()))
			{	
				//Install Licence
				CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
				
				// Both fixed-value checks read getCount after install; either one shows a message
				// and exits before anything is stored.
				if (CL_IP.getCount() == 999999)
				{
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(48, CL_Application.m_sLang) + 
							" [https://activ.software-vendor.example/]"), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}
				
				if (CL_IP.getCount() == 9999)
				{
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(57, CL_Application.m_sLang)), "HelpMe", JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

				//Gestion des versions
				if ( ! (m_TxtUser.getText().substring(2,4).equals("SI") || m_TxtUser.getText().substring(2,4).equals("EN")))
				{
					//Nombre de postes limité par le nom d'utilisateur
					if (CL_IP.getCount() > 0 && 
							CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))))
					{
						//Enregistrement des valeurs
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						// For names whose characters at indexes 2 and 3 are neither "SI" nor "EN",
						// the seat limit is the number from index 2 up to the first '-':
						// "HM05-..." gives 5, so counts 1 to 5 pass, and with a count of 3 the
						// message below shows 5 - 3 = 2. Non-digit text there makes parseInt
						// throw. unblockPirate clears any earlier block once the keys are stored.
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang)), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(52, CL_Application.m_sLang) + 
								" " + (Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(54, CL_Application.m_sLang)), 
										"HelpMe", JOptionPane.INFORMATION_MESSAGE);

						//Set Invisible
						setVisible(false);
						
						//Lancement  de l'application
						m_controller.initialize();
					}
					else
					{
						// A count of 0 or above the limit ends the process without storing the
						// keys.
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(53, CL_Application.m_sLang)), "HelpMe", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}			
				}
				else
				{
					// For "SI" and "EN" names the limit comes from CL_IP.getMax instead of the
					// name; that fixed value exits, and a count equal to the maximum is still
					// accepted.
					if (CL_IP.getMax() == 9999)
					{
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(57, CL_Application.m_sLang)), "HelpMe", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
					if (CL_IP.getCount() <= CL_IP.getMax())
					{
						//Enregistrement des valeurs
						CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
						CL_Registry.unblockPirate();
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang)), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
						// Shows the count against the maximum, for example "3/5".
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(56, CL_Application.m_sLang) + " " + CL_IP.getCount() + "/" + CL_IP.getMax()), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
						
						//Set Invisible
						setVisible(false);
						
						//Lancement  de l'application
						m_controller.initialize();
					}
					else
					{
						// Both numbers are shown before exiting so that the user sees by how much
						// the limit was exceeded.
						CL_OptionPane.showMessageDialog((JFrame)null, (Object) CL_AWT.createLabel(CL_Translations.translateByID(53, CL_Application.m_sLang) + " [" +
								CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), "HelpMe", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}			
				}
			}
			else
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(38, CL_Application.m_sLang)), "HelpMe", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
