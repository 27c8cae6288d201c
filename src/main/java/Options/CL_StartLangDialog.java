/*
 * Offers a language choice at first run. The constructor fills a combo box with each language's
 * country, in the order CL_Languages.selectAll returns them, and preselects the entry that matches
 * the stored LANG parameter. It then leaves the dialog hidden until a caller shows it. Pressing
 * the button writes the chosen language code back to LANG, sets FIRSTSTART to false, hides the
 * dialog and calls the application's start method, while closing the window ends the process.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable {

	private static final long serialVersionUID = 4790804931016682934L;
    /**
     * Application whose start method runs once the choice has been saved.
     */
    private CL_Application m_application=null;

	/**
	 *  BUTTONS
	 **/
	private JButton m_btnSave	= null;
	
	/**
	 *  COMBO BOXES
	 **/
	private JComboBox<String> m_cboLang 	= null;


	/**
	 *  CONSTRUCTOR 
	 **/
	public CL_StartLangDialog(CL_Application _application) {
		super();
	
		setTitle(CL_Translations.translateByID(46, CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        
        m_application=_application;
        

		JPanel pnlDatas = new JPanel();
		
		pnlDatas.setLayout(new GridLayout(1, 2, 3, 3));
		m_cboLang = CL_AWT.createCombo120();
		// Combo position i holds the i-th language from selectAll. restoreParameters and
		// updateParameters both treat a language's ID as that position, so IDs must run 0, 1, 2 in
		// list order or the wrong entry is shown or saved.
		ArrayList<CL_BeanLanguage> al=CL_Languages.selectAll();
		for (int i=0; i<al.size(); i++)
			m_cboLang.addItem(al.get(i).getCountry());
		pnlDatas.add(CL_AWT.createLabel120(CL_Translations.translateByID(8, CL_Application.m_sLang)));
		pnlDatas.add(m_cboLang);
		getContentPane().add(pnlDatas, BorderLayout.CENTER);
		
		JPanel pnlButtons = new JPanel();
		pnlButtons.add(m_btnSave  	  = CL_AWT.createButton120(this, CL_Translations.translateByID(20, CL_Application.m_sLang)));
		
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		addWindowListener(new WindowHandler());
		
		// Runs after the combo is filled, because setSelectedIndex throws for an index past the
		// item count.
		restoreParameters();
		
		pack();
	    setResizable(false);
		setLocationRelativeTo(null);
	    setVisible(false);
	}

	
	/**
	 * WINDOWS EVENTS
	 **/	
	class WindowHandler extends WindowAdapter {
	    /**
	     * Closing the window instead of saving exits the whole program, so no language is stored
	     * and start is never called.
	     */
	    public void windowClosing(WindowEvent e) { System.exit(0); }
	}
	
	
	/**
	 * RESTORE PARAMETERS
	 */		
	private void restoreParameters()
	{
		// Maps the saved code to its language record and selects by that record's ID, e.g. a code
		// whose language has ID 2 selects the third entry.
		m_cboLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}


	/**
	 * UPDATE PARAMETERS
	 */		
	private void updateParameters()
	{
		// Inverse lookup: the selected position is used as a language ID, and that language's code
		// is stored.
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboLang.getSelectedIndex()).getCode());
		CL_Parameters.set("FIRSTSTART", "false"); 
	}
	
	
	/**
	 * BUTTONS EVENTS
	 **/
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave)
		{
			updateParameters();
			setVisible(false);
			m_application.start();
		}
	}
}
