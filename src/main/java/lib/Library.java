/*
 * Base class for the native routines. Constructing a subclass loads the platform library named by
 * getLib from the "lib" directory under the working directory. Subclasses implement run, and they
 * use validateInput, guiPrint and writePattOut, which send messages and output to the parent set
 * through setParent.
 */
package lib;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

import rmi.PattI;

public abstract class Library implements Serializable{
    /**
     * Stays null until setParent is called; guiPrint and writePattOut depend on it.
     */
    PattI parent;
    private static final long serialVersionUID = 200601L;
    /**
     * getLib runs here, before subclass fields are set, so it must return a constant, as the four
     * subclasses do. mapLibraryName("BDCI") gives, for example, libBDCI.so on Linux or BDCI.dll on
     * Windows.
     */
    public Library() throws SecurityException, IOException, UnsatisfiedLinkError{        
        String librarypath = System.mapLibraryName(getLib());
        
        File dir = new File("lib");        
        System.load(dir.getCanonicalPath() + File.separator + librarypath);
    }
    
    public void setParent(PattI parent){
		this.parent = parent;
	}

    public String toString(){
    	return getName();
    }


    /**
     * Lists every field name used by BDCI, BDCII, BDCIII and LSNMF.
     */
    public String[] getFieldNames(){
        String names[] = {
        "tag", "dir", "ENSEMBLE", "Niter", "Nshow", "Iseed",
            "AlphaA", "AlphaF", "lineMeasure", "Nsol", "Na", "Nf", 
            "ptwidth", "data" , "acc",  "additive" , "multiplicative" ,
            "xLabels", "geneNames",
            "SPLIT_portion", "NfeetA", "NfootA", "NlistA", "Wtype",
            "Nfeet", "feetsizes", "uncertFlag", "StartRank", "EndRank", "Nchains"
        };
        return names;
    }

    public abstract GenpatExp run(PattInput obj);
    
    public abstract String getLib();

    public String getName(){
        return getLib();
    }
    
    /**
     * Throws on the first rule that is broken; a subclass's validateInput calls this before its
     * own checks. For example, Na = 3 and Nf = 4 require exactly 12 data values.
     */
    public static void validateInput(PattInput input)
            throws Exception {
        int Na = input.getNa();
        int Nf = input.getNf();

        if (Na <= 0)
            throw new Exception("Na = " + Na + " . must be > 0");
        if (Nf <= 0)
            throw new Exception("Nf = " + Nf + " . must be > 0");
        if (input.getData().length != Na * Nf) {
            throw new Exception("Data is of length " + input.getData().length
                    + " . must be of length Na * Nf (" + (Na * Nf) + ")");
        }
        if (input.getIseed() < 0)
            throw new Exception("Iseed = " + input.getIseed() + " . must be >= 0");
        if (input.getNiter() < 1)
            throw new Exception("Niter = " + input.getNiter() + " . must be > 0");
        if (input.getAlphaA() == 0)
            throw new Exception("AlphaA cannot equal 0");
        if (input.getAlphaF() == 0)
            throw new Exception("AlphaF cannot equal 0");
        if (input.getENSEMBLE() != 1)
            throw new Exception("ENSEMBLE must equal 1");
        
        // A zero accuracy is rejected only when uncertFlag is 1. With any other flag, the loop
        // runs without throwing.
        for (int i = 0; i < input.getAcc().length; i++) {
            if (input.getUncertFlag() == 1 && input.getAcc()[i] == 0)
                throw new Exception("Acc[" + i 
                        + "] = 0 . 0 accuracy results in divide by zero error");
        }
        // The length is checked after the zero scan, so a too-short acc with a zero in it reports
        // the zero first.
        if (input.getUncertFlag() == 1 && input.getAcc().length != Na * Nf) {
            throw new Exception("Acc is of length " + input.getAcc().length
                    + " . must be of length Na * Nf (" + (Na * Nf) + ")" + "\n" +
                    "If no files contain uncertainty data, set uncertFlag to 0 " +
                    "and use additive and multiplicative to set uncertainty.");
        }
    }
    
    /**
     * If parent is null or the call throws, the exception is printed to standard output instead.
     */
    public void guiPrint(String text){
	    try{
			parent.guiPrint(text);
	   	}catch(Exception e){
			System.out.println(e);
		}
    }

	/**
	 * A failed write does not propagate; it is reported through guiPrint.
	 */
	public void writePattOut(String path, GenpatExp out){
	    try{
			parent.writePattOut(path, out);
	   	}catch(Exception e){
			guiPrint(e.toString());
		}
    }

}
