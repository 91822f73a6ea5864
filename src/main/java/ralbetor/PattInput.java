/*
 * Holds the settings for one sampling run in public mutable fields: iteration and seed controls,
 * concentration parameters, data dimensions and values, prior layouts and the ensemble rank range.
 * The constructor calls clear to load defaults, set copies another instance with its arrays
 * duplicated, and constrain resets both concentration parameters from the dimensions when a
 * dimension key changes. The plain setters and getters store and return references, so arrays
 * passed in or handed out stay shared with the caller. Being Serializable, an instance can travel
 * by value as the PattInput argument of a remote run call.
 */
package ralbetor;

import java.io.Serializable;
import java.util.Random;

public class PattInput
implements Serializable
{
    public static int version            = 200601;
    public static String copyright       = "Copyright 2006, Example Research Institute";

    //MCMC Parameters
    public int    ENSEMBLE;
    public int    Niter;           // Niter      - number of iterations to run
    public int    Nshow;           // Nshow      - Iterations between updates
    public int    Iseed;           // Iseed      - Random Number Generator Seed
    public double AlphaA;          // AlphaA     - Concentration parameter for Sources
    public double AlphaF;          // AlphaF     - Concentration parameter for Factors
    public double lineMeasure;

    public String tag;
    public String dir;

    //Data Parameters
    public int Nsol;               // #solutions (# time or conc. points)
    public int Na;                 // #of arrays
    public int Nf;                 // #of genes

    public double ptwidth;

    /**
     * Kept as one flat array, and this class never checks its length against Nsol, Na or Nf; clear
     * leaves it empty, not null, which lets set clone it.
     */
    public double[]   data;
    public double[]   acc;

    public double additive;
    public double multiplicative;

    public String[] xLabels;
    public String[] geneNames;

    //Priors A
    public double SPLIT_portion;   // fraction of the contribs on the split feet
    public int    NfeetA;          // # of Feet in source prior: A
    public int[]  NfootA;          // size of each FOOT in source prior: A
    public int[][]NlistA;          // list of member Na for each FOOT

    // Priors F
    public int Wtype;              // what type of distribution for F:
    // 0 - none;
    // 1 - uniform over columns;
    // 2 - foot prior;
    // 3- dynamic Foot prior
    public int Nfeet;              // # of Feet in foot prior: F

    public int[]feetsizes;         // sizes of each foot prior

    public int uncertFlag;         // flag for data uncertainty

    //Parameters for Ensemble Sampler
    public int StartRank;
    public int EndRank;
    public int Nchains;

    /**
     * Starts from the defaults in clear, so every array field begins empty rather than null.
     */
    public PattInput()
    {
	clear();
    }

    /**
     * Resets all thirty instance fields; strings become empty and arrays zero-length, which keeps
     * set able to clone them, and the dimensions Nsol, Na and Nf go to zero.
     */
    public void clear()
    {
	ENSEMBLE     = 1;
	Niter        = 10000;
	Nshow        = 0;
	Iseed        = 0;
	AlphaA       = 0.0;
	AlphaF       = 0.0;
	lineMeasure  = 0.0;

	tag          = "";
	dir          = "";

	Nsol         = 0;
	Na           = 0;
	Nf           = 0;

	ptwidth      = 0.0;

	data         = new double[0];
	acc          = new double[0];
	additive     = 0.01;
	multiplicative = 0.1;

	xLabels      = new String[0];
	geneNames    = new String[0];

	SPLIT_portion= 0.0;

	NfeetA       = 0;
	NfootA       = new int[0];
	NlistA	     = new int[0][0];

	Wtype        = 0;
	Nfeet        = 0;
	
	feetsizes = new int[0];

	uncertFlag = 0;

	StartRank    = 4;
	EndRank      = 6;
	Nchains      = 10;
    }

    /**
     * Copies input field by field through its getters, cloning each array so later edits to one
     * object's arrays do not reach the other; strings are shared as they are immutable. A null
     * array in input throws NullPointerException partway, leaving this object partly overwritten.
     */
    public void set(PattInput input)
    {
	ENSEMBLE      = input.getENSEMBLE();
	Niter         = input.getNiter();
	Nshow         = input.getNshow();
	Iseed         = input.getIseed();
	AlphaA        = input.getAlphaA();
	AlphaF        = input.getAlphaF();
	lineMeasure   = input.getLineMeasure();

	tag           = input.getTag();
	dir           = input.getDir();

	Nsol          = input.getNsol();
	Na            = input.getNa();
	Nf            = input.getNf();

	ptwidth	      = input.getPtwidth();

	data          = input.getData().clone();
	acc           = input.getAcc().clone();
	additive      = input.getAdditive();
	multiplicative= input.getMultiplicative();

	xLabels	      = input.getXLabels().clone();
	geneNames     = input.getGeneNames().clone();

	SPLIT_portion = input.getSPLIT_portion();

	NfeetA        = input.getNfeetA();
	NfootA        = input.getNfootA().clone();
	NlistA        = input.getNlistA().clone();
	// Cloning a two-dimensional array copies only the outer array, so each row is cloned too;
	// without this the rows would still be shared with input, and a null row throws
	// NullPointerException.
	for (int i = 0; i < NlistA.length; i++) NlistA[i] = NlistA[i].clone();

	Wtype         = input.getWtype();
	Nfeet         = input.getNfeet();
	
	feetsizes     = input.getFeetsizes().clone();

	uncertFlag    = input.getUncertFlag();

	StartRank     = input.getStartRank();
	EndRank       = input.getEndRank();
	Nchains       = input.getNchains();
	}

    /**
     * Returns true and overwrites AlphaA with Na*Nsol and AlphaF with Nf*Nsol only when key is
     * "Na", "Nf" or "Nsol" and either value differs from its product; otherwise nothing changes.
     * For example Na=3, Nf=10, Nsol=4 gives AlphaA=12.0 and AlphaF=40.0, and a second call with
     * the same key then returns false. A null key throws NullPointerException.
     */
    public boolean constrain(String key)
    {
	if ( (key.equals("Na")  ||
	      key.equals("Nf")  ||
	      key.equals("Nsol") ) &&
	     (AlphaA != Na*Nsol  ||
	      AlphaF != Nf*Nsol) )
	    {
		AlphaA = Na*Nsol;
		AlphaF = Nf*Nsol;
		return true;
	    }
	return false;
    }

    public void setENSEMBLE(int val){ ENSEMBLE = val; }
    public int getENSEMBLE(){ return ENSEMBLE; }

    public void setNiter(int val){ Niter = val; }
    public int getNiter(){ return Niter; }

    public void setNshow(int val){ Nshow = val; }
    public int getNshow(){ return Nshow; }

    public void setIseed(int val){ Iseed = val; }
    /**
     * Draws from a new Random; nextInt with bound Integer.MAX_VALUE yields a value from 0 to
     * Integer.MAX_VALUE - 1.
     */
    public void randomizeIseed()
    {
	Random rand = new Random();
	Iseed = Math.abs(rand.nextInt(Integer.MAX_VALUE));
    }
    public int getIseed(){ return Iseed; }

    public void setAlphaA(double val){ AlphaA = val; }
    public double getAlphaA(){ return AlphaA; }

    public void setAlphaF(double val){ AlphaF = val; }
    public double getAlphaF(){ return AlphaF; }

    public void setLineMeasure(double val){ lineMeasure = val; }
    public double getLineMeasure(){ return lineMeasure; }

    public void setTag(String val){ tag = val; }
    public String getTag(){ return tag; }

    public void setDir(String val){ dir = val; }
    public String getDir(){ return dir; }

    public void setNsol(int val){ Nsol = val; }
    public int getNsol(){ return Nsol; }

    public void setNa(int val){ Na = val; }
    public int getNa(){ return Na; }

    public void setNf(int val){ Nf = val; }
    public int getNf(){ return Nf; }

    public void setPtwidth(double val){ ptwidth = val; }
    public double getPtwidth(){ return ptwidth; }

    /**
     * Stores the reference as given, so the caller's array and data are the same array, and
     * getData likewise hands out the live array; the other array setters and getters behave the
     * same way.
     */
    public void setData(double[] val){ data = val; }
    public double[] getData(){ return data; }

    public void setAcc(double[] val){ acc = val; }
    public double[] getAcc(){ return acc; }

    public void setAdditive(double val){ additive = val; }
    public double getAdditive(){ return additive; }

    public void setMultiplicative(double val){ multiplicative = val; }
    public double getMultiplicative(){ return multiplicative; }

    public void setXLabels(String[] val){ xLabels = val; }
    public String[] getXLabels(){ return xLabels; }

    public void setGeneNames(String[] val){ geneNames = val; }
    public String[] getGeneNames(){ return geneNames; }

    public void setSPLIT_portion(double val){ SPLIT_portion = val; }
    public double getSPLIT_portion(){ return SPLIT_portion; }

    public void setNfeetA(int val){ NfeetA = val; }
    public int getNfeetA(){ return NfeetA; }

    public void setNfootA(int[] val){ NfootA = val; }
    public int[] getNfootA(){ return NfootA; }

    public void setNlistA(int[][] val){ NlistA = val; }
    public int[][] getNlistA(){ return NlistA; }

    public void setWtype(int val){ Wtype = val; }
    public int getWtype(){ return Wtype; }

    public void setNfeet(int val){ Nfeet = val; }
    public int getNfeet(){ return Nfeet; }

    public void setFeetsizes(int[] val){ feetsizes = val; }
    public int[] getFeetsizes(){ return feetsizes; }

    public void setUncertFlag(int val){ uncertFlag = val; }
    public int getUncertFlag(){ return uncertFlag; }

    public void setStartRank(int val){ StartRank = val; }
    public int getStartRank(){ return StartRank; }

    public void setEndRank(int val){ EndRank = val; }
    public int getEndRank(){ return EndRank; }

    public void setNchains(int val){ Nchains = val; }
    public int getNchains(){ return Nchains; }
}
