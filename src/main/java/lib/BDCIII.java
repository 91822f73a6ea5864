/*
 * Runs the BDCIII native routine on a copy of a PattInput, and the result is written through the
 * parent. Besides the shared parameters, the input has NfeetA groups: NfootA gives a count for
 * each group and NlistA a list for each group. run derives uncertainties when none came from file,
 * validates the copy, calls the native method, and reports any failure through guiPrint. The
 * returned GenpatExp stays as the native call left it, or empty if validation failed.
 */
package lib;

import java.io.IOException;

import ralbetor.GenpatExp;
import ralbetor.PattInput;

public class BDCIII extends Library {

	/**
	 * BDCIII 
	 */
	private native int bdciii(PattInput in, GenpatExp out);

        public static final String name = "BDCIII";
        public static final String lib = "BDCIII";

	public BDCIII() throws SecurityException, IOException, UnsatisfiedLinkError {
            super();
	}

	//BDCIII parameters
	public String[] getFieldNames(){
            String names[] = {	"tag", "dir", "ENSEMBLE", "Niter", "Nshow", "Iseed",
                    "AlphaA", "AlphaF", "lineMeasure", "Nsol", "Na", "Nf", 
                    "ptwidth", "data" , "uncertFlag", 
                    "acc",  "additive" , "multiplicative" , "xLabels", "geneNames",
                    "SPLIT_portion", "NfeetA", "NfootA", "NlistA", "Wtype"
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
     * Runs the shared Library checks first, then checks that the group arrays agree with one
     * another.
     */
    public static void validateInput(PattInput in) throws Exception {
        Library.validateInput(in);
        int NfeetA = in.getNfeetA();
        int NfootA[] = in.getNfootA();
        if (NfeetA < 1)
            throw new Exception("NfeetA = " + NfeetA + " . must be > 0");
        // NfootA must have one entry per group, so its length is compared with NfeetA.
        if (NfootA.length != NfeetA)
            throw new Exception("NfootA is of length " + NfootA.length +
                    " . must be of length NfeetA (" + NfeetA + ")");

        // Each list only needs to be at least as long as its group's count. For example, NfeetA =
        // 2 with NfootA = {3, 1} passes when NlistA[0] has 3 or more entries and NlistA[1] has 1
        // or more.
        for (int i = 0; i < NfootA.length; i++) 
        {
            if (in.getNlistA()[i].length < NfootA[i])
                throw new Exception("NlistA[i] is of length " + 
                        in.getNlistA()[i].length + " . must be of length >= NfootA[i] (" +
                        NfootA[i] + ")");
        }

    }

	public GenpatExp run(PattInput in) {
            PattInput chkT = new PattInput();
            chkT.set(in);

            // Each derived uncertainty is |m*x + b| of data value x; setting the flag to 1 makes
            // validateInput require every one of them to be nonzero.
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
			bdciii(chkT, out);
			writePattOut(in.getDir()+in.getTag()+".gpe", out);

		} catch (Throwable t) {
			guiPrint(t.toString());
		}
		
		return out;
	}
}
