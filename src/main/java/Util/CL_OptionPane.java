/*
 * Passes message and confirm dialogs to JOptionPane with the same arguments; showConfirmDialog
 * returns JOptionPane's option value, such as YES_OPTION or CLOSED_OPTION.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 *
 * Message and confirm dialogs of the program
 *
 */
public class CL_OptionPane
{
	public static void showMessageDialog(Component _parent, Object _message, String _title, int _messageType)
	{
		JOptionPane.showMessageDialog(_parent, _message, _title, _messageType);
	}

	public static int showConfirmDialog(Component _parent, Object _message, String _title, int _optionType)
	{
		return JOptionPane.showConfirmDialog(_parent, _message, _title, _optionType);
	}
}
