/*
 * Shows a titled, non-resizable window that paints a shared splash image with the leading part of
 * the version string overlaid in white. It paints nothing until the static imageLoaded flag is
 * true. Focus changes trigger a repaint, and positionAtCenter sizes and centres the window.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants {

	private static final long serialVersionUID = -5734243938589578280L;
	/**
	 * Public statics read by paint. This class never assigns them, so splashImage must be set
	 * before imageLoaded becomes true.
	 */
	public static Image splashImage = null;
	public static boolean imageLoaded = false;
    
	/**
     * CONSTRUCTOR  
     */
	public CL_SplashScreen() {
		super();
	    setTitle("HelpMe");
	    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
	    setUndecorated(false);
	    setResizable(false);
	    addWindowFocusListener(new WindowFocusListener() {
	            public void windowGainedFocus(WindowEvent e) { repaint(); }
	            public void windowLostFocus(WindowEvent e) { repaint(); }
	        	});
	} 

	/**
	 * POSITION AT CENTER (BOUNDS)
	 * @param width
	 * @param height
	 **/
	public void positionAtCenter(int width, int height)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Offsets are half the free space, e.g. a 400x300 window on a 1920x1080 screen lands at
		// (760, 390). A window larger than the screen gets negative offsets.
		setBounds((screenSize.width-width)/2,(screenSize.height-height)/2,width, height);
	} 
	
	
	/**
	 * OVERRIDE PAINT
	 **/	
	public void paint(Graphics g)
	{
		if (imageLoaded)
		{
			g.drawImage(splashImage, 0, 0, null);
			g.setColor(Color.WHITE);
			g.setFont(FONT_ARIAL_PLAIN_62);
			// Draws the text before the first dot of the version string at x 20, with its baseline
			// at half the image height plus 50, e.g. 200 for a 300-pixel-tall image.
			g.drawString("2026.0.0".substring(0, "2026.0.0".indexOf(".")), 20, splashImage.getHeight(null)/2+20+30);
		}
	}
	
	
	/**
	 * OVERRIDE UPDATE
	 **/	
	public void update(Graphics g)
	{
		// Routes every update straight to paint.
		paint(g);
	}
}
