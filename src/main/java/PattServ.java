/*
 * Runs as an RMI server process that finds library classes the same way the GUI does, registers
 * itself as PattServ in a registry on the first free port from the one given (default 1099), and
 * runs one library at a time for a client. run looks up the client's PattS callback at the calling
 * host and the port the client sent, keeps it in patti and starts a thread; status checks,
 * messages and output go back through that callback. When the callback can no longer be reached,
 * writePattOut writes the output under a local temp directory instead.
 */
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import lib.Library;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

import rmi.PattI;

/**
 * Remote server for running libraries
 * 
 */
public class PattServ extends UnicastRemoteObject implements PattI
{
	private static final long serialVersionUID = 2006021L;

	public static int version = 2006021;
	public static String copyright = "Copyright 2006, Example Institute";

	/**
	 * Callback to the last client that started a run; until then it is null, and guiPrint falls
	 * back to standard output.
	 */
	PattI patti;
	/**
	 * Read by isBusy and getStatus; set true in run and cleared when the worker thread ends.
	 */
	boolean running = false;
	static int port;

	Library[] localLibraries;

	public PattServ() throws RemoteException
	{
		super();

		// import libraries
		LinkedList<Library> libs = new LinkedList<Library>();
		// Same discovery as the GUI, except a leading "/" rather than File.separator is stripped
		// from jar entry names.
		URL url = PattServ.class.getResource("/lib");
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
			JarURLConnection conn = (JarURLConnection) url.openConnection();
			String starts = conn.getEntryName();
			JarFile jfile = conn.getJarFile();
			Enumeration<JarEntry> e = jfile.entries();
			while (e.hasMoreElements() == true)
			{
				ZipEntry entry = e.nextElement();
				String entryname = entry.getName();
				if (entryname.startsWith(starts) == true
						&& entryname.lastIndexOf("/") <= starts.length())
					if (entryname.endsWith(".class") == true)
					{
						// add library class found in the jar
						entryname = entryname.substring(0, entryname.lastIndexOf("."));
						if (entryname.startsWith("/"))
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
		localLibraries = new Library[libs.size()];
		for (int i = 0; i < localLibraries.length; i++)
		{
			localLibraries[i] = libs.get(i);
			localLibraries[i].setParent(this);
		}
	}

	public boolean isBusy() throws RemoteException
	{
		return (running);
	}

	/**
	 * Synchronized so two concurrent calls cannot both see running false; a call while busy
	 * returns without any reply or message.
	 */
	public synchronized void run(int whichC, PattInput data, int port) throws RemoteException
	{
		if (running == false)
		{
			try
			{
				// getClientHost gives the caller's host, and port is the registry port the client
				// sent, where it bound PattS.
				patti = (PattI) Naming.lookup("rmi://" + this.getClientHost() + ":"
						+ Integer.toString(port) + "/PattS");
				System.out.println("Connected to " + this.getClientHost() + " on port "
						+ Integer.toString(port));
				System.out.println("Busy");

				running = true; // set before the next call can check it
				PattThread thread = new PattThread(whichC, data);
				thread.start();
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}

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
			try
			{
				// Any RemoteException from the callback ends the thread quietly; the finally block
				// clears running in every case, so a lost client or a failing library does not
				// leave the server busy.
				running = true;
				patti.getStatus(); // sets status to "Busy"
				localLibraries[whichC].run(pattIn);

				running = false;
				patti.getStatus(); // sets status to "Ready"
				System.out.println("Ready");
			}
			catch (RemoteException re)
			{
			}
			finally
			{
				running = false;
			}
		}
	}

	public static void main(String[] args)
	{
		boolean connected = false;

		// use "1099" if no port given
		port = (args.length == 0 ? 1099 : Integer.parseInt(args[0]));

		// Same probing as the GUI: each ExportException tries the next port, any other
		// RemoteException gives up.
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
				System.out.println(e2);
				break;
			}
		}

		System.out.println("running on port " + port);
		try
		{
			// The bound name PattServ is what the GUI looks up at host and port.
			Naming.rebind("//:" + Integer.toString(port) + "/PattServ", new PattServ());
			System.out.println("Ready");
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
	}

	/**
	 * Messages go to the client's command pane; if that fails for any reason, including patti
	 * still null, they are printed here.
	 */
	public void guiPrint(String text) throws Exception
	{
		try
		{
			patti.guiPrint(text);
		}
		catch (Exception e)
		{
			System.out.println(text);
		}
	}

	public Library[] getLibraries()
	{
		return (localLibraries);
	}

	public String[] getStatus()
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
		status[2] = (running ? "Busy" : "Ready");
		return status;
	}

	/**
	 * Only ConnectException triggers the local fallback; any other RemoteException passes to the
	 * caller.
	 */
	public void writePattOut(String patt, GenpatExp gpe) throws RemoteException
	{
		try
		{
			patti.writePattOut(patt, gpe);
		}
		catch (ConnectException c)
		{
			try
			{
				// Refuses names that would resolve outside temp before anything is written.
				checkOutputName("temp", patt);
				patt = parsePattOutput.writeGPE("temp/" + patt, gpe);
				System.out.println("wrote " + patt);
				if (gpe.getGeneNames().length == gpe.getNa())
				{
					// The gene name file takes the written output name as its base.
					patt = parsePattOutput.writeGNM(patt, gpe.getGeneNames());
					System.out.println("wrote " + patt);
				}
			}
			catch (IOException e1)
			{
				System.out.println(c);
				System.out.println(e1);
			}
		}
	}

	/**
	 * Both paths are made canonical, and the target must lie strictly inside base: "out.gpe"
	 * resolves to temp/out.gpe and passes, while "../x" resolves beside temp and "." resolves to
	 * temp itself, and both throw.
	 */
	private static void checkOutputName(String base, String name) throws IOException
	{
		File dir = new File(base).getCanonicalFile();
		File target = new File(dir, name).getCanonicalFile();
		if (target.getPath().startsWith(dir.getPath() + File.separator) == false)
			throw new IOException("invalid output name: " + name);
	}
}
