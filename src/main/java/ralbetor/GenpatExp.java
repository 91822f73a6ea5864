/*
 * Holds the result of one native run: output matrices, the input settings that produced them,
 * summary values, a tag, a date and labels. clear fills in empty arrays and zero values, and the
 * constructor calls it. set copies another GenpatExp's arrays, so the two do not share data. The
 * setters and getters store and return references without copying.
 */
package ralbetor;

import java.io.Serializable;

public class GenpatExp implements Serializable{
	//output
	double[] footprint;
	/**
	 * The matrices are filled through the setters, apparently by the native routines, since the
	 * lib classes only create an empty GenpatExp and pass it on.
	 */
	double[][] distribution;
	double[][] distSD;
	double[][] pattSD;
	double[][] pattern;
	double[][] data;
	double[][] mock;
	double[][] noise;

	//info about input to bdci
	int Nsol;
	int Na;
	int Nf;
	int Nfoot;
	int ENSEMBLE;
	int Niter;
	int Nshow;
	int Iseed;
	int SeedP;
	
	//info about output of bdci
	double chisq;
	double AtomsA;
	double AtomsF;
	double Evidence;
	double ptwidth;
	double lineMeasure;
	String tag;
	String date;
	
	String[] xLabels;
	String[] geneNames;

	public GenpatExp(){
		clear();
	}
	
	/**
	 * Arrays are set to length zero rather than null, so a new or cleared instance can be passed
	 * to set, clone or serialization without null checks. Labels are set to empty arrays, and tag
	 * and date to empty strings.
	 */
	public void clear(){
		footprint = new double[0];
		distribution = new double[0][0];
		distSD = new double[0][0];
		pattSD = new double[0][0];
		pattern = new double[0][0];
		data = new double[0][0];
		mock = new double[0][0];
		noise = new double[0][0];

		Nsol = 0;
		Na = 0;
		Nf = 0;
		Nfoot = 0;
		ENSEMBLE = 0;
		Niter = 0;
		Nshow = 0;
		Iseed = 0;
		SeedP = 0;
		chisq = 0.0;
		AtomsA = 0.0;
		AtomsF = 0.0;
		Evidence = 0.0;
		ptwidth = 0.0;
		lineMeasure = 0.0;

		tag = "";
		date = "";
		
		xLabels = new String[0];
		geneNames= new String[0];
	}
	
	/**
	 * Every array in the source must be non-null, because each one is cloned. The 2-D matrices go
	 * through rows so their inner arrays are copied too. The Strings are shared, which is safe
	 * because they are immutable. The label arrays get a one-level clone.
	 */
	public void set(GenpatExp in){
		//output
		footprint = in.getFootprint().clone();
		distribution= rows(in.getDistribution());
		distSD= rows(in.getDistSD());
		pattern= rows(in.getPattern());
		pattSD= rows(in.getPattSD());
		data= rows(in.getData());
		mock = rows(in.getMock());
		noise = rows(in.getNoise());

		//info about input to bdci
		Nsol = in.getNsol();
		Na = in.getNa();
		Nf = in.getNf();
		Nfoot = in.getNfoot();
		ENSEMBLE = in.getENSEMBLE();
		Niter = in.getNiter();
		Nshow = in.getNshow();
		Iseed = in.getIseed();
		SeedP = in.getSeedP();
		
		//info about output of bdci
		chisq = in.getChisq();
		AtomsA = in.getAtomsA();
		AtomsF = in.getAtomsF();
		Evidence = in.getEvidence();
		ptwidth = in.getPtwidth();
		lineMeasure = in.getLineMeasure();

		tag = in.getTag();
		date = in.getDate();

		xLabels = in.getXLabels().clone();
		geneNames = in.getGeneNames().clone();
	}

	//a copy of the matrix whose rows are copies too, so the two experiments share no data
	private static double[][] rows(double[][] in){
		// clone on the outer array copies only the row references; cloning each row afterwards is
		// what separates the data. For example, a 2×3 matrix gives a new outer array and two new
		// 3-element rows. Ragged rows keep their own lengths.
		double[][] out = in.clone();
		for (int i = 0; i < out.length; i++) out[i] = out[i].clone();
		return out;
	}

	/**
	 * Setters keep the caller's array, so later changes by the caller show through here; use
	 * set(GenpatExp) to get independent copies.
	 */
	public void setFootprint(double[] footprint) {this.footprint = footprint;}
	public double[] getFootprint() {return footprint;}

	/**
	 * The date is kept as a plain String with no parsing or format check.
	 */
	public void setDate(String input){this.date = input;}
	public String getDate(){return date;}
	
	public void setDistribution(double[][] in) {this.distribution = in;}
	public double[][] getDistribution() {return distribution;}

	public void setPattern(double[][] pattern) { this.pattern = pattern;}
	public double[][] getPattern() {return pattern;}

	public void setData(double[][] data) {this.data = data;}
	public double[][] getData() {return data;}
	
	public void setMock(double[][] in) { this.mock = in;}
	public double[][] getMock() {return mock;}

	public void setNoise(double[][] in) {this.noise = in;}
	public double[][] getNoise() {return noise;}
	
	public void setDistSD(double[][] error) {this.distSD = error;}
	public double[][] getDistSD() {return distSD;}

	public void setPattSD(double[][] pattSD) {this.pattSD = pattSD;}
	public double[][] getPattSD() {return pattSD;}

	public void setNsol(int nsol) {this.Nsol = nsol;}
	public int getNsol() {return Nsol;}

	public void setNa(int na) {this.Na = na;}
	public int getNa() {return Na;}
	
	public void setNf(int nf) {this.Nf = nf;}
	public int getNf() {return Nf;}
	
	public void setNfoot(int nfoot) {this.Nfoot = nfoot;}
	public int getNfoot() {return Nfoot;}
	
	public void setENSEMBLE(int e) {this.ENSEMBLE = e;}
	public int getENSEMBLE() {return ENSEMBLE;}
	
	public void setNiter(int niter) {this.Niter = niter;}
	public int getNiter() {return Niter;}

	public void setNshow(int nshow) {this.Nshow = nshow;}
	public int getNshow() {return Nshow;}
	
	public void setIseed(int iseed) {this.Iseed = iseed;}
	public int getIseed() {return Iseed;}
	
	public void setSeedP(int seedp) {this.SeedP = seedp;}
	public int getSeedP() {return SeedP;}

	public void setChisq(double chisq) {this.chisq = chisq;}
	public double getChisq() {return chisq;}
	
	public void setAtomsA(double atomsA) {this.AtomsA = atomsA;}
	public double getAtomsA() {return AtomsA;}
	
	public void setAtomsF(double atomsF) {this.AtomsF = atomsF;}
	public double getAtomsF() {return AtomsF;}
	
	public void setEvidence(double e) {this.Evidence = e;}
	public double getEvidence() {return Evidence;}

	public void setPtwidth(double ptwidth) {this.ptwidth = ptwidth;}
	public double getPtwidth() {return ptwidth;}

	public void setLineMeasure(double lineMeasure) {this.lineMeasure = lineMeasure;}
	public double getLineMeasure() {return lineMeasure;}

	public void setTag(String tag) {this.tag = tag;}
	public String getTag() {return tag;}

	/**
	 * The label arrays are stored by reference like the matrices; their lengths are not checked
	 * against Na or Nf.
	 */
	public void setXLabels(String[] xLabels) {this.xLabels = xLabels;}
	public String[] getXLabels() {return xLabels;}
	
	public void setGeneNames(String[] geneNames) {this.geneNames = geneNames;}
	public String[] getGeneNames() {return geneNames;}
}
