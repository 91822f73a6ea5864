/*
 * Builds a Swing window that loads input data, lists the library classes it finds under /lib, and
 * runs a chosen library either in this process or on a remote PattServ reached through RMI. The
 * constructor lays out the GUI, connects to the selected server, then creates an RMI registry on
 * the first free port from 1099 upward and binds a PattS object built around this frame there, so
 * a remote server can call back. The field patti points either at this frame (local) or at a
 * remote stub, and Run, status and the library list all go through it. Local runs copy the input
 * and execute on a background thread guarded by isRunning; results come back through writePattOut,
 * which keeps the data the View button shows.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

import lib.Library;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

import rmi.PattI;
import rmi.PattS;

import textfields.CommandPane;
import textfields.DataField;
import textfields.DataPane;
import textfields.ImageFilter;

import viewer.PattFrame;

/**
 * GUI for running libraries locally or on a remote server
 * 
 */
public class PattRun extends JFrame implements PattI
{
	private static final long serialVersionUID = 2006022L;

	public static int version = 2006022;
	public static String copyright = "Copyright 2006, Example Institute";

	boolean isRunning = false;
	/**
	 * Entry 0 is "local", then one entry per line of PattServers.list; addString is appended last
	 * before the combo is built from it.
	 */
	LinkedList<String> servers;
	/**
	 * Starts at 1099 and is raised by the constructor until createRegistry succeeds; this is the
	 * port sent to remote servers in run so they can look up PattS here.
	 */
	static int port = 1099;
	/**
	 * Libraries found in this JVM, each with this frame as parent.
	 */
	Library[] localLibraries;
	/**
	 * Whatever patti.getLibraries returned for the current server; indexes match libraryCombo, so
	 * libraryChanged can index it directly.
	 */
	Library[] libraries;
	/**
	 * Together with nameView, set only by writePattOut and handed to each new viewer.
	 */
	GenpatExp gpe;
	String[] nameView;
	PattInput data;
	/**
	 * Either this frame, for "local", or the stub looked up in serverChanged.
	 */
	PattI patti;
	JComboBox serverCombo;
	/**
	 * Sentinel kept as the last combo item; selecting it turns the combo into an editable empty
	 * entry for a new server name.
	 */
	String addString = "Add...";
	DataField portField;
	JTextArea serverStatus;
	JComboBox libraryCombo;
	DataPane dPane;
	CommandPane cPane;

	JFileChooser loadingFile = new JFileChooser();

	public PattRun()
	{
		// pattInit must create serverCombo, portField and libraryCombo before serverChanged reads
		// them; with "local" selected this sets patti to this frame and refills the library list.
		pattInit();
		serverChanged();

		boolean connected = false;
		// Each ExportException moves to the next port, so with 1099 and 1100 already in use the
		// registry ends on 1101; any other RemoteException stops the loop and leaves port at the
		// last value tried.
		while (connected == false)
		{
			try
			{
				LocateRegistry.createRegistry(port);
				connected = true;
			}
			catch (ExportException e1)
			{
				connected = false;
				port++;
			}
			catch (RemoteException e2)
			{
				guiPrint(e2);
				break;
			}
		}
		try
		{
			// An empty host binds in the local registry; the name PattS must match the lookup
			// PattServ.run makes against this host and port.
			Naming.rebind("//:" + Integer.toString(port) + "/PattS", new PattS(this));
		}
		catch (MalformedURLException e)
		{
			guiPrint(e);
		}
		catch (RemoteException e)
		{
			guiPrint(e);
		}
	}

	private void pattInit()
	{
		// initialize frame
		this.setSize(800, 600);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setTitle("PattRun");
		this.getContentPane().setLayout(new BorderLayout());
		this.setResizable(true);

		// data pane
		data = new PattInput();
		dPane = new DataPane(data);
		dPane.setDividerLocation(110);

		// specifications panel
		SpringLayout sLayout = new SpringLayout();
		JPanel specPane = new JPanel();
		specPane.setLayout(sLayout);
		JSplitPane leftPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, dPane, specPane);
		leftPane.setEnabled(true);
		leftPane.setDividerSize(5);
		leftPane.setDividerLocation(370);
		// Weight 1 gives all extra vertical space to the data pane rather than the specification
		// panel.
		leftPane.setResizeWeight(1);

		// command pane
		cPane = new CommandPane();
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, cPane);
		splitPane.setEnabled(true);
		splitPane.setDividerSize(5);
		splitPane.setDividerLocation(300);
		// Weight 0 gives all extra width to the command pane on the right.
		splitPane.setResizeWeight(0);
		this.getContentPane().add(splitPane, BorderLayout.CENTER);

		// server selection
		JLabel serverLabel = new JLabel("Server:");
		sLayout.putConstraint(SpringLayout.WEST, serverLabel, 5, SpringLayout.WEST, specPane);
		sLayout.putConstraint(SpringLayout.NORTH, serverLabel, 5, SpringLayout.NORTH, specPane);
		specPane.add(serverLabel);
		// read server list file
		servers = new LinkedList<String>();
		servers.add("local");
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(new File("PattServers.list")));
			for (String line = br.readLine(); line != null; line = br.readLine())
				servers.add(line);
			br.close();
		}
		catch (IOException e)
		{
			// A missing or unreadable list leaves only "local" to choose from.
			guiPrint("Could not read file: PattServers.list\n");
		}

		// print server list
		guiPrint("servers:");
		for (int i = 0; i < servers.size(); i++)
			guiPrint(servers.get(i));
		guiPrint("");

		// fill server list
		servers.add(addString);
		serverCombo = new JComboBox(servers.toArray());
		serverCombo.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Only SELECTED is handled, because a selection change also fires DESELECTED for
				// the previous item.
				if (e.getStateChange() == ItemEvent.SELECTED)
					serverChanged();
			}
		});
		sLayout.putConstraint(SpringLayout.WEST, serverCombo, 5, SpringLayout.EAST, serverLabel);
		sLayout.putConstraint(SpringLayout.NORTH, serverCombo, 5, SpringLayout.NORTH, specPane);
		specPane.add(serverCombo);

		// port
		JLabel portLabel = new JLabel("Port:");
		sLayout.putConstraint(SpringLayout.WEST, portLabel, 5, SpringLayout.WEST, specPane);
		sLayout.putConstraint(SpringLayout.NORTH, portLabel, 5, SpringLayout.SOUTH, serverCombo);
		specPane.add(portLabel);
		// The action given to the field calls serverChanged, reconnecting with the port currently
		// typed.
		portField = new DataField(10, port, new AbstractAction("connect")
		{
			public void actionPerformed(ActionEvent arg0)
			{
				serverChanged();
			}
		});
		sLayout.putConstraint(SpringLayout.WEST, portField, 5, SpringLayout.EAST, portLabel);
		sLayout.putConstraint(SpringLayout.NORTH, portField, 5, SpringLayout.SOUTH, serverCombo);
		specPane.add(portField);

		// status
		serverStatus = new JTextArea();
		serverStatus.setEditable(false);
		sLayout.putConstraint(SpringLayout.WEST, serverStatus, 5, SpringLayout.WEST, specPane);
		sLayout.putConstraint(SpringLayout.NORTH, serverStatus, 5, SpringLayout.SOUTH, portField);
		specPane.add(serverStatus);

		// library selection
		JLabel libraryLabel = new JLabel("Library:");
		sLayout.putConstraint(SpringLayout.WEST, libraryLabel, 5, SpringLayout.WEST, specPane);
		sLayout.putConstraint(SpringLayout.NORTH, libraryLabel, 5, SpringLayout.SOUTH, serverStatus);
		specPane.add(libraryLabel);
		// fill library list
		LinkedList<Library> libs = new LinkedList<Library>();
		{
			// Library discovery first treats /lib as a plain directory: "Foo.class" becomes class
			// "lib.Foo"; any class that fails to load, instantiate or cast to Library is skipped
			// without a message.
			URL url = PattRun.class.getResource("/lib");
			File dirFile = new File(url.getFile());
			if (dirFile.exists() == true)
			{
				String[] classes = dirFile.list();
				for (int i = 0; i < classes.length; i++)
					try
					{
						if (classes[i].endsWith(".class") == true)
						{
							String className = classes[i].substring(0, classes[i].lastIndexOf("."));
							libs.add((Library) Class.forName("lib." + className).newInstance());
						}
					}
					catch (Throwable t)
					{
					}
			}

			// if running in .jar, code below is useful
			try
			{
				// When /lib lives inside a jar this cast succeeds; otherwise it throws and the
				// outer catch leaves only the directory results.
				JarURLConnection conn = (JarURLConnection) url.openConnection();
				String starts = conn.getEntryName();
				JarFile jfile = conn.getJarFile();
				Enumeration<JarEntry> e = jfile.entries();
				while (e.hasMoreElements() == true)
				{
					ZipEntry entry = e.nextElement();
					String entryname = entry.getName();
					// Keeps entries directly under the entry name only: with "lib",
					// "lib/Foo.class" has its last slash at 3, equal to the length, and is kept,
					// while "lib/sub/Bar.class" has it at 7 and is skipped; "lib/Foo" then becomes
					// class "lib.Foo".
					if (entryname.startsWith(starts) == true
							&& entryname.lastIndexOf('/') <= starts.length())
						if (entryname.endsWith(".class") == true)
						{
							// add library class found in the jar
							entryname = entryname.substring(0, entryname.lastIndexOf("."));
							if (entryname.startsWith(File.separator))
								entryname = entryname.substring(1);
							String classname = entryname.replace('/', '.');
							try
							{
								libs.add((Library) Class.forName(classname).newInstance());
							}
							catch (Throwable t)
							{
							}
						}
				}
			}
			catch (Exception e)
			{
			}
		}
		localLibraries = new Library[libs.size()];

		// print libraries
		guiPrint("available libraries:");
		for (int i = 0; i < localLibraries.length; i++)
		{
			localLibraries[i] = libs.get(i);
			// Each library gets this frame as parent before being listed.
			localLibraries[i].setParent(this);
			guiPrint(localLibraries[i]);
		}
		guiPrint("");

		// Starts with the local libraries; serverChanged later replaces the items with those of
		// the chosen server.
		libraryCombo = new JComboBox(localLibraries);
		sLayout.putConstraint(SpringLayout.WEST, libraryCombo, 5, SpringLayout.EAST, libraryLabel);
		sLayout.putConstraint(SpringLayout.NORTH, libraryCombo, 5, SpringLayout.SOUTH, serverStatus);
		libraryCombo.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// serverChanged assigns libraries before adding items, since adding the first item
				// to an empty combo selects it and fires this listener.
				if (e.getStateChange() == ItemEvent.SELECTED)
					libraryChanged();
			}
		});
		specPane.add(libraryCombo);

		// button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(10, 50));
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		LinkedList<String> filters = new LinkedList<String>();
		filters.add("tab");
		filters.add("txt");
		filters.add("data");
		// The chooser offers only files ending in tab, txt or data.
		loadingFile.setFileFilter(new ImageFilter(filters));
		for (int i = 0; i < 4; i++)
		{
			JButton button = new JButton();
			button.setPreferredSize(new Dimension(75, 25));
			// The action command carries the button index, which tempButton_actionPerformed parses
			// back to pick the handler.
			button.setActionCommand(Integer.toString(i));
			button.setText((new String[] { "Load", "View", "Run", "Clear" })[i]);
			button.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					tempButton_actionPerformed(e);
				}
			});
			buttonPanel.add(button);
		}
	}

	void tempButton_actionPerformed(ActionEvent e)
	{
		int id = Integer.parseInt(((JButton) e.getSource()).getActionCommand());
		switch (id)
		{
		case 0:
			load_actionPerformed(e);
			break;
		case 1:
			view_actionPerformed(e);
			break;
		case 2:
			run_actionPerformed(e);
			break;
		case 3:
			clear();
			break;
		default:
			// Unreachable with the four buttons built in pattInit; any other command ends the
			// program with status 1.
			System.exit(1);
		}
	}

	void view_actionPerformed(ActionEvent e)
	{
		// Each click opens a new viewer; gpe and nameView stay null until writePattOut runs, and a
		// NullPointerException from setData is ignored so the frame stays open.
		PattFrame pattFrame = new PattFrame();
		pattFrame.setVisible(true);
		try
		{
			pattFrame.setData(gpe, nameView);
		}
		catch (NullPointerException npe)
		{
		}
	}

	void load_actionPerformed(ActionEvent e)
	{
		int returnValue = loadingFile.showOpenDialog(this);
		if (returnValue == JFileChooser.APPROVE_OPTION)
		{
			String loadName = loadingFile.getSelectedFile().getPath();
			tabRead(loadName);
		}
	}

	void tabRead(String fileName)
	{
		try
		{
			// read input file
			LinkedList<String> list = new LinkedList<String>();
			// Fills the shared data object in place and collects the names read into list, each of
			// which is logged.
			parsePattInput.parse(fileName, data, list);
			Object[] lists = list.toArray();
			for (int i = 0; i < lists.length; i++)
				guiPrint("read " + lists[i].toString());
			dPane.refresh(); // refresh data pane
		}
		catch (IOException e)
		{
			// On a read error the command pane is cleared before the error text is printed, so the
			// error stays visible.
			clear();
			guiPrint("Error: Could not load " + fileName);
			guiPrint(e.toString());
		}
	}

	private void clear()
	{
		cPane.clear();
	}

	void run_actionPerformed(ActionEvent e)
	{
		try
		{
			if (libraryCombo.getSelectedIndex() == -1)
			{
				guiPrint("No library selected");
				return;
			}
			// A run already in progress makes the button do nothing; for a remote server this call
			// can throw the RemoteException caught below.
			if (patti.isBusy())
				return;
			// The input directory is checked on this machine before anything is dispatched.
			File loadPath = new File(data.getDir());
			try
			{
				guiPrint("running " + libraryCombo.getSelectedItem() + " on "
						+ serverCombo.getSelectedItem());
				if (loadPath.exists() == false)
					guiPrint("ERROR: directory " + loadPath + " does not exist");
				else if (loadPath.isDirectory() == false)
					guiPrint("ERROR: " + loadPath + " is not a directory");
				else
					patti.run(libraryCombo.getSelectedIndex(), data, port);

				// Runs after every attempt, including the error branches above.
				data.randomizeIseed(); // random seed for next run
				dPane.refresh(); // refresh data pane
			}
			catch (SecurityException se)
			{
				guiPrint("ERROR: access to directory " + loadPath + " is denied");
			}
			catch (Exception ie)
			{
				guiPrint("Error: JNI failure\n" + ie);
			}
		}
		catch (RemoteException re)
		{
			guiPrint("remote exception");
		}
	}

	private void libraryChanged()
	{
		// Reads the field list of the selected library and rebuilds the data pane's fields from
		// it.
		dPane.setFields(libraries[libraryCombo.getSelectedIndex()].getFieldNames());
	}

	private void serverChanged()
	{
		String curServer = (String) serverCombo.getSelectedItem();

		// get port number
		int port = 0;
		if (portField.getText().equals("") == false)
			port = Integer.parseInt(portField.getText());

		// Trace with [local, A, Add...]: "" is added and selected, which re-enters this method and
		// makes the combo editable, then Add... at count-2 is removed, leaving [local, A, ""].
		if (curServer.equals(addString))
		{
			serverCombo.addItem("");
			serverCombo.setSelectedItem("");
			serverCombo.removeItemAt(serverCombo.getItemCount() - 2);
		}
		else if (curServer.equals(""))
		{
			serverCombo.setEditable(true);
		}
		else
		{
			// After a typed name is chosen: the last item ("" or Add...) is removed, the name is
			// added if it is not already an item (index -1), and Add... goes back at the end, e.g.
			// [local, A, B, Add...].
			serverCombo.setEditable(false);
			serverCombo.removeItemAt(serverCombo.getItemCount() - 1);
			if (serverCombo.getSelectedIndex() == -1)
				serverCombo.addItem(curServer);
			serverCombo.addItem(addString);

			try
			{
				// get remote interface
				if (curServer.equals("local") == true)
					this.patti = this;
				else
					// look up remote server
					this.patti = (PattI) Naming.lookup("//" + curServer + ":" + port + "/PattServ");

				// load remote libraries
				libraryCombo.removeAllItems();
				this.libraries = patti.getLibraries();
				for (int i = 0; i < libraries.length; i++)
					libraryCombo.addItem(libraries[i]);

				// display remote status
				setServerStatus();
				guiPrint("Connected to " + curServer + (curServer.equals("local") == true ? "" : (" on port " + port)));
			}
			catch (Exception e)
			{
				guiPrint("Cannot connect to " + curServer + " on port " + port);
				// Any failure switches to index 0, "local", which fires the listener and
				// reconnects locally.
				serverCombo.setSelectedIndex(0);
			}
		}
	}

	private void setServerStatus()
	{
		try
		{
			// Expects three entries: operating system name, version, and Busy or Ready.
			String[] sv = patti.getStatus();
			serverStatus.setText("");
			String text = "os:" + sv[0] + "\nversion:" + sv[1] + "\nstatus:" + sv[2];
			serverStatus.setText(text);
		}
		catch (Exception e)
		{
			guiPrint(e);
		}
	}

	/**
	 * All messages go to the command pane; the Object overload prints toString.
	 */
	public void guiPrint(String text)
	{
		cPane.guiPrint(text);
	}

	public void guiPrint(Object text)
	{
		guiPrint(text.toString());
	}

	/**
	 * Holds a library index and its own input copy; run marks the frame busy and refreshes the
	 * status display before and after the blocking library call.
	 */
	private class PattThread extends Thread
	{
		int whichC;
		PattInput pattIn;

		public PattThread(int libIndex, PattInput data)
		{
			whichC = libIndex;
			pattIn = data;
		}

		public void run()
		{
			isRunning = true;
			setServerStatus();
			localLibraries[whichC].run(pattIn);
			isRunning = false;
			setServerStatus();
		}
	}

	public static void main(String[] args)
	{
		(new PattRun()).setVisible(true);
	}

	public boolean isBusy()
	{
		return (isRunning);
	}

	/**
	 * The port argument is unused here; the library runs on a PattThread.
	 */
	public void run(int whichC, PattInput input, int port)
	{
		isRunning = true; // set before a second Run can check it
		PattInput copy = new PattInput(); // the run keeps its own copy while the pane changes the input
		copy.set(input);
		PattThread thread = new PattThread(whichC, copy);
		thread.start();
	}

	public Library[] getLibraries()
	{
		// When patti is this frame, libraries and localLibraries are the same array.
		return (localLibraries);
	}

	public String[] getStatus() throws RemoteException
	{
		// With "local" selected the status is built here; SecurityException or any other failure
		// reading the properties puts its text into entry 0.
		if (((String) serverCombo.getSelectedItem()).equals("local") == true)
		{
			String[] status = new String[3];
			try
			{
				status[0] = System.getProperty("os.name");
				status[1] = System.getProperty("os.version");
			}
			catch (Exception e)
			{
				status[0] = e.toString();
				status[1] = "";
			}
			status[2] = (isRunning ? "Busy" : "Ready");
			return (status);
		}
		// Otherwise the display is refreshed and the question is forwarded to the connected
		// server.
		setServerStatus();
		return (patti.getStatus());
	}

	public void writePattOut(String patt, GenpatExp gpe)
	{
		try
		{
			// writeGPE returns the name it wrote, which also serves as the base for the gene name
			// file.
			String gpeName = parsePattOutput.writeGPE(patt, gpe);
			guiPrint("wrote " + gpeName);
			// The gene name file is written only when there is one gene name per count returned by
			// getNa.
			if (gpe.getGeneNames().length == gpe.getNa())
			{
				String gnmName = parsePattOutput.writeGNM(gpeName, gpe.getGeneNames());
				guiPrint("wrote " + gnmName);
			}
			this.gpe = gpe;
			this.nameView = gpe.getGeneNames();
		}
		catch (IOException e)
		{
			guiPrint("could not write " + patt);
		}
	}
}
