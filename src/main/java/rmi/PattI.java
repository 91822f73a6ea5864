/*
 * Declares the six remote operations that PattS serves and PattS_Stub forwards: running with a
 * PattInput, querying busy state, status and libraries, writing output, and printing a message;
 * guiPrint declares the wider Exception.
 */
package rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lib.Library;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

public interface PattI
    extends Remote
{
    public static int version            = 200601;
    public static String copyright       = "Copyright 2006, Example Research Institute";

    public void guiPrint(String message) throws Exception;
    public void writePattOut(String outStr, GenpatExp genpatExp) throws RemoteException;    
    public void run(int choice, PattInput genInput, int filesIndex) throws RemoteException;
    public boolean isBusy() throws RemoteException;
    public Library[] getLibraries() throws RemoteException;
    public String[] getStatus() throws RemoteException;
}
