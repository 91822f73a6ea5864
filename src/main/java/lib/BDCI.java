/*
 * Runs the BDCI native routine on a copy of a PattInput and has the parent write the result as a
 * .gpe file. run derives uncertainties when the input carries none, validates the copy, then calls
 * the native method; the GenpatExp is returned even when a step fails.
 */
package lib;

import java.io.IOException;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

public class BDCI extends Library {

	/**
	 * BDCI 
	 */
	private native int bdci(PattInput in, GenpatExp out);

        public static final String name = "BDCI";
        public static final String lib = "BDCI";

	public BDCI() throws SecurityException, IOException, UnsatisfiedLinkError {
		super();
	}

	//BDCI parameters
	public String[] getFieldNames(){
		String names[] = {	"tag", "dir", "ENSEMBLE", "Niter", "Nshow", "Iseed",
				"AlphaA", "AlphaF", "Nsol", "Na", "Nf", "data" , "uncertFlag", 
				"acc",  "additive" , "multiplicative" , "geneNames", "xLabels"};
		return names;
	}

        public String getLib() {
            return lib;
        }

        public String getName() {
            return name;
        }
        
    public static void validateInput(PattInput in) throws Exception {
        Library.validateInput(in);
        int Nsol = in.getNsol();
        
        if (Nsol <= 0)
            throw new Exception("Nsol = " + Nsol + " . must be > 0");
    }
        
        
	public GenpatExp run(PattInput in) {
		PattInput chkT = new PattInput();
		chkT.set(in);

		// Without uncertainties from file, each one becomes |m*x + b| of its data value x. For
		// example, x = -10, m = 0.1 and b = 0.5 give |-1 + 0.5| = 0.5. The flag is then set to 1,
		// so validateInput checks these values.
		if (chkT.getUncertFlag() != 1) {
			guiPrint("setting uncertainty");
			double[] data = chkT.getData().clone();
			double b = chkT.getAdditive();
			double m = chkT.getMultiplicative();
	
			for (int i = 0; i < data.length; i++) {
				data[i] = m*data[i];
				data[i] = data[i]+b;
				data[i]= Math.abs(data[i]);
			}
			chkT.setAcc(data );
			chkT.setUncertFlag(1);

		} else {
			guiPrint("using uncertainty from file");
		}

		GenpatExp out = new GenpatExp();
		try {
			validateInput(chkT);
			bdci(chkT, out);
			// dir and tag are joined as given, so dir needs its own trailing separator.
			writePattOut(in.getDir()+in.getTag()+".gpe", out);

		} catch (Throwable t) {
			guiPrint(t.toString());
		}
		
		return out;
	}


}
