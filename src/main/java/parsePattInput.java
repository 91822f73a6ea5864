/*
 * Reads a family of input files that share one base name into a single PattInput, and can save
 * that object as a serialized .gpe file. parse strips the extension and tries each companion
 * extension in a fixed order. Each parser writes its fields into the same shared PattInput. A
 * missing file is skipped, but a malformed one raises IOException. Order matters: later parsers
 * overwrite na, nf and niter set by earlier ones, and setCtrlDefaults reads na, nf and nsol, so it
 * relies on the data file having been parsed before it. main chains parse and writeGPE for a
 * command-line run.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.ListIterator;

import ralbetor.PattInput;

/**
 * Description:  a class to handle the input and output of parsing files
 */
public abstract class parsePattInput {
	public static int version = 200601;
	public static String copyright = "Copyright 2006, Example Research Institute";
	
	/**
	 * Each path that is actually read is appended to files, in parse order. Example: "run/a.tab"
	 * gives base "run/a", then run/a.unc, run/a.tab (or .txt, or .data), .cls, .ctrl, .link and
	 * .ctr are tried in turn.
	 */
	public static PattInput parse(String file, LinkedList<String> files) throws IOException {
		PattInput pi = new PattInput();
		
		//get file base
		int index = file.lastIndexOf(".");
		String base = file;
		if(index!=-1)
			base = file.substring(0, index);
		
		
		//parse inputs
		try {
			parseUnc(base + ".unc", pi);
			files.add(base + ".unc");
		} catch (FileNotFoundException e) {}
		// Only one data source is used: .tab is tried first, then .txt, then .data, and the chain
		// stops at the first file that exists.
		try {
			parseTab(base + ".tab", pi);
			files.add(base + ".tab");
		} catch (FileNotFoundException e) {
			try {
				parseTab(base + ".txt", pi);
				files.add(base + ".txt");
			} catch (FileNotFoundException f) {
				try {
					parseData(base + ".data", pi);
					files.add(base + ".data");
				} catch (FileNotFoundException d) {}
			}
		}
		try {
			parseCls(base + ".cls", pi);
			files.add(base + ".cls");
		} catch (FileNotFoundException e) {}
		// When no .ctrl exists, the defaults are derived from whatever na, nf and nsol the earlier
		// parsers left in pi.
		try {
			parseCtrl(base + ".ctrl", pi);
			files.add(base + ".ctrl");
		} catch (FileNotFoundException e) {
			setCtrlDefaults(pi);
		}
		try {
			parseLink(base + ".link", pi);
			files.add(base + ".link");
		} catch (FileNotFoundException e) {}
		// .ctr is read last, so its na, nf and niter replace the values set by the data file and
		// by .ctrl or its defaults.
		try {
			parseCtr(base + ".ctr", pi);
			files.add(base + ".ctr");
		} catch (FileNotFoundException e) {}
			
		return pi;
	}
	
	public static PattInput parse(String file) throws IOException, FileNotFoundException {
		return parse(file, new LinkedList<String>());
	}
	
	/**
	 * All parsing happens into a fresh object first, so if it throws, pi is left untouched; pi is
	 * cleared only after parsing has succeeded.
	 */
	public static void parse(String file, PattInput pi) throws IOException, FileNotFoundException {
		PattInput temp = parse(file);
		pi.clear();
		pi.set(temp);
	}
	
	/**
	 * Unlike the two-argument form above, pi is not cleared before temp's values are set into it.
	 */
	public static void parse(String file, PattInput pi, LinkedList<String> files) throws IOException, FileNotFoundException {
		pi.set(parse(file, files));
	}
	
	/**
	 * Dispatches a single file by its extension, with .txt and .tab sharing the tab-separated
	 * parser.
	 */
	public static void parseFile(String file, PattInput pi) throws IOException, FileNotFoundException {
		String ext = file.substring(file.lastIndexOf("."));
		if (ext.equals(".txt") || ext.equals(".tab")) {
			parseTab(file, pi);
		} else if (ext.equals(".cls")) {
			parseCls(file, pi);
		} else if (ext.equals(".unc")) {
			parseUnc(file, pi);
		} else if (ext.equals(".ctrl")) {
			parseCtrl(file, pi);
		} else if (ext.equals(".ctr")) {
			parseCtr(file, pi);
		} else if (ext.equals(".data")) {
			parseData(file, pi);
		} else if (ext.equals(".link")) {
			parseLink(file, pi);
		} else {
			throw new FileNotFoundException("File extension not recognized");
		}
	}
	
	/**
	 * Expects a header row whose first cell is skipped and whose other cells are x labels, then
	 * rows of a gene name followed by nf numbers. Values are stored row-major, so the value for
	 * gene a and column f is data[a*nf + f]. Example: header "id\tt1\tt2" gives nf=2, and rows
	 * "g1\t1\t2" and "g2\t3\t4" give na=2 and data {1,2,3,4}.
	 */
	public static void parseTab(String file, PattInput pi) throws IOException, FileNotFoundException {
		//DATA
		BufferedReader br = new BufferedReader(new FileReader(file));
		String[] split;
		String[] xlabels;
		String[] genenames;
		int nsol, na, nf, ptwidth;
		double[] data;
		
		String tag, dir;
		
		try {
			//parse tab file
			int slash = file.lastIndexOf(File.separator);
			int dot = file.lastIndexOf(".");
			if(dot > slash)
				tag = file.substring(slash + 1, dot);
			else
				tag = file.substring(slash + 1);
			dir = file.substring(0, slash + 1);
			
			//read x labels
			split = br.readLine().split("\\t");
			xlabels = new String[split.length - 1];
			for(int i = 0; i < xlabels.length; i++)
				xlabels[i] = split[i + 1];
			
			//read data
			nf = xlabels.length;
			na = 0;
			LinkedList<Double> arrayList = new LinkedList<Double>();
			LinkedList<String> genes = new LinkedList<String>();
			try {
				while(true) {
					// At end of file readLine returns null and split throws NullPointerException,
					// which the inner catch turns into a normal loop exit. A row with any other
					// column count, such as a blank line, also ends the read.
					split = br.readLine().split("\\t");
					if(split.length != nf + 1)
						break;
					genes.add(split[0]);
					for(int i = 1; i < split.length; i++) {
						arrayList.add(Double.valueOf(split[i]));
					}
					na++;
				}
			} catch(NullPointerException n) {}
			
			//parse data list into arrays
			genenames = new String[na];
			genes.toArray(genenames);
			data = new double[na * nf];
			ListIterator<Double> iter = arrayList.listIterator(0);
			for(int i = 0; i < data.length; i++)
				data[i] = iter.next();
				
		} catch(Exception e) {
			throw new IOException("incorrect format: .tab file\n" + e);
		} finally {
			br.close();
		}

		//hardcoded defaults
		nsol = 5;
		ptwidth = 1;
		
		//set PattInput
		pi.setNa(na);
		pi.setNf(nf);
		pi.setNsol(nsol);
		pi.setPtwidth(ptwidth);
		pi.setXLabels(xlabels);
		pi.setGeneNames(genenames);
		pi.setData(data);
		pi.setTag(tag);
		pi.setDir(dir);
	}
	
	
	/**
	 * Line by line: tag, one ignored line, "nsol na nf", uncertainty type, default uncertainty,
	 * point width, then na*nf lines that each hold a value and, optionally, its uncertainty.
	 */
	public static void parseData(String file, PattInput pi) throws IOException, FileNotFoundException {
		//DATA
		BufferedReader br = new BufferedReader(new FileReader(file));
		String[] split;
		int nsol, na, nf, uncertType;
		double ptwidth;
		double uncertDef;
		String tag, dir;
		double[] data;
		double[] acc;
		
		try {
			//parse input file
			dir = file.substring(0, file.lastIndexOf(File.separator) + 1);
			tag = br.readLine();
			
			br.readLine();
			
			// The line is trimmed first so leading spaces cannot produce an empty first token;
			// "\\s++" is a possessive form of \\s+ and splits the same way.
			split = br.readLine().trim().split("\\s++");
			try {
				// A non-numeric nsol falls back to 5, but a bad na or nf aborts the parse.
				nsol = Integer.parseInt(split[0]);
			} catch(NumberFormatException n) {
				nsol = 5;
			}
			na = Integer.parseInt(split[1]);
			nf = Integer.parseInt(split[2]);
			
			split = br.readLine().trim().split("\\s++");
			uncertType = Integer.parseInt(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			uncertDef = Double.parseDouble(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			ptwidth = Double.parseDouble(split[0]);
			
			//read data
			data = new double[na * nf];
			acc = new double[na * nf];
			for(int i = 0; i < na * nf; i++) {
				split = br.readLine().trim().split("\\s++");
				data[i] = Double.parseDouble(split[0]);
				// For type 1, every point gets the same acc of 1/uncertDef; for example, 0.5 gives
				// 2.0, and 0 gives Infinity. Any other type reads the second column of each line.
				acc[i] = (uncertType == 1)? 1 / uncertDef : Double.parseDouble(split[1]);
			}
		} catch(Exception e) {
			throw new IOException("Incorrect format: .data file\n" + e);
		} finally {
			br.close();
		}
		
		//set PattInput
		pi.setUncertFlag(1);
		pi.setNa(na);
		pi.setNf(nf);
		pi.setNsol(nsol);
		pi.setPtwidth(ptwidth);
		pi.setData(data);
		pi.setAcc(acc);
		pi.setTag(tag);
		pi.setDir(dir);
	}
	
	
	
	
	
	/**
	 * Layout: one ignored line, SPLIT_portion, wtype, then one line holding the group count
	 * followed by each group's size, and then one index per line for every member, group by group.
	 */
	public static void parseLink(String file, PattInput pi) throws IOException, FileNotFoundException {
		//LINK
		BufferedReader br = new BufferedReader(new FileReader(file));
		double SPLIT_portion;
		int nfeetA;
		int[] nfootA;
		int[][] nlistA;
		int wtype;
		
		try {
			//read link file
			String[] split;
			br.readLine();
			split = br.readLine().trim().split("\\s++");
			SPLIT_portion = Double.parseDouble(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			wtype = Integer.parseInt(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			nfeetA = Integer.parseInt(split[0]);
			nfootA = new int[nfeetA];
			int maxnfoot = 0;
			for (int i = 0; i < nfeetA; i++) {
				nfootA[i] = Integer.parseInt(split[i + 1]);
				maxnfoot = Math.max(maxnfoot, nfootA[i]);
			}
			
			// nlistA is rectangular, with the width of the largest group, and the unused cells
			// stay 0. Example: "2 3 1" gives nfootA {3,1} and a 2x3 nlistA in which only the first
			// cell of the second row is filled.
			nlistA = new int[nfeetA][maxnfoot];
			for(int i = 0; i < nfeetA; i++) {
				for (int j = 0; j < nfootA[i]; j++) {
					int gene;
					gene = Integer.parseInt(br.readLine().trim().split("\\s++")[0]);
					
					if (gene > pi.getNa()) {
						throw new IOException("There is no such gene: regulon " + i + ", gene " + gene);
					}
					nlistA[i][j] = gene;
				}
			}
		} catch(Exception e) {
			throw new IOException("Incorrect format: .link file\n" + e);
		} finally {
			br.close();
		}
		
		//set PattInput
		pi.setSPLIT_portion(SPLIT_portion);
		pi.setNfeetA(nfeetA);
		pi.setNfootA(nfootA);
		pi.setNlistA(nlistA);
		pi.setWtype(wtype);
	}
	
	
	
	
	
	/**
	 * Reads only the first, tab-separated line. Its second cell is the group count, and the group
	 * sizes start at the fourth cell. Example: "x\t2\ty\t5\t7" gives nfeet 2 and feetsizes {5,7}.
	 */
	public static void parseCls(String file, PattInput pi) throws IOException, FileNotFoundException {
		//CLS
		BufferedReader br = new BufferedReader(new FileReader(file));
		int nfeet;
		int[] feetsizes;
		
		try {
			//read cls file
			String[] split;
			split = br.readLine().split("\\t");
			nfeet = Integer.parseInt(split[1]);
			feetsizes = new int[nfeet];
			for(int i = 0; i < feetsizes.length; i++)
				feetsizes[i] = Integer.parseInt(split[i + 3]);
				
		} catch(Exception e) {
			throw new IOException("Incorrect format: .cls file\n" + e);
		} finally {
			br.close();
		}
		
		//set PattInput
		pi.setNfeet(nfeet);
		pi.setFeetsizes(feetsizes);
	}
	
	
	
	
	
	/**
	 * Uses the same layout as the tab file, but the values become the per-point acc array rather
	 * than data.
	 */
	public static void parseUnc(String file, PattInput pi) throws IOException, FileNotFoundException {
		//DATA
		BufferedReader br = new BufferedReader(new FileReader(file));
		String[] split;
		String[] xlabels;
		String[] genenames;
		int na, nf;
		double[] acc;
		
		try {
			//parse tab file
			//read x labels
			split = br.readLine().split("\\t");
			xlabels = new String[split.length - 1];
			for(int i = 0; i < xlabels.length; i++)
				xlabels[i] = split[i + 1];
			
			//read data
			nf = xlabels.length;
			na = 0;
			LinkedList<Double> arrayList = new LinkedList<Double>();
			LinkedList<String> genes = new LinkedList<String>();
			try {
				while(true) {
					split = br.readLine().split("\\t");
					// Reading ends at the first row with fewer than nf+1 cells, or at end of file
					// through the NullPointerException catch.
					if(split.length < nf + 1)
						break;
					genes.add(split[0]);
					for(int i = 1; i < nf + 1; i++) {
						arrayList.add(Double.valueOf(split[i]));
					}
					na++;
				}
			} catch(NullPointerException n) {
			}
			
			//parse data list into arrays
			genenames = new String[na];
			genes.toArray(genenames);
			acc = new double[na * nf];
			ListIterator<Double> iter = arrayList.listIterator(0);
			for(int i = 0; i < acc.length; i++)
				acc[i] = iter.next();
				
		} catch(Exception e) {
			throw new IOException("incorrect format: .unc file\n" + e);
		} finally {
			br.close();
		}
		
		//set PattInput
		pi.setUncertFlag(1);
		pi.setNa(na);
		pi.setNf(nf);
		pi.setXLabels(xlabels);
		pi.setGeneNames(genenames);
		pi.setAcc(acc);
	}
	
	
	
	/**
	 * The first two lines are skipped. After that, each line holds one value in a fixed order:
	 * ensemble, niter, nshow, seed, alphaA, alphaF, lineMeasure. Only the first
	 * whitespace-separated token of each line is used.
	 */
	public static void parseCtrl(String file, PattInput pi) throws IOException, FileNotFoundException {
		//CTRL
		BufferedReader br = new BufferedReader(new FileReader(file));
		int niter, ensemble, nshow;
		long iseed;
		double alphaA, alphaF, lineMeasure;
		
		try {
			//read ctrl file
			String[] split;
			split = br.readLine().trim().split("\\s++");
			split = br.readLine().trim().split("\\s++");
			
			split = br.readLine().trim().split("\\s++");
			ensemble = Integer.parseInt(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			niter = Integer.parseInt(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			nshow = Integer.parseInt(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			iseed = Long.parseLong(split[0]);
			
			split = br.readLine().trim().split("\\s++");
			alphaA = Double.parseDouble(split[0]);
			split = br.readLine().trim().split("\\s++");
			alphaF = Double.parseDouble(split[0]);
			split = br.readLine().trim().split("\\s++");
			lineMeasure = Double.parseDouble(split[0]);
		} catch(Exception e) {
			throw new IOException("Incorrect format: .ctrl file" + e);
		} finally {
			br.close();
		}
		
		//set PattInput
		pi.setENSEMBLE(ensemble);
		pi.setNiter(niter);
		pi.setNshow(nshow);
		// The mask keeps the low 31 bits, so the stored seed is never negative; for example, a
		// seed of -1 becomes 2147483647.
		pi.setIseed((int)(iseed & 0x7FFFFFFF));
		pi.setAlphaA(alphaA);
		pi.setAlphaF(alphaF);
		pi.setLineMeasure(lineMeasure);
	}
	
	
	/**
	 * The alpha values scale with the problem size. For example, na=100 and nsol=5 give an alphaA
	 * of 500. This is why the data file must be parsed first.
	 */
	public static void setCtrlDefaults(PattInput pi) {
		pi.setENSEMBLE(1);
		pi.setNiter(1000);
		pi.setNshow(500);
		pi.randomizeIseed();
		pi.setAlphaA((double)pi.getNa()* pi.getNsol());
		pi.setAlphaF((double)pi.getNf()* pi.getNsol());
		pi.setLineMeasure(1.0);
	}
	
	
	
	
	/**
	 * Reads two lines: "na nf uncertFlag" and "startrank endrank nchains niter".
	 */
	public static void parseCtr(String file, PattInput pi) throws IOException, FileNotFoundException {
		//CTR
		BufferedReader br = new BufferedReader(new FileReader(file));
		int na, nf, uncertFlag, startrank, endrank, nchains, niter;
		
		try {
			//read ctr file
			String[] split;
			split = br.readLine().trim().split("\\s++");
			na = Integer.parseInt(split[0]);
			nf = Integer.parseInt(split[1]);
			uncertFlag = Integer.parseInt(split[2]);
			
			split = br.readLine().trim().split("\\s++");
			startrank = Integer.parseInt(split[0]);
			endrank = Integer.parseInt(split[1]);
			nchains = Integer.parseInt(split[2]);
			niter = Integer.parseInt(split[3]);
				
		} catch(Exception e) {
			throw new IOException("Incorrect format: .ctr file\n" + e);
		} finally {
			br.close();
		}
		
		//set PattInput
		pi.setNa(na);
		pi.setNf(nf);
		pi.setUncertFlag(uncertFlag);
		pi.setStartRank(startrank);
		pi.setEndRank(endrank);
		pi.setNchains(nchains);
		pi.setNiter(niter);
	}
	
	
	
	
	
	/**
	 * Creates any missing parent directories, then writes pi with Java serialization under a name
	 * that does not overwrite an existing file. writeObject throws NotSerializableException if
	 * PattInput is not Serializable, and that is rethrown as IOException.
	 */
	public static String writeGPE(String file, PattInput pi) throws IOException {
		int slash = file.lastIndexOf(File.separator);
		if (slash > 0) {
			File dir = new File(file.substring(0, slash));
			dir.mkdirs();
		}
		
		String temp = "";
		try {
			String base;
			int i = file.lastIndexOf(".");
			if(i == -1)
				base = file;
			else
				base = file.substring(0, i);
			
			//find an unused output name
			i = 1;
			// Tries base.gpe, then base_1.gpe, base_2.gpe and so on; if a.gpe and a_1.gpe both
			// exist, the output is a_2.gpe.
			String newbase = base;
			while((new File(newbase + ".gpe")).exists()) {
				newbase = base + "_" + Integer.toString(i);
				i++;
			}
			
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(newbase + ".gpe")));
			temp = newbase + ".gpe";
			try {
				out.writeObject(pi);
			} finally {
				out.close();
			}
		} catch(Exception e) {
			throw new IOException("error writing .gpe file\n" + e);
		}
		
		return temp;
	}
	
	/**
	 * args[0] may name any input file of the family; the .gpe output is named from the same base.
	 * A missing argument or a parse error is printed, and the process exits with status 1.
	 */
	public static void main(String[] args) {
		try {
			PattInput pi = parse(args[0]);
			writeGPE(args[0], pi);
		} catch(Exception e) {
			System.out.println(e);
			System.exit(1);
		}
	}
}
