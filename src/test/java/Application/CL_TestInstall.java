package Application;

import Stubs.CL_VendorServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *
 * Tests: a copy of the install tree in target/install, System.exit recorded instead of run, the
 * vendor server stand-in, and the windows that the program shows
 *
 */
public class CL_TestInstall
{
	public static final File INSTALL = new File("target/install").getAbsoluteFile();
	public static final File WWW = new File("target/www").getAbsoluteFile();

	// Status of the last System.exit, null when none
	public static volatile Integer m_iExit = null;

	private static boolean m_bServing = false;

	static
	{
		CL_Application.DEFAULT_JAR = INSTALL.getPath() + File.separator;
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission _permission)
			{
			}

			public void checkExit(int _status)
			{
				// The test runner's own exit goes through
				for (StackTraceElement element : new Throwable().getStackTrace())
					if (element.getClassName().startsWith("org.apache.maven.surefire"))
						return;
				m_iExit = _status;
				throw new SecurityException("exit " + _status);
			}
		});
	}

	/**
	 * 
	 * A new copy of the shipped install tree, empty preferences and no window left
	 * 
	 */
	public static void install() throws Exception
	{
		for (Window window : Window.getWindows())
			window.dispose();
		if (SystemTray.isSupported())
			for (TrayIcon icon : SystemTray.getSystemTray().getTrayIcons())
				SystemTray.getSystemTray().remove(icon);
		Preferences.userRoot().clear();
		CL_Application.m_sLang = "ENG";
		m_iExit = null;
		delete(INSTALL);
		INSTALL.mkdirs();
		copy(new File("src/XML"), new File(INSTALL, "XML"));
		copy(new File("src/Images"), new File(INSTALL, "Images"));
		new File(INSTALL, "Upgrade").mkdirs();
	}

	/**
	 * 
	 * The vendor server stand-in on 127.0.0.1:443, serving target/www
	 * 
	 */
	public static synchronized void serve() throws Exception
	{
		if (!m_bServing)
			CL_VendorServer.start(WWW, new File("target/vendor"), 443);
		m_bServing = true;
	}

	public static void copy(File _from, File _to) throws Exception
	{
		try (Stream<Path> paths = Files.walk(_from.toPath()))
		{
			for (Path path : (Iterable<Path>)paths::iterator)
				Files.copy(path, _to.toPath().resolve(_from.toPath().relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void delete(File _file) throws Exception
	{
		if (_file.exists())
			try (Stream<Path> paths = Files.walk(_file.toPath()))
			{
				paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
	}

	/**
	 * 
	 * Run the program's code on a thread of its own, as main does
	 * 
	 */
	public static Thread start(Runnable _runnable)
	{
		Thread thread = new Thread(() ->
		{
			try
			{
				_runnable.run();
			}
			catch (SecurityException e)
			{
				//System.exit, recorded
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * 
	 * What the supplier finds, asked every 100 ms for up to 20 seconds (null when nothing)
	 * 
	 */
	public static <T> T poll(Supplier<T> _found) throws Exception
	{
		T found = _found.get();
		for (int i = 0; i < 200 && found == null; i++)
		{
			Thread.sleep(100);
			found = _found.get();
		}
		return found;
	}

	/**
	 * 
	 * The first showing window of that class and title ("" for any title), waited for
	 * 
	 */
	public static <T extends Window> T waitFor(Class<T> _class, String _title) throws Exception
	{
		T found = poll(() ->
		{
			for (Window window : Window.getWindows())
				if (_class.isInstance(window) && window.isShowing() && (_title.isEmpty() || _title.equals(title(window))))
					return _class.cast(window);
			return null;
		});
		if (found == null)
			throw new AssertionError("no window " + _class.getSimpleName() + " " + _title);
		return found;
	}

	/**
	 * 
	 * The option pane on show, waited for
	 * 
	 */
	public static JOptionPane waitForPane() throws Exception
	{
		JOptionPane found = poll(() ->
		{
			for (Window window : Window.getWindows())
				if (window.isShowing() && find(window, JOptionPane.class) != null)
					return find(window, JOptionPane.class);
			return null;
		});
		if (found == null)
			throw new AssertionError("no message");
		return found;
	}

	/**
	 * 
	 * Text of a pane's message, then the pane closed with that value
	 * 
	 */
	public static String answer(JOptionPane _pane, int _value) throws Exception
	{
		Object message = _pane.getMessage();
		SwingUtilities.invokeAndWait(() -> _pane.setValue(_value));
		return message instanceof JLabel ? ((JLabel)message).getText() : "" + message;
	}

	/**
	 * 
	 * Choose the tray menu's item of that label, as a click does
	 * 
	 */
	public static void choose(String _label)
	{
		MenuItem item = null;
		PopupMenu menu = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu();
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i).getLabel().equals(_label))
				item = menu.getItem(i);
		item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, _label));
	}

	/**
	 * 
	 * Wait for System.exit
	 * 
	 */
	public static Integer waitForExit() throws Exception
	{
		return poll(() -> m_iExit);
	}

	/**
	 * 
	 * First component of that class below the container
	 * 
	 */
	public static <T extends Component> T find(Container _container, Class<T> _class)
	{
		return find(_container, _class, c -> true);
	}

	/**
	 * 
	 * First button of that text below the container
	 * 
	 */
	public static JButton button(Container _container, String _text)
	{
		return find(_container, JButton.class, b -> b.getText().equals(_text));
	}

	public static <T extends Component> T find(Container _container, Class<T> _class, Predicate<T> _test)
	{
		for (Component component : _container.getComponents())
		{
			if (_class.isInstance(component) && _test.test(_class.cast(component)))
				return _class.cast(component);
			if (component instanceof Container)
			{
				T found = find((Container)component, _class, _test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static String title(Window _window)
	{
		return _window instanceof JDialog ? ((JDialog)_window).getTitle() : _window instanceof java.awt.Frame ? ((java.awt.Frame)_window).getTitle() : "";
	}
}
