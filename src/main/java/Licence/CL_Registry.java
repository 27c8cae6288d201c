/*
 * Keeps a trial countdown and two block flags in the user-root java.util.prefs node. insertKEYS
 * records the day of year and the year of the first run. verifyKEYS later compares them with today
 * and returns the days left out of 30, and it writes a lasting block marker once none remain. The
 * pirate and HTTP flags are separate keys set to "BLOCK" or "OK", and they read as blocked only
 * when they hold exactly "BLOCK".
 */
package Licence;

import Constants.CL_Constants;

import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

/////////////////////////////////////////
//// CLASSE POUR GERER LE TIMER ////////
/////////////////////////////////////////
public class CL_Registry implements CL_Constants
{
        //--------------------------------
        // Methode d'ajout des clefs en BASE
        //--------------------------------

        public static void insertKEYS()
        {

                GregorianCalendar cal = new GregorianCalendar();
                Preferences pre = Preferences.userRoot();


                // Each key is written only while it is absent, so the first call fixes the trial
                // start and later calls leave it alone. Calendar field 6 is DAY_OF_YEAR and field
                // 1 is YEAR.
                if(pre.get("HMKEY","").equals(""))
                {
                        pre.put("HMKEY", (new StringBuilder()).append(cal.get(6)).toString());
                }

                if(pre.get("HMYEARKEY","").equals(""))
                {
                        pre.put("HMYEARKEY", (new StringBuilder()).append(cal.get(1)).toString());
                }

        }


        //--------------------------------
        // Methode de controle des clefs en BASE
        //--------------------------------


        public static int verifyKEYS()
        {


                GregorianCalendar cal = new GregorianCalendar();
                int NowDay = cal.get(6);
                Preferences pre = Preferences.userRoot();



                // Once this marker is set it ends every later check with 0, and nothing in this
                // class clears HMOKKEY.
                if(pre.get("HMOKKEY", "").equals("BLOCK"))
                {
                        return 0;
                }

                // insertKEYS must have run first, because Integer.parseInt throws
                // NumberFormatException on the empty default. In the same year, a start on day 100
                // checked on day 110 gives 30 - 110 + 100 = 20 days left.
                if(cal.get(1) == Integer.parseInt(pre.get("HMYEARKEY","")) && ((30 - NowDay)+Integer.parseInt(pre.get("HMKEY", "")))>0)
                {


                        return ((30 - NowDay)+Integer.parseInt(pre.get("HMKEY", "")));


                }
                else if(cal.get(1) > Integer.parseInt(pre.get("HMYEARKEY", "")) && ((30 - (NowDay+365)+Integer.parseInt(pre.get("HMKEY", ""))))>0)
                {

                        // In a later year today is shifted by 365 days: a start on day 350 checked
                        // on day 5 gives 30 - (5 + 365) + 350 = 10.
                        return ((30 - (NowDay+365)+Integer.parseInt(pre.get("HMKEY", ""))));
                }


                                // Reached whenever neither branch leaves a positive count,
                                // including a stored year later than the current one; writing the
                                // marker makes the expiry stick.
                                pre.put("HMOKKEY","BLOCK");
                                return 0;
        }

        //--------------------------------
        // Methode de verif si le logiciel est pirate
        //--------------------------------

        public static boolean isPirate()
        {
                Preferences pre = Preferences.userRoot();

                // A missing key reads as the empty default, so a fresh profile is not flagged.
                if(pre.get("HMPIRATEKEY","").equals("BLOCK"))
                {
                        return true;
                }

                else
                        return false;
        }


        //--------------------------------
        // Methode pour debloquer la clef pirate
        //--------------------------------

        public static void unblockPirate()
        {
                Preferences pre = Preferences.userRoot();
                // Writing "OK" instead of removing the key has the same effect on isPirate, which
                // then returns false.
                pre.put("HMPIRATEKEY", "OK");
        }

        //--------------------------------
        // Methode pour bloquer la clef pirate
        //--------------------------------

        public static void blockPirate()
        {
                Preferences pre = Preferences.userRoot();
                pre.put("HMPIRATEKEY", "BLOCK");
        }


        //--------------------------------
        // Methode pour bloquer HTTP
        //--------------------------------

        public static void blockHTTP()
        {

                Preferences pre = Preferences.userRoot();
                pre.put("HMHTTPKEY", "BLOCK");
        }

        //--------------------------------
        // Methode pour debloquer HTTP
        //--------------------------------

        public static void unblockHTTP()
        {
                Preferences pre = Preferences.userRoot();
                pre.put("HMHTTPKEY", "OK");
        }



        //--------------------------------
        // Methode de verif si HTTP est bloque
        //--------------------------------

        public static boolean isBlockHTTP()
        {
                Preferences pre = Preferences.userRoot();

                // Same rule as isPirate: only the exact string "BLOCK" counts, so "OK" or a
                // missing key both read as unblocked.
                if(pre.get("HMHTTPKEY","").equals("BLOCK"))
                        return true;
                else
                        return false;
        }
}
