/*
 * Starts the desktop program. It checks that the install marker file exists, folds freshly shipped
 * XML files from XMLNEW into XML, applies the stored look and feel, and, for a registered user,
 * rechecks the licence online on a dated schedule. It then shows a splash screen and may launch an
 * automatic upgrade. Startup ends either with the first-start firewall and language dialogs or
 * with start(), which builds the controller. main must run first, because it fills the static path
 * and tempo fields from the command line before initialize() reads any settings.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Translations;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application extends Frame implements CL_Constants
{
  private static final long serialVersionUID = -5487677374798276760L;
	
  /**
   * Shared controller. It stays null until start() runs; getController() returns this same static
   * instance.
   */
  public static CL_Controller m_controller = null;
  
  public static String        m_sLang      = null;
  
  public static String        m_sStyle     = null;

  /**
   * Starts as the working directory and is replaced by the value after "-p=" when main receives
   * that argument.
   */
  public static String DEFAULT_JAR = System.getProperty("user.dir");

  /**
   * Stays 0 unless main receives "-t=<float>".
   */
  public static float m_fTempo = 0f;
   
  /**
   * Runs the startup checks in a fixed order: files, settings, style, licence, splash, upgrade,
   * dialogs. Several steps end the process with System.exit(0), so later steps run only if earlier
   * ones pass.
   */
  public void initialize()
  {

    try
    {
      // The marker file must be present. If it is missing, or the check throws, the user sees the
      // command line for the helper jar and the program exits.
      File file = new File(CL_Path.getDefault()+"XML/" + "HELPME.HERE");
      if(!file.exists())
      {
        JOptionPane.showMessageDialog(null,"java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"helpme.jar' '$INSTALL_PATH"+File.separator+"src"+File.separator+"'","HelpMe",JOptionPane.ERROR_MESSAGE);
        System.exit(0);
      }
    } 
    catch (Exception ex)
    {
      JOptionPane.showMessageDialog(null,"java -jar '$INSTALL_PATH"+File.separator+"src"+File.separator+"helpme.jar' '$INSTALL_PATH"+File.separator+"src"+File.separator+"'","HelpMe",JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    } 

    // The backup is taken before any XML file below is copied, merged or deleted.
    CL_Parameters.makeBak();
    
    // A stale PARAMETERS3.XML is removed so the merge below always starts from a fresh copy of the
    // shipped file.
    if(new File(CL_Path.getDefault()+"XML/"+"PARAMETERS3.XML").exists())
    {
      new File(CL_Path.getDefault()+"XML/"+"PARAMETERS3.XML").delete();
    }
    if(new File(CL_Path.getDefault()+"XMLNEW/"+"PARAMETERS.XML").exists())
    {
      if(new File(CL_Path.getDefault()+"XML/"+"PARAMETERS.XML").exists())
      {
        // Merge the existing parameter values into the newly shipped parameter file
        CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/"+"PARAMETERS.XML"),new File(CL_Path.getDefault()+"XML/"+"PARAMETERS3.XML"));   
        // The shipped file is removed once copied. The XMLNEW cleanup further down deletes it
        // again, which is harmless because File.delete just returns false when the file is absent.
        new File(CL_Path.getDefault()+"XMLNEW/"+"PARAMETERS.XML").delete();
        // For each current name and value, the matching record in the new copy is updated, so user
        // settings carry over. The merged file then replaces XML/PARAMETERS.XML.
        ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
        for(int i=0; i < al.size(); i++)
        {
          CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
        }
        CL_File.copy(new File(CL_Path.getDefault()+"XML/"+"PARAMETERS3.XML"),new File(CL_Path.getDefault()+"XML/"+"PARAMETERS.XML"));    
      }
      else
      {
        // With no existing parameter file, the shipped one is used as is.
        CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/"+"PARAMETERS.XML"),new File(CL_Path.getDefault()+"XML/"+"PARAMETERS.XML"));   
        new File(CL_Path.getDefault()+"XMLNEW/"+"PARAMETERS.XML").delete();
      }
    }
    // Licence and language files are copied only when XML has none, so existing copies are never
    // overwritten.
    if(!new File(CL_Path.getDefault()+"XML/"+"LICENCE.XML").exists() && new File(CL_Path.getDefault()+"XMLNEW/"+"LICENCE.XML").exists())
    {
      CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/"+"LICENCE.XML"),new File(CL_Path.getDefault()+"XML/"+"LICENCE.XML"));
    }
    if(!new File(CL_Path.getDefault()+"XML/"+"LANGUAGES.XML").exists() && new File(CL_Path.getDefault()+"XMLNEW/"+"LANGUAGES.XML").exists())
    {
      CL_File.copy(new File(CL_Path.getDefault()+"XMLNEW/"+"LANGUAGES.XML"),new File(CL_Path.getDefault()+"XML/"+"LANGUAGES.XML"));
    }
    // Runs whenever the XMLNEW folder is still present after an update.
    if(new File(CL_Path.getDefault()+"XMLNEW/").exists())
    {
      String sBase = CL_Parameters.get("BASE");
      // Rewrites BASE into the form produced by CL_Crypto.cr. The first test catches a value
      // stored as plain text; the second catches one that CL_Crypto.decr2 turns into text starting
      // with "20".
      if(sBase.startsWith("20"))CL_Parameters.set("BASE",CL_Crypto.cr(sBase,29));
      if(CL_Crypto.decr2(sBase,29).startsWith("20"))CL_Parameters.set("BASE",CL_Crypto.cr(CL_Crypto.decr2(sBase,29),29));

      new File(CL_Path.getDefault()+"XMLNEW/"+"PARAMETERS.XML").delete();
      new File(CL_Path.getDefault()+"XMLNEW/"+"LICENCE.XML").delete();
      new File(CL_Path.getDefault()+"XMLNEW/"+"LANGUAGES.XML").delete();
      // File.delete removes a directory only when it is empty, so the folder stays if any other
      // file remains in it.
      new File(CL_Path.getDefault()+"XMLNEW/").delete();
      if(new File(CL_Path.getDefault()+"advertising.jar").exists())
      {      
        new File(CL_Path.getDefault()+"advertising.jar").delete();
      }
    }
 
    m_sLang  = CL_Parameters.get("LANG");
    m_sStyle = CL_Parameters.get("STYLE");
    
    
    // Each branch sets one look and feel and only prints a stack trace if it fails. A STYLE value
    // that matches no branch keeps the default look.
    if(m_sStyle.equals("Java"))
    {
      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);
    }
    else
    if(m_sStyle.equals("Windows"))
    {
      try
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      } 
      catch (ClassNotFoundException ex){ex.printStackTrace();}
        catch (InstantiationException ex){ex.printStackTrace();}
          catch (IllegalAccessException ex){ex.printStackTrace();}
            catch (UnsupportedLookAndFeelException ex){ex.printStackTrace();}           
    }
    else
    if(m_sStyle.equals("Motif"))
    {
      try
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      } 
      catch (ClassNotFoundException ex){ex.printStackTrace();}
        catch (InstantiationException ex){ex.printStackTrace();}
          catch (IllegalAccessException ex){ex.printStackTrace();}
            catch (UnsupportedLookAndFeelException ex){ex.printStackTrace();}            
    }
    else
    if(m_sStyle.equals("GTK"))
    {
      try
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
      } 
      catch (ClassNotFoundException ex){ex.printStackTrace();}
        catch (InstantiationException ex){ex.printStackTrace();}
          catch (IllegalAccessException ex){ex.printStackTrace();}
            catch (UnsupportedLookAndFeelException ex){ex.printStackTrace();}            
    }
    else
    if(m_sStyle.equals("MacOS"))
    {
      try
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
      } 
      catch (ClassNotFoundException ex){ex.printStackTrace();}
        catch (InstantiationException ex){ex.printStackTrace();}
          catch (IllegalAccessException ex){ex.printStackTrace();}
            catch (UnsupportedLookAndFeelException ex){ex.printStackTrace();}            
    }
    else
    if(m_sStyle.equals("Kunststoff"))
    {
      try
      {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
      } 
      catch (ClassNotFoundException ex){ex.printStackTrace();}
        catch (InstantiationException ex){ex.printStackTrace();}
          catch (IllegalAccessException ex){ex.printStackTrace();}
            catch (UnsupportedLookAndFeelException ex){ex.printStackTrace();}
    }
    else
    if(m_sStyle.equals("Metal"))
    {
      try
      {
        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      } 
      catch (ClassNotFoundException ex){ex.printStackTrace();}
        catch (InstantiationException ex){ex.printStackTrace();}
          catch (IllegalAccessException ex){ex.printStackTrace();}
            catch (UnsupportedLookAndFeelException ex){ex.printStackTrace();}
    }

    // The dated licence check runs only for a registered user, meaning one with a non-empty name.
    if(!CL_RegistryUser.getName().equals(""))
    {
      java.util.Calendar cal = java.util.Calendar.getInstance();
      Calendar calLimit = Calendar.getInstance();
      cal.setTime(new Date());
      try
      {
        // The licence is re-verified online when the last stored check date is more than a day old
        calLimit.setTime(DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"),29)));
        // With D as the stored day, the check runs once now is later than D+1. For example, a
        // stored day nine days ago triggers a check.
        calLimit.add(Calendar.DAY_OF_YEAR , 1);
        if(calLimit.getTime().before(cal.getTime()))
        {
          CL_IP2.verify(CL_RegistryUser.getName(),CL_RegistryUser.getLicence());
          
          // The status tests run in order and the first match wins. If none match, BASE is left
          // unchanged and the check repeats at the next start.
          if(CL_IP2.isNotConnected())
          {
            // The limit becomes D+30 (1 + 29). Without a connection, startup is allowed until
            // then, and after that the program exits.
            calLimit.add(Calendar.DAY_OF_YEAR , 29);
            if(calLimit.getTime().before(cal.getTime()))
            {
              JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"),"HelpMe",JOptionPane.INFORMATION_MESSAGE);
              System.exit(0);
             }
          }
          else
          if(CL_IP2.isExpired())
          {
            CL_RegistryUser.resetKEYS();
            JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE - EXPIRED !"),"HelpMe",JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
          else
          if(CL_IP2.isDeprecated())
          {
            JOptionPane.showMessageDialog(null,CL_AWT.createLabel("SOFTWARE (VERSION) - DEPRECATED !"),"HelpMe",JOptionPane.ERROR_MESSAGE);
            System.exit(0);
          }
          else
          if(CL_IP2.isNotOK())
          {
            CL_RegistryUser.resetKEYS();
            JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"),"HelpMe",JOptionPane.INFORMATION_MESSAGE);
            System.exit(0);
          }
          else
          if(CL_IP2.isOK())
          {
            // On success, today's date is stored, encoded, as the new D.
            CL_Parameters.set("BASE",CL_Crypto.cr(""+CL_Dateformat.getyyyyMMdd().format(cal.getTime()),29));
          }
        }
        else
        {
          // The limit moves to D-30. If that is still in the future, the stored day is more than
          // 30 days ahead, so BASE is reset to a fixed early date and the next start runs the
          // check.
          calLimit.add(Calendar.DAY_OF_YEAR , -31);
          if(calLimit.getTime().after(cal.getTime()))
          {
            CL_Parameters.set("BASE",CL_Crypto.cr("20000101",29));
          }
        }
      } 
      catch (ParseException e)
      {
        // An unreadable BASE is reset the same way, and the program exits after telling the user.
        CL_Parameters.set("BASE",CL_Crypto.cr("20000101",29));
        JOptionPane.showMessageDialog(null,CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"),"HelpMe",JOptionPane.INFORMATION_MESSAGE);
        System.exit(0);
      }
    }
    // When TRYS is true, the dialog stays up for 30 seconds and the program then exits, so nothing
    // after this point runs.
    if(Boolean.parseBoolean(CL_Parameters.get("TRYS")))
    {
      CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
      piratesDlg.setVisible(true);
      try
      {
        Thread.sleep(30000);
      } 
      catch (InterruptedException ex)
      {
      }
      piratesDlg.setVisible(false);
      System.exit(0);
    }
    
    CL_SplashScreen splash = new CL_SplashScreen();
    splash.setUndecorated(true);
    splash.positionAtCenter(1,1);
    splash.setVisible(true);

    // The image loads on its own thread while this thread sleeps for three seconds. After the
    // sleep the splash is hidden, whether or not loading has finished.
    CL_AsyncImageLoader loader = new CL_AsyncImageLoader(splash,CL_Path.getDefault()+"Images/"+"splashimage.gif");
    loader.start();
    
    try 
    {
      Thread.sleep(3000);
    } 
    catch (InterruptedException ex) 
    {
      ex.printStackTrace();
    }      
    splash.setVisible(false);
    
    try
    {
      Calendar cal = Calendar.getInstance();
      // An upgrade thread starts when the last recorded download day plus 30 days is in the past,
      // and today is then recorded. If the stored value is missing or unparsable, today is
      // recorded and no upgrade runs.
      cal.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
      cal.add(Calendar.DAY_OF_YEAR,30);
      if(cal.getTime().before(new Date()))
      {
        new CL_AutomaticUpgradeThread(true);
        CL_Parameters.set("AUTOMATICDOWNLOAD",DATEFORMATyyyyMMdd.format(new Date()));
      }
    } 
    catch (Exception ex)
    {
      CL_Parameters.set("AUTOMATICDOWNLOAD",DATEFORMATyyyyMMdd.format(new Date()));
    }
    
    // Turned on for every frame and dialog created from here on, whichever STYLE was applied
    // above.
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);

    if(Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART")))
    {
      // new JDialog() is modeless, so setVisible returns at once and the language dialog opens
      // while the firewall notice is still showing. The OK button only hides the notice.
      final JDialog dlgFirewall = new JDialog();
      dlgFirewall.setTitle("HelpMe - Firewall");
      dlgFirewall.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"helpme.gif"));
      
      JLabel lblIconW = new JLabel("");
      lblIconW.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/"+"infos.png"));
      lblIconW.setPreferredSize(new Dimension(50,380));
      dlgFirewall.add(lblIconW,BorderLayout.WEST);
      JLabel lblIconC = new JLabel("");
      lblIconC.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/"+"firewall.png"));
      lblIconC.setPreferredSize(new Dimension(526,380));
      dlgFirewall.add(lblIconC,BorderLayout.CENTER);
      
      JButton btnOK = new JButton("");
      btnOK.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/"+"button_ok.png"));
      btnOK.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            dlgFirewall.setVisible(false);
          }
        });
      dlgFirewall.add(btnOK,BorderLayout.SOUTH);

      dlgFirewall.pack();
      dlgFirewall.setResizable(false);
      dlgFirewall.setLocationRelativeTo(null);
      dlgFirewall.setVisible(true);
      CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
      startDlg.setVisible(true);
    }
    else
    {
      // On later starts the dialogs are skipped and the controller is built directly.
      start();
    }
  } 
  
  /**
   * Reads LANG again instead of reusing the value from initialize(). It exits with translated
   * message 45 and the Java version when there is no system tray, and otherwise creates the shared
   * controller and starts the licence dialog with it.
   */
  public void start()
  {
    m_sLang = CL_Parameters.get("LANG");
    
    if (!SystemTray.isSupported())
    {
      JOptionPane.showMessageDialog(null,CL_AWT.createLabel(CL_Translations.translateByID(45,m_sLang)+" ("+System.getProperty("java.version")+")"),"HelpMe",JOptionPane.INFORMATION_MESSAGE);
      System.exit(0);
    }

    m_controller = new CL_Controller(this);
    CL_LicenceDialog ls = new CL_LicenceDialog(m_controller);
    ls.start();
  }
  
  public CL_Controller getController() 
  {
    return m_controller;
  }
 
  /**
   * Arguments are read before initialize() so their values are in place when it runs. Because
   * startsWith guarantees the prefix is at index 0, indexOf(...)+3 is always 3, and "-t=1.5" sets
   * the tempo to 1.5. An unparsable tempo throws NumberFormatException and stops main before any
   * window appears.
   */
  public static void main(String[] args)   
  {
    for(int i=0;i < args.length; i++)
    {
      if(args[i].startsWith("-p="))
        DEFAULT_JAR = args[i].substring(args[i].indexOf("-p=")+3,args[i].length());
      else
      if(args[i].startsWith("-t="))
        m_fTempo = Float.parseFloat(args[i].substring(args[i].indexOf("-t=")+3,args[i].length()));
    }

    CL_Application theApp = new CL_Application();

    theApp.initialize();   
  }
}
