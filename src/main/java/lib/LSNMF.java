/*
 * Runs the LSNMF native routine directly on the caller's PattInput and has the parent write the
 * result to a .gpe file. Unlike BDCI, BDCII and BDCIII, run derives no uncertainties, so when
 * uncertFlag is 1 the acc values must already be in the input.
 */
package lib;

import java.io.IOException;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

public class LSNMF extends Library {

	/**
	 * LSNMF 
	 */
	private native int lsnmf(PattInput in, GenpatExp out);
        public static final String name = "LSNMF";
        public static final String lib = "LSNMF";

	public LSNMF() throws SecurityException, IOException, UnsatisfiedLinkError {
		super();
	}

	//LSNMF parameters
	public String[] getFieldNames(){
		String names[] = {	"tag", "dir", "ENSEMBLE", "Niter", "Nshow", "Iseed",
                            "AlphaA", "AlphaF", "lineMeasure", "Na", "Nf", 
                            "ptwidth", "data" ,  "acc", "xLabels", "geneNames",
                            "uncertFlag", "StartRank", "EndRank", "Nchains"
                        };
		return names;
	}

        public String getLib() {
            return lib;
        }

        public String getName() {
            return name;
        }

    /**
     * Adds one check to the shared ones: StartRank may be 0 but not negative. EndRank and Nchains
     * are not checked here.
     */
    public static void validateInput(PattInput in) throws Exception {
        Library.validateInput(in);
        int StartRank = in.getStartRank();

        if (StartRank < 0)
            throw new Exception("StartRank must be >= 0");
    }
    

	public GenpatExp run(PattInput in) {
		// This changes the caller's object, not a copy, and it means the shared ENSEMBLE == 1
		// check always passes for LSNMF.
		in.setENSEMBLE(1);
		
		GenpatExp out = new GenpatExp();
		try {
			validateInput(in);
			lsnmf(in, out);
			writePattOut(in.getDir()+in.getTag()+".gpe", out);

		} catch (Throwable t) {
			guiPrint(t.toString());
		}
		return out;
	}


}
