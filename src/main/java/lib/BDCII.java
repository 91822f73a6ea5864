/*
 * Runs the BDCII native routine on a copy of a PattInput, which carries foot sizes along with the
 * shared parameters. run derives uncertainties when none came from file, checks the copy with
 * validateInput, calls the native method, and passes the result to the parent to be written as
 * dir+tag+".gpe". Any error is shown through guiPrint, and the GenpatExp is returned either way.
 */
package lib;

import java.io.IOException;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

public class BDCII extends Library {

	/**
	 * BDCII 
	 */
	private native int bdcii(PattInput in, GenpatExp out);

        public static final String name = "BDCII";
        public static final String lib = "BDCII";

	public BDCII() throws SecurityException, IOException, UnsatisfiedLinkError {
            super();
	}

	//BDCII parameters
	public String[] getFieldNames(){
            String names[] = {	"tag", "dir",  "Niter", "Nshow",
                                "Iseed", "AlphaA", "AlphaF", "Nsol", "Na", "Nf", "data" , "uncertFlag", 
                                "acc",  "additive" , "multiplicative" , "xLabels", "geneNames",
                                "Nfeet", "feetsizes"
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
     * Runs the shared Library checks first, then adds two of its own: Nsol must be positive, and
     * feetsizes must hold exactly Nfeet entries.
     */
    public static void validateInput(PattInput in) throws Exception {
        Library.validateInput(in);
        int Nsol = in.getNsol();
        if (Nsol <= 0)
            throw new Exception("Nsol = " + Nsol + " . must be > 0");
        // For example, Nfeet = 3 with feetsizes {2, 5} fails, because the lengths differ.
        if (in.getNfeet() != in.getFeetsizes().length)
            throw new Exception("feetsizes is of length " + in.getFeetsizes().length +
                    " . must be of length Nfeet (" + in.getNfeet() + ")");
    }

	public GenpatExp run(PattInput in) {
            PattInput chkT = new PattInput();
            chkT.set(in);

            // Each derived uncertainty is |m*x + b|; data 2.0 with m = 0.2 and b = 0.1 gives 0.5.
            // Taking the absolute value keeps it nonnegative, but a result of exactly 0 is still
            // rejected later by validateInput.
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
		// Validation runs on the copy, because only the copy holds the derived acc and the flag
		// set to 1.
		try {
			validateInput(chkT);
			bdcii(chkT, out);
			writePattOut(in.getDir()+in.getTag()+".gpe", out);

		} catch (Throwable t) {
			guiPrint(t.toString());
		}
		
		return out;
	}
}
