/*
 * A blue label with a hand cursor whose click opens a fixed URL in the default browser through
 * java.awt.Desktop.
 */
package Util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 *
 * Label that opens its url in the browser when clicked
 *
 */
public class CL_LinkLabel extends JLabel
{
	private static final long serialVersionUID = 2516914245472830381L;

	/**
	 * _url is final so the anonymous listener can capture it; it is parsed into a URI on each
	 * click, not here.
	 */
	public CL_LinkLabel(String _text, final String _url)
	{
		super(_text);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Where Desktop browsing is not supported a click does nothing; a malformed URL or
				// a browser failure is only printed.
				if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				{
					try
					{
						Desktop.getDesktop().browse(new URI(_url));
					}
					catch (Exception _e)
					{
						_e.printStackTrace();
					}
				}
			}
		});
	}
}
