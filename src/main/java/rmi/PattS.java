/*
 * Exposes a wrapped PattI over RMI: run, isBusy, getStatus, getLibraries and writePattOut pass
 * straight through to it, while guiPrint is handled here. guiPrint keeps one window per calling
 * client host, creating it on that host's first message and showing it again if it was hidden.
 */
package rmi;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import javax.swing.JFrame;

import lib.Library;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

import textfields.CommandPane;

public class PattS
    extends UnicastRemoteObject
    implements PattI
{
    private static final long serialVersionUID = 200601L;
    public static int version            = 200601;
    public static String copyright       = "Copyright 2006, Example Research Institute";

    PattI thisPatt;

    /**
     * Keyed by the remote caller's host string; this class only adds entries, so a host's window
     * is reused for all its later messages.
     */
    HashMap<String, JFrame> frames = new HashMap<String, JFrame>();

    public PattS(PattI thisPatt)
	throws RemoteException
    {
	this.thisPatt = thisPatt;
    }

    /**
     * synchronized keeps concurrent calls from racing on the HashMap or creating two frames for
     * one host. getClientHost works only inside a remote call, so a local call throws
     * ServerNotActiveException. The cast at getComponent(0) relies on the CommandPane being the
     * first child added to the content pane.
     */
    public synchronized void guiPrint(String message)
	throws Exception
    {
	if (!frames.containsKey(getClientHost()))
	    {
		JFrame myFrame = new JFrame();
		frames.put(getClientHost(), myFrame);
		CommandPane commandPane = new CommandPane();
		myFrame.setSize(500, 350);
		myFrame.getContentPane().setLayout(new BorderLayout());
		myFrame.getContentPane().add(commandPane, BorderLayout.CENTER);
		try { myFrame.setTitle(getClientHost()); }
		catch (Exception exception) {}
	    }
	JFrame myFrame = frames.get(getClientHost());
	if (!myFrame.isVisible())
	    myFrame.setVisible(true);
	CommandPane commandPane = (CommandPane) myFrame.getContentPane().getComponent(0);
	commandPane.guiPrint(message);
    }

    public void writePattOut(String outStr, GenpatExp genpatExp)
	throws RemoteException
    {
	thisPatt.writePattOut(outStr, genpatExp);	
    }

    public Library[] getLibraries()
	throws RemoteException
    {
	return thisPatt.getLibraries();
    }

    public String[] getStatus()
	throws RemoteException
    {
	return thisPatt.getStatus();
    }

    public void run(int choice, PattInput genInput, int filesIndex)
	throws RemoteException
    {
	thisPatt.run(choice, genInput, filesIndex);
    }

    public boolean isBusy()
	throws RemoteException
    {
	return thisPatt.isBusy();
    }
}
