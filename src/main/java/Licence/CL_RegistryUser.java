/*
 * Binds a licence name and key to this machine and checks them again at start-up. insertKEYS
 * writes the pair into two stores. In the user-root preferences each value is joined with the
 * machine identifier from getLocalHostName and passed through CL_Crypto.cr. In CL_Licences the
 * name, key and identifier go in as three separate entries. verifyKEYS first tries the preference
 * copy through getName and getLicence; when both are empty it falls back to the CL_Licences
 * entries, checks them with CL_Licence.controlLicence, the machine identifier and the CL_IP
 * counters, shows an ok or notok image for three seconds, and on success rewrites both stores
 * through insertKEYS. The static isLicenceOK flag carries the last outcome to the rest of the
 * program.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class CL_RegistryUser implements CL_Constants
{

        // isLicenceOK On Or Off
        public static boolean isLicenceOK = false;

        //--------------------------------
        // Methode d'ajout des clefs en BASE
        //--------------------------------

        public static void insertKEYS(String _strName, String _strLicence)
        {
                // date
                Calendar cal = Calendar.getInstance();
                // The current date, formatted by CL_Dateformat.getyyyyMMdd and passed through
                // CL_Crypto.cr with 29, is saved under "BASE" on every call, so each stored
                // licence overwrites it.
                CL_Parameters.set(
                        "BASE",
                        CL_Crypto.cr(
                                ( new StringBuilder() )
                                        .append( CL_Dateformat.getyyyyMMdd().format(cal.getTime()))
                                        .toString(),
                                29
                        )
                );

                // stockage key
                Preferences pre = Preferences.userRoot();
                // The "*" before the machine identifier lets getName and getLicence split at the
                // last "*" and reject a suffix that does not match this machine. The 24 and 22
                // here must match the numbers those getters pass to CL_Crypto.decr.
                pre.put("HMNAMEKEY",CL_Crypto.cr(_strName+"*"+getLocalHostName(), 24));
                pre.put("HMLICENCEKEY",CL_Crypto.cr(_strLicence+"*"+getLocalHostName(), 22));

                // stockage bdd
                CL_Licences.set("CRYPTO_A",
                        CL_Crypto.cr( _strName, 21 ));
                // The database entries use 21, 26 and 26, the same numbers verifyKEYS hands to
                // CL_Crypto.decr, and they hold the name, key and identifier without any
                // separator.
                CL_Licences.set("CRYPTO_B",
                        CL_Crypto.cr(_strLicence, 26 ));
                CL_Licences.set("CRYPTO_C",
                        CL_Crypto.cr(getLocalHostName(), 26 ));

		// Because the flag is set here, every caller of insertKEYS, including the success paths of
		// verifyKEYS, leaves the program marked as licensed.
		isLicenceOK =true;

                return;
        }


        //--------------------------------
        // Methode de suppression des licences
        //--------------------------------

        public static void resetKEYS()
        {

                // stockage key
                Preferences pre = Preferences.userRoot();
                // The name and key in both stores are overwritten with empty strings and the flag
                // is cleared; the "BASE" parameter written by insertKEYS is left as it is.
                pre.put("HMNAMEKEY","");
                pre.put("HMLICENCEKEY","");

                // stockage bdd
                    CL_Licences.set("CRYPTO_A", "");
                    CL_Licences.set("CRYPTO_B", "");
                    CL_Licences.set("CRYPTO_C", "");
            	    isLicenceOK =false;


                return;
        }


        //--------------------------------
        // Methode de decodage des clefs
        //--------------------------------

        public static boolean verifyKEYS()
        {

                //recuperation des mdp
                String sCryptoA  = CL_Crypto.decr( CL_Licences.get("CRYPTO_A"), 21);
                String sCryptoB  = CL_Crypto.decr( CL_Licences.get("CRYPTO_B"), 26);
                // If all three database entries are empty while the preferences still hold a name
                // and key for this machine, the next line returns false without touching
                // isLicenceOK.
                String sCryptoC  = CL_Crypto.decr( CL_Licences.get("CRYPTO_C"), 26);



                //s'il n'y a pas de licence mais qu'on en
                //cherche une on teste les bases
                if (sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("") && !getName().equals("")&& !getLicence().equals("") ) return false;
                // The database path runs only when both preference values are empty for this
                // machine. If even one of them is non-empty, control goes to the else branch,
                // which checks the preference pair directly.
                if (getName().equals("") && getLicence().equals("") )
                {
                        //test les mdp
                        if (CL_Licence.controlLicence( null, sCryptoA , sCryptoB))
                        {

                                // The stored identifier must equal the one derived from this
                                // machine's MAC address now, so database entries carried over from
                                // another machine end in the notok dialog below.
                                if (getLocalHostName().equals(sCryptoC))
                                {

                                        // ok tout est normal, c le bon pc
                                        CL_IP.install(sCryptoA,sCryptoB);
				
		
					// For any of these three counts reported by CL_IP, the notok image is shown
					// and the process ends with System.exit(0), so verifyKEYS never returns.
					if (CL_IP.getCount() == 9999 || CL_IP.getCount() == 99999 || CL_IP.getCount() == 999999) 
					{
						// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	// DO_NOTHING_ON_CLOSE stops the user from closing the window. It stays
				 	    	// up while the calling thread sleeps for 3000 ms and is then hidden,
				 	    	// so every dialog in this method blocks the caller for three seconds.
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		// The image path is built on CL_Path.getDefault(), and the dialogs
		            		// differ only in the file name, ok.gif or notok.gif.
		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);

				

						System.exit(0);
					}		


                                        // The characters at positions 2 and 3 of the decoded name
                                        // choose the limit: "SI" or "EN" compare the count with
                                        // CL_IP.getMax(), and anything else uses a number read
                                        // from the name. The name must be at least four characters
                                        // long, or substring throws
                                        // StringIndexOutOfBoundsException.
                                        if ( sCryptoA.substring(2,4).equals("SI") || sCryptoA.substring(2,4).equals("EN") )

                                        {

                                                // On regarde si c'est encore valable
                                                if (CL_IP.getCount() <= CL_IP.getMax())
                                                {

							// On success both stores are rewritten with the same values, which
							// restores the preference copy so the next call takes the else path
							// with controlLicence alone.
							insertKEYS(sCryptoA,sCryptoB);

                                                        isLicenceOK =true;

							// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/ok.gif")));

					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);



                                                }
                                                else{
                                                        // Over the limit the flag is cleared and the notok
                                                        // image shown, but the method still returns
                                                        // normally.
                                                        isLicenceOK =false;

							// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);



                                                }
                                        }

                                        else if (CL_IP.getCount()>=0  && CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2,sCryptoA.indexOf("-"))))
                                        {

                                                // The limit in the else-if above runs from position
                                                // 2 up to the first "-" of the name: for "AB25-X" it
                                                // parses "25", so counts from 0 to 25 pass. A name
                                                // without "-" makes indexOf return -1 and substring
                                                // throw, and non-digits in that span make parseInt
                                                // throw NumberFormatException.
                                                insertKEYS(sCryptoA,sCryptoB);

                                                isLicenceOK =true;

							// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/ok.gif")));
					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);

                                        }
                                        else {
                                                // Negative counts and counts above the parsed limit
                                                // end here, with the flag cleared and nothing
                                                // rewritten.
                                                isLicenceOK =false;

							// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);

                                        }


                                }
                                else {
                                        // The machine identifier did not match, so the flag is
                                        // cleared and neither store is written.
                                        isLicenceOK =false;

							// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);

                                }


                        }
                        else {
                                // controlLicence rejected the decoded database pair, so the flag
                                // is cleared and nothing is rewritten.
                                isLicenceOK= false;

					// dialog box
		                            	JDialog diag;
		                           	diag = new JDialog();
		                            	diag.setTitle("LICENCE.XML");
				 	    	diag.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

				

		            		JLabel  lab 	= new JLabel(new ImageIcon(java.awt.Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/notok.gif")));
					lab.setPreferredSize(new Dimension(100,100));
		                            	diag.add(lab,BorderLayout.CENTER);
				
		                            	diag.pack();
		                            	diag.setLocationRelativeTo(null);
		                            	diag.setResizable(false);
		                            	diag.setVisible(true);  

				

		                            	try { Thread.sleep(3000); } catch(InterruptedException intexc) {};    
		                            	diag.setVisible(false);

                        }
                }
                else {
                        //on utilise les mdp
                        isLicenceOK =    CL_Licence.controlLicence( null, getName() , getLicence());
                }


                // On the preference path the result is whatever CL_Licence.controlLicence returned
                // for the stored name and key; on the database path it is the flag set by the
                // branch taken above.
                return  isLicenceOK;
        }

        //--------------------------------
        // Methode pour recuperer le nom de la licence
        //--------------------------------

        public static String getName()
        {
                Preferences pre = Preferences.userRoot();
                // Decoding uses 24, the same number insertKEYS used for HMNAMEKEY. The text after
                // the last "*" is then compared with this machine's identifier, and a mismatch
                // returns "" so that a value written for another identifier counts as absent.
                String sCryptoA = CL_Crypto.decr( pre.get("HMNAMEKEY","") , 24 );
                String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*")+1, sCryptoA.length());
                if (!sCryptoC.equals(getLocalHostName()))
                {
                        return "";
                }

                // Splitting at the last "*" keeps any "*" inside the name itself as part of the
                // returned name.
                return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
        }

        //--------------------------------
        // Methode pour recuperer le mdp de la licence
        //--------------------------------

        public static String getLicence()
        {
                Preferences pre = Preferences.userRoot();
                // Same rule as getName, decoded with 22 to match the number insertKEYS used for
                // HMLICENCEKEY.
                String sCryptoB = CL_Crypto.decr( pre.get("HMLICENCEKEY","") , 22);
                String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*")+1, sCryptoB.length());
                if (!sCryptoC.equals(getLocalHostName()))
                {
                        return "";
                }

                return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
        }



        //--------------------------------
        // Methode pour construire l'identifiant du poste a partir de l'adresse mac
        //--------------------------------

        public static String getLocalHostName()
        {

                // The identifier is ten copies of the MAC string from CL_Mac, each with one
                // case-sensitive character replacement, joined by "-", so the same MAC string
                // gives the same identifier. For example, "20E7" becomes
                // "29E7-30E7-25E7-20E1-20E7-20F7-80E7-20E7-20E7-20E7".
                String sMac= CL_Mac.getMacAddress();

                return sMac.replace("0", "9")+"-"+
                        sMac.replace("2", "3")+"-"+
                        sMac.replace("0", "5")+"-"+
                        sMac.replace("7", "1")+"-"+
                        sMac.replace("6", "7")+"-"+
                        sMac.replace("E", "F")+"-"+
                        sMac.replace("2", "8")+"-"+
                        sMac.replace("3", "6")+"-"+
                        sMac.replace("F", "E")+"-"+
                        sMac.replace("1", "2");
        }


}
