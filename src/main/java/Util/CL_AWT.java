/*
 * Builds Swing components with the shared 13-point Arial font from CL_Constants. The number in a
 * method's name is the preferred width it fixes, while the height stays whatever the component
 * computes for itself. Bold labels derive from the same font. Buttons get the caller's listener
 * attached here, so one listener object can serve every button of a dialog.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 *
 * Swing components of the dialogs; the number is the width
 *
 */
public class CL_AWT implements CL_Constants
{
	public static JLabel createLabel(String _text)
	{
		JLabel lbl = new JLabel(_text);
		lbl.setFont(FONT_ARIAL_PLAIN_13);
		return lbl;
	}

	public static JLabel createLabel120(String _text)
	{
		return width(createLabel(_text), 120);
	}

	public static JLabel createLabel300(String _text)
	{
		return width(createLabel(_text), 300);
	}

	public static JLabel createLabelB(String _text)
	{
		JLabel lbl = createLabel(_text);
		lbl.setFont(FONT_ARIAL_PLAIN_13.deriveFont(Font.BOLD));
		return lbl;
	}

	public static JLabel createLabelB24(String _text)
	{
		JLabel lbl = createLabel(_text);
		// deriveFont with a style and a float sets both at once, giving bold at 24 points.
		lbl.setFont(FONT_ARIAL_PLAIN_13.deriveFont(Font.BOLD, 24f));
		return lbl;
	}

	public static JTextField createTextField300L()
	{
		JTextField txt = new JTextField();
		txt.setFont(FONT_ARIAL_PLAIN_13);
		txt.setHorizontalAlignment(JTextField.LEFT);
		return width(txt, 300);
	}

	public static JButton createButton120(ActionListener _listener, String _text)
	{
		return width(createButton(_listener, _text), 120);
	}

	public static JButton createButton200(ActionListener _listener, String _text)
	{
		return width(createButton(_listener, _text), 200);
	}

	public static JButton createButton300(ActionListener _listener, String _text)
	{
		return width(createButton(_listener, _text), 300);
	}

	public static JComboBox<String> createCombo120()
	{
		JComboBox<String> cbo = new JComboBox<String>();
		cbo.setFont(FONT_ARIAL_PLAIN_13);
		return width(cbo, 120);
	}

	private static JButton createButton(ActionListener _listener, String _text)
	{
		JButton btn = new JButton(_text);
		btn.setFont(FONT_ARIAL_PLAIN_13);
		btn.addActionListener(_listener);
		return btn;
	}

	/**
	 * Reads the preferred height before replacing the size, so the height follows the font already
	 * set; every creator here calls it after setFont, and a later font change would leave the old
	 * height.
	 */
	private static <T extends JComponent> T width(T _component, int _width)
	{
		_component.setPreferredSize(new Dimension(_width, _component.getPreferredSize().height));
		return _component;
	}
}
