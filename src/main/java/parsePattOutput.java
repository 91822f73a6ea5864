/*
 * Reads a .out and a .inf file that share a prefix into one GenpatExp, and writes such an
 * experiment back out as a serialized .gpe file, a .gnm name list, or a new .out/.inf pair. Each
 * parser reads a fixed series of header lines, then blocks of lines whose counts come from those
 * headers, splitting each line on whitespace. Any parse failure is rethrown as an IOException.
 * Each writer picks a name that is not yet taken by adding _1, _2 and so on to the base name. The
 * text writers put out the same line layout the parsers read.
 */
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ralbetor.GenpatExp;

/**
 * 
 * This class parses PATT program output files (.inf and .out)
 * 
 * */

public abstract class parsePattOutput{

public static int version = 200601;
public static String copyright = "Copyright 2006, Example Research Institute";

	/**
	 * Drops the last extension, so "run1.inf" becomes "run1", and reads run1.out and then run1.inf
	 * into one new experiment. Both files set tag, Nsol, Na and Nf, so the .inf values are the
	 * ones kept.
	 */
	public static GenpatExp parse(String fileName) throws FileNotFoundException, IOException { //parse both files .inf and .out
		GenpatExp exp=new GenpatExp();												//use same prefix
		int idx = fileName.lastIndexOf(".");
		String prefix = (idx == -1) ? fileName : fileName.substring(0, idx);
		parseOut(prefix+".out", exp);		//parse .out file
		parseInf(prefix + ".inf", exp);		//parse .inf file
		return exp;
	}
	public static void parse(String fileName, GenpatExp exp) throws FileNotFoundException, IOException { //parse both files into an existing experiment
		// Parses into a fresh experiment first, then hands it to set on the given one.
		exp.set(parse(fileName));
	}
	
	public static void parseInf(String fileName, GenpatExp exp)	throws FileNotFoundException, IOException {
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		String tag, date;
		int nfoot, NSOL, NA, NF;
		double[] footprint;
		double[][] distribution, distSD, pattern, pattSD;
		try {
			// Trimming first stops a leading space from giving an empty first token; \\s++ is a
			// possessive one-or-more whitespace match.
			tag=in.readLine().trim().split("\\s++")[0];
			String[] ss=in.readLine().trim().split("\\s++");
			NSOL=Integer.parseInt(ss[0]);
			NA=Integer.parseInt(ss[1]);
			NF=Integer.parseInt(ss[2]);
			date=in.readLine();
			// A footprint count line is followed by nfoot lines, and only the first column of each
			// is used.
			nfoot=Integer.parseInt(in.readLine().trim().split("\\s++")[0]);
			footprint=new double[nfoot];
			for (int i=0; i<nfoot; i++) {
				String[] ss2=in.readLine().trim().split("\\s++");
				footprint[i]=Double.parseDouble(ss2[0]);
			}
			// The arrays are indexed [NA][NSOL], but the file lists them by solution: for each
			// solution, NA lines of value and SD. With NSOL=2 and NA=3, six lines are read, and
			// the fourth goes to [0][1].
			distribution=new double[NA][NSOL];
			distSD=new double[NA][NSOL];
			for (int i=0; i<NSOL; i++) {
				for (int j=0; j<NA; j++) {
					String[] ss2=in.readLine().trim().split("\\s++");
					distribution[j][i]=Double.parseDouble(ss2[0]);
					distSD[j][i]=Double.parseDouble(ss2[1]);
				}
			}
			// The pattern block has NSOL*NF lines and is stored in file order as
			// [solution][column].
			pattern=new double[NSOL][NF];
			pattSD=new double[NSOL][NF];
			for (int i=0; i<NSOL; i++) {
				for (int j=0; j<NF; j++){
					String[] ss2=in.readLine().trim().split("\\s++");
					pattern[i][j]=Double.parseDouble(ss2[0]);
					pattSD[i][j]=Double.parseDouble(ss2[1]);
				}
			}
		} catch (Exception e) {
			// Wraps every failure here as IOException: a null from readLine at end of file, a
			// missing token, or a bad number. The setters below run only after the whole file has
			// parsed, so a bad file sets nothing from this method.
			throw new IOException("Incorrect format: .inf file\n"+e);
		} finally {
			in.close();
		}
		exp.setTag(tag);
		exp.setNsol(NSOL); exp.setNa(NA); exp.setNf(NF);
		exp.setDate(date);
		exp.setNfoot(nfoot);
		exp.setFootprint(footprint);
		exp.setDistribution(distribution);
		exp.setDistSD(distSD);
		exp.setPattern(pattern);
		exp.setPattSD(pattSD);
	}
	
	public static void parseOut(String fileName, GenpatExp exp) throws FileNotFoundException, IOException {
		// SEEDP starts at 0 because it is only assigned when a fifth field exists.
		int ENSEMBLE, NITER, NSHOW, ISEED, SEEDP=0, NSOL, NA, NF;
		double CHISQ, ATOMSA, ATOMSF, EVIDENCE, LINEWIDTH, PTWIDTH;
		String tag;
		double[][] data, mock, noise;
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		try {
			tag=in.readLine().trim().split("\\s++")[0];   //String tag
			String[] ss=in.readLine().trim().split("\\s++");
			CHISQ=Double.parseDouble(ss[0]);
			ATOMSA=Double.parseDouble(ss[1]);
			ATOMSF=Double.parseDouble(ss[2]);
			EVIDENCE=Double.parseDouble(ss[3]);
			String[] ss1=in.readLine().trim().split("\\s++");
			ENSEMBLE=Integer.parseInt(ss1[0]);
			NITER=Integer.parseInt(ss1[1]);
			NSHOW=Integer.parseInt(ss1[2]);
			ISEED=Integer.parseInt(ss1[3]);
			try {   //SEEDP is optional; stays 0 when missing or unreadable
				SEEDP=Integer.parseInt(ss1[4]);
			} catch (IndexOutOfBoundsException e) {} catch (NumberFormatException ne) {}
			String[] ss2=in.readLine().trim().split("\\s++");
			NSOL=Integer.parseInt(ss2[0]);
			NA=Integer.parseInt(ss2[1]);
			NF=Integer.parseInt(ss2[2]);
			String[] ss3=in.readLine().trim().split("\\s++");
			LINEWIDTH=Double.parseDouble(ss3[0]);
			PTWIDTH=Double.parseDouble(ss3[1]);
			// The line is still read and trimmed, so a missing line fails here through the null.
			in.readLine().trim().split("\\s++");   //line ending with NF, skipped
			// There are NA*NF lines, each with data, mock and noise columns, read with NA as the
			// outer loop.
			data=new double[NA][NF];
			mock=new double[NA][NF];
			noise=new double[NA][NF];
			for (int i=0; i<NA; i++) {
				for (int j=0; j<NF; j++) {
					String[] ss5=in.readLine().trim().split("\\s++");
					data[i][j]=Double.parseDouble(ss5[0]);
					mock[i][j]=Double.parseDouble(ss5[1]);
					noise[i][j]=Double.parseDouble(ss5[2]);
				}
			}
		} catch (Exception e) {
			throw new IOException("Incorrect format: .out file\n"+e);
		} finally {
			in.close();
		}
//set parms into experiment
		exp.setTag(tag);
		exp.setChisq(CHISQ);
		exp.setAtomsA(ATOMSA);
		exp.setAtomsF(ATOMSF);
		exp.setEvidence(EVIDENCE);
		exp.setENSEMBLE(ENSEMBLE);
		exp.setNiter(NITER);
		exp.setNshow(NSHOW);
		exp.setIseed(ISEED);
		exp.setSeedP(SEEDP);	
		exp.setNsol(NSOL);
		exp.setNa(NA);
		exp.setNf(NF);
		exp.setLineMeasure(LINEWIDTH);
		exp.setPtwidth(PTWIDTH);
		exp.setData(data);
		exp.setMock(mock);
		exp.setNoise(noise);
	}
	
	public static String writeGPE(String fileName, GenpatExp exp) throws IOException {
		String newFile="";
		try {
			// Converts forward slashes to the platform separator before any directory is made. A
			// separator at index 0 makes no directory.
			fileName =fileName.replace("/", File.separator);
			int slash=fileName.lastIndexOf(File.separator);
			if (slash > 0) (new File(fileName.substring(0, slash))).mkdirs();
			int idx=fileName.lastIndexOf(".");
			String base=(idx==-1)?fileName:fileName.substring(0, idx);
			int ii=1;
			String prefix=base;
			// Tries base.gpe first, then base_1.gpe, base_2.gpe and so on. So "res.out" with
			// res.gpe already present gives res_1.gpe.
			while((new File(prefix+".gpe")).exists()) {
				prefix=base+"_"+Integer.toString(ii);
				ii++;
			}
			// Uses Java serialization, so writeObject throws if the experiment is not
			// Serializable, and the catch below wraps that error.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(prefix+".gpe")));
			newFile=prefix+".gpe";
			try {
				out.writeObject(exp);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new IOException("error writing .gpe file\n"+e);
		}
		return newFile;
	}
	/**
	 * Writes one name per line under a free .gnm name. The separator is searched as given, without
	 * converting slashes first.
	 */
	public static String writeGNM(String fileName, String[] geneNames) throws IOException {
		String newFile="";
		try {
			int slash=fileName.lastIndexOf(File.separator);
			if (slash > 0) (new File(fileName.substring(0, slash))).mkdirs();
			int idx=fileName.lastIndexOf(".");
			String base=(idx==-1)?fileName:fileName.substring(0, idx);
			int ii=1;
			String prefix=base;
			while((new File(prefix+".gnm")).exists()) {
				prefix=base+"_"+Integer.toString(ii);
				ii++;
			}
			newFile=prefix+".gnm";
			BufferedWriter out = new BufferedWriter(new FileWriter(newFile));
			try {
				for(int i=0; i<geneNames.length; i++) {
					out.write(geneNames[i]+"\n");
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new IOException("error writing .gnm file\n"+e);
		}
		return newFile;
	}
	public static String unparse(String fileName) throws IOException {  //read a .gpe file and write it out as .out and .inf files
		// Reads one serialized GenpatExp and writes it out as a .out/.inf pair named from the .gpe
		// file's base name.
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(fileName)));
		try {
			return unparse(fileName, (GenpatExp)in.readObject());
		} catch (ClassNotFoundException cnfe) {
			throw new IOException("Error reading .gpe file\n"+cnfe);
		} finally {
			in.close();
		}
	}
/**
 * Writes a .out and a .inf file
 * @param fileName
 * @param contents
 * @return the prefix of the written files
 * @throws IOException
 */
	public static String unparse(String fileName, GenpatExp contents) throws IOException {  
		int idx = fileName.lastIndexOf(".");
		String base = (idx == -1) ? fileName : fileName.substring(0, idx);
//create unique file so do not accidentally overwrite important data.
		int ii = 1;
		String prefix = base;
		// A prefix is used only if neither its .inf nor its .out exists, so both new files always
		// carry the same suffix.
		while((new File(prefix + ".inf")).exists()  || (new File(prefix + ".out")).exists()) {
			prefix = base + "_" + Integer.toString(ii);
			ii++;
		}
		// Writes .out before .inf, and both use the prefix chosen above.
		writeOut(prefix + ".out", contents);
		writeInf(prefix + ".inf", contents);
		return prefix;
	}
		
	private static void writeOut(String fileName, GenpatExp contents) throws IOException {  // write GENPAT .out file
		int slash=fileName.lastIndexOf(File.separator);
		if (slash > 0) (new File(fileName.substring(0, slash))).mkdirs();
		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
		try {
			out.write(contents.getTag()+"\n");
			out.write(contents.getChisq()+"\t"+contents.getAtomsA()+"\t"+contents.getAtomsF()+"\t"+contents.getEvidence()+"\n");
			// Writes SEEDP only when it is nonzero. A line with four fields parses back with SEEDP
			// left at 0, so the value is the same either way.
			out.write(contents.getENSEMBLE()+"\t"+contents.getNiter()+"\t"+contents.getNshow()+"\t"+contents.getIseed()+(contents.getSeedP() == 0?"\n":"\t"+contents.getSeedP()+"\n"));
			out.write(contents.getNsol()+"\t"+contents.getNa()+"\t"+contents.getNf()+"\n");
			out.write(contents.getLineMeasure()+"\t"+contents.getPtwidth()+"\n");
			// This line ends with NF and is the one parseOut reads and skips.
			out.write(contents.getLineMeasure()+"\t"+contents.getPtwidth()+"\t"+contents.getNf()+"\n");
			double[][] data=contents.getData();
			double[][] mock=contents.getMock();
			double[][] noise=contents.getNoise();
			for (int i=0; i<contents.getNa(); i++) {
				for (int j=0; j<contents.getNf(); j++) {
					// The leading tab is removed by trim when the line is parsed back.
					out.write("\t"+data[i][j]+"\t"+mock[i][j]+"\t"+noise[i][j]+"\n");
				}
			}
		} finally {
			out.close();
		}
	}
		
	private static void writeInf(String fileName, GenpatExp contents) throws IOException {  //write GENPAT .inf file
		int slash=fileName.lastIndexOf(File.separator);
		if (slash > 0) (new File(fileName.substring(0, slash))).mkdirs();
		BufferedWriter out=new BufferedWriter(new FileWriter(fileName));
		try {
			out.write(contents.getTag()+"\n");
			out.write(contents.getNsol()+"\t"+contents.getNa()+"\t"+contents.getNf()+"\n");
			out.write(contents.getDate()+"\n");
			out.write(contents.getNfoot()+"\n");
			double[] footprint=contents.getFootprint();
			for (int i=0; i<contents.getNfoot(); i++) {
				out.write(footprint[i]+"\n");
			}
			double[][] distribution=contents.getDistribution();
			double[][] distSD=contents.getDistSD();
			for (int i=0; i<contents.getNsol(); i++) {
				for (int j=0; j<contents.getNa(); j++) {
					// Uses the same solution-major order and [j][i] indexing that parseInf reads.
					out.write("\t"+distribution[j][i]+"\t"+distSD[j][i]+"\n");
				}
			}
			double[][] pattern=contents.getPattern();
			double[][] pattSD=contents.getPattSD();
			// Pattern rows are written as [solution][column], one value/SD pair per line.
			for (int i=0; i<contents.getNsol(); i++) {
				for (int j=0; j<contents.getNf(); j++) {
					out.write("\t"+pattern[i][j]+"\t"+pattSD[i][j]+"\n");
				}
			}
		} finally {
			out.close();
		}
	}
									
									
	/**
	 * Parses the pair named by args[0], serializes it to a .gpe and prints that path. An
	 * IOException is printed and the program exits with status 1.
	 */
	public static void main (String args[]) {	// test
		try {
			String f=args[0];
			GenpatExp exp=parse(f);
			System.out.println("wrote "+ writeGPE(f, exp));
		} catch (IOException ioe) {
			System.out.println(ioe);
			System.exit(1);
		}
	}

}
