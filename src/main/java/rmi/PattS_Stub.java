/*
 * Client-side proxy for PattI: each method packs its arguments into an Object array and sends them
 * through the RemoteRef given at construction, together with a Method looked up once at class load
 * and the fixed long that RemoteRef.invoke takes to identify the operation. Results come back as
 * Object and are cast to the declared type. Apart from guiPrint, every method rethrows
 * RuntimeException and RemoteException unchanged and wraps any other checked exception in
 * UnexpectedException, since those methods declare only RemoteException.
 */
package rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import lib.Library;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

public final class PattS_Stub
    extends RemoteStub
    implements PattI, Remote
{
    private static final long serialVersionUID = 2L;

    private static Method $method_getLibraries_0;
    private static Method $method_getStatus_1;
    private static Method $method_guiPrint_2;
    private static Method $method_isBusy_3;
    private static Method $method_run_4;
    private static Method $method_writePattOut_5;

    static {
	// Resolves each Method by name and exact parameter types from PattI once per class load; if
	// any signature disagrees with the interface, loading this class fails with NoSuchMethodError
	// instead of failing at the first call.
	try {
	    $method_getLibraries_0 = PattI.class.getMethod("getLibraries", new Class[] {});

	    $method_getStatus_1 = PattI.class.getMethod("getStatus", new Class[] {});

	    $method_guiPrint_2 = PattI.class.getMethod("guiPrint", new Class[] {String.class});

	    $method_isBusy_3 = PattI.class.getMethod("isBusy", new Class[] {});

	    $method_run_4 = PattI.class.getMethod("run", new Class[] {int.class, PattInput.class, int.class});

	    $method_writePattOut_5 = PattI.class.getMethod("writePattOut", new Class[] {String.class, GenpatExp.class});
        } catch (java.lang.NoSuchMethodException e) {
	    throw new java.lang.NoSuchMethodError(
		"stub class initialization failed");
	}
    }

    /**
     * ref carries the connection to the remote object; every call below goes through it.
     */
    public PattS_Stub(RemoteRef ref) {
	super(ref);
    }

    public Library[] getLibraries()
	throws RemoteException
    {
	try {
	    // null stands for the argument array because getLibraries takes no arguments.
	    Object $result = ref.invoke(this, $method_getLibraries_0, null, -5645169780046660072L);
	    return ((Library[]) $result);
	} catch (RuntimeException e) {
	    throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String[] getStatus()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_getStatus_1, null, 7067210066827839250L);
	    return ((String[]) $result);
	} catch (RuntimeException e) {
	    throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void guiPrint(String $param_String_1)
	throws Exception
    {
	// No try block here: guiPrint declares Exception, so whatever invoke throws reaches the caller
	// unwrapped.
	ref.invoke(this, $method_guiPrint_2, new Object[] {$param_String_1}, -6821355230510132082L);
    }

    public boolean isBusy()
	throws RemoteException
    {
	try {
	    Object $result = ref.invoke(this, $method_isBusy_3, null, 5062323111608159578L);
	    // The server's boolean arrives boxed as a Boolean and is unboxed here.
	    return ((Boolean) $result).booleanValue();
	} catch (RuntimeException e) {
	    throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void run(int $param_int_1, PattInput $param_PattInput_2, int $param_int_3)
	throws RemoteException
    {
	try {
	    // The two int arguments are boxed as Integer because invoke takes an Object array; the
	    // PattInput is serialized and sent by value, so changes the server makes to it are not
	    // seen by the caller.
	    ref.invoke(this, $method_run_4, new Object[] {new Integer($param_int_1), $param_PattInput_2, new Integer($param_int_3)}, 651671724829702623L);
	} catch (RuntimeException e) {
	    throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void writePattOut(String $param_String_1, GenpatExp $param_GenpatExp_2)
	throws RemoteException
    {
	try {
	    ref.invoke(this, $method_writePattOut_5, new Object[] {$param_String_1, $param_GenpatExp_2}, -1433004915601640347L);
	} catch (RuntimeException e) {
	    throw e;
        } catch (RemoteException e) {
	    throw e;
        } catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
