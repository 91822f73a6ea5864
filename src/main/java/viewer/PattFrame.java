package viewer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import ralbetor.GenpatExp;

import textfields.ImageFilter;

import viewer.csi.gui.ImageCanvas;

/**
 * the PattFrame displays data that is stored in the .gpe file format. The PattFrame has the ability
 * to display various properties of this data and allows manipulation of the display to a certain degree.
 */
public class PattFrame extends JFrame {

	/**
	 * the version of PattFrame.
	 */
	public static int version=2002011;
	public static String copyright="Copyright 2002, Example Institute";
	
	//variable used when loading gpe files and exporting information about gpe file
	String filename;
	
	//the data used in this PattFrame in Float format
	ArrayList<float[][]> dataArray=new ArrayList<float[][]>(8);
	
	//constants necessary to identify the size of the dataArray matrices
	int Na; // number of gene entitites in this expression data set
	int Nf; // number of experiments in this data set
	int Nsol; // number of patterns
	
	//labels for genes and experiments
	String[] geneNames;
	static String[] graphNames={"Mock","Data","Residuals","Pattern",
	"Distribution","Noise","Pattern SD","Distribution SD","Basis Vector", "Circled Points"};
	String date;
	String[] xLabels;

	//the default value used to check if a value is valid (the String array holds Strings, so it must be a legitimate String)
	static String NOT_SELECTED="randy";

	//keeps track of the current gene displayed if graphing 2D Array
	int gene=0;
	
	//chi Squared value of the data
	int chiSq;

	//the graph(s) currently being shown on the ImageCanvas
	int[] dataLabels=new int[5];

	//boolean to tell if the display structure is made based of gene vs. experiment, or pattern vs. experiment. (True = Pattern vs. Experiment)
	boolean isBV=false;

	//does the displayed graphic use the orientation of experiment (x axis) vs, gene (colored), or gene (x axis) vs. experiment (color)
	boolean isCol=false;

	//stores the labels of the basis vector to be displayed
	String[] BVlabel;
	
	//Frame graphics
	JFileChooser jfcin=new JFileChooser();
	JFileChooser jfcout=new JFileChooser();
	JPanel savePanel=new JPanel();
	JCheckBox[] saveOptions =new JCheckBox[10];
	//the combo box has two options, either "row" or "col"
	ComboBoxModel model;
	JPanel graphPanel=new JPanel();
	JButton load=new JButton("Load");
	public JButton right=new JButton(">");
	public JButton left=new JButton("<");
	JTextField label=new JTextField();
	JButton bVect=new JButton("Basis Vector");
	JButton export=new JButton("Export");
	JButton print=new JButton("Print");
	JButton graph3d=new JButton("3D graph");
	JPanel graphChooser=new JPanel();
	JCheckBox [] buttonArray=new JCheckBox [5];
	//when this button is pressed it takes activated checkboxes and
	// the selection of rows/cols as parameters and graphs the data
	JButton graphChoice=new JButton("Graph");
	//row or col?
	Vector<String> vect1=new Vector<String>(2);
	JComboBox colRow;
	//imageCanvas
	ImageCanvas ic=new ImageCanvas();
	//basis vector frame
	JFrame basisVect=new JFrame();

	//references to the basis vector checkBoxes, clickBoxes, and text fields
	JCheckBox[] radButtonArray;
	JComboBox[] comboBoxArray;
	JTextField[] textFieldArray; 
	Vector<String> bvVector=new Vector<String>(2);


	JPanel bvectChoice=new JPanel();
	//this button displays the data once criteria is selected
	JButton graphLeft=new JButton("Graph");
	JPanel jPanel4=new JPanel();
	
	//the object that defines the 3D graph
	Graph3D g3d;
	
	//a frame to hold parameters for 3D graph construction
	JFrame frame3D=new JFrame();
	JPanel panel3D=new JPanel();
	JLabel[] iLabs=new JLabel[3];
	JTextField[] indices=new JTextField[3];
	
	//if no 3D class can be found, dont display the 3D button
	boolean has3d=true;
	boolean is3d=false;

	//holds more than one graphics object and shows only one.
	JPanel lp=new JPanel();
	CardLayout cl=new CardLayout();

	//the points that are circled by the big circle in the 3D graph.
	//the index positions correspond to the positions in the data
	int[] index;

	//the shared listener used for dealing with events in many different components
	ActionListener listener;

    /**
	 * construct a PattFrame object
	 */
	public PattFrame(){
		try{
			pattInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
	/**
	 * 
	 * initializes this PattFrame
	 * @throws Exception
	 */
	private void pattInit() throws Exception {

		//starts off invisible (the ImageCanvas portion)
		lp.setVisible(false);
		setTitle("No File Loaded");
		bvVector.add(">");
		bvVector.add("<");
		vect1.add("row");
		vect1.add("col");
		//sets the model of the comboBox
        model=new DefaultComboBoxModel(vect1);
		//specifiying that the combobox will represent pattern vs. condition or gene vs. condition
        colRow=new JComboBox(model);
		colRow.setSize(75,25);


		//sets the size of the frame
		setSize(750,500);
		//disposes the frame when the main window is closed
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		//sets the graphical organization of the components of the main frame
		getContentPane().setLayout(new BorderLayout());
		//creates a border around the graphPanel
		graphPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		graphPanel.setPreferredSize(new Dimension(325,50));
		//these buttons are invisible at the beginning becuase there
		//is a virtually empty workspace, not data to export, print, etc.
		export.setVisible(false);
		print.setVisible(false);
		graph3d.setVisible(false);
		//load button
		load.setPreferredSize(new Dimension(75,25));
		//filter file type that is allowed through to this JFileChooser
		jfcin.setFileFilter(new ImageFilter("gpe"));


		//title of JFileChooser
		jfcin.setDialogTitle("choose a .gpe file");


		//an anonymous listener used for dealing with events in many different components

		listener = new ActionListener (){
			public void actionPerformed (ActionEvent e) {
					if (e.getActionCommand().equals("Label")) label_actionPerformed(e);
					else if (e.getActionCommand().equals(right.getActionCommand())) rl_actionPerformed(true);
					else if (e.getActionCommand().equals(left.getActionCommand())) rl_actionPerformed(false);
					else if (e.getActionCommand().equals(graphChoice.getActionCommand())) graphChoice_actionPerformed(e);
					else if (e.getActionCommand().equals("bvGraph")) bvGraph_actionPerformed(e);
					else if (e.getActionCommand().equals(bVect.getActionCommand())) bVect_actionPerformed(e);
					else if (e.getActionCommand().equals(load.getActionCommand())) load_actionPerformed(e);
					else if (e.getActionCommand().equals(export.getActionCommand())) export_actionPerformed(e);
					else if (e.getActionCommand().equals(print.getActionCommand())) print_actionPerformed(e);
					else if (e.getActionCommand().equals(graph3d.getActionCommand())) graph3d_actionPerformed(e);
					else if (e.getActionCommand().equals("buttonArray")) Checkbox_actionPerformed(e);
					else if (e.getActionCommand().equals("radButton")) tempButton_actionPerformed (e);
					else if (e.getActionCommand().equals("Plot")) plot_actionPerformed(e);
			}
		};

		//adds the listener to all appropriate components
		export.addActionListener(listener);
		print.addActionListener(listener);
		graph3d.addActionListener(listener);

		load.addActionListener(listener);

		left.addActionListener(listener);
		right.addActionListener(listener);
		label.addActionListener(listener);
		label.setActionCommand("Label");


		graphLeft.setActionCommand("bvGraph");

		left.setVisible(false);
		left.setPreferredSize(new Dimension(55,40));
		right.setVisible(false);
		right.setPreferredSize(new Dimension(55,40));
		label.setVisible(false);
		label.setPreferredSize(new Dimension(35,20));

		//sets the names and listeners of the checkBoxes representing what graph to display
		for(int i=0;i<graphNames.length-5;i++){
			// initialize checkbox and its text field
			buttonArray[i]=new JCheckBox();
			buttonArray[i].setText(graphNames[i]);

			buttonArray[i].setActionCommand("buttonArray");
			buttonArray[i].addActionListener(listener);
		}
		for(int i=0;i<graphNames.length;i++){
			// initialize checkbox and its text field
			saveOptions[i]=new JCheckBox();
			saveOptions[i].setText(graphNames[i]);
		}

		savePanel.setPreferredSize(new Dimension(135,120));
		jfcout.setPreferredSize(new Dimension(550,420));


		//when this button is pressed it takes activated checkboxes and
		// the selection of rows/cols as parameters and graphs the data



		graphChoice.addActionListener(listener);
		graphChooser.setBorder(BorderFactory.createRaisedBevelBorder());
		graphChooser.setMinimumSize(new Dimension(300,35));
		graphChooser.setPreferredSize(new Dimension(325,50));


		frame3D.setResizable(false);
		frame3D.setTitle("A matrix index");
		frame3D.setSize(300,200);
		frame3D.getContentPane().add(panel3D,BorderLayout.CENTER);

		iLabs[0]=new JLabel("X axis");
		iLabs[1]=new JLabel("Y axis");
		iLabs[2]=new JLabel("Z axis");

		// adds the labels to the 3D plot parameter box and only accepts integers as text
		for(int i=0; i<3;i++){
			// creates and adds the two components for the main JPanel
			JPanel numPan=new JPanel();
			numPan.setSize(300,30);
			indices[i]=new JTextField(Integer.toString(i),2);
			final JTextField tempText=indices[i]; 
			indices[i].setDocument (new PlainDocument() {
				private static final long serialVersionUID=200601;
				public void insertString (int offset, String  s, AttributeSet set) throws BadLocationException {
						replace (offset,0,s,set);
				}
				public void remove (int offset, int length) throws BadLocationException {
						replace(offset,length,"",null);
				}
				public void replace (int offset, int length, String s, AttributeSet set) throws BadLocationException {
						String temp = tempText.getText();
						String combined = temp.substring(0,offset)+s+temp.substring(offset+length);
						// if all digits are accepted, then remove range and insert new String
						if (combined.equals("")) {
							super.remove(offset,length);
							super.insertString(offset,s,set);
						}
						else {
							try {
								Integer.parseInt(combined);
								super.remove(offset,length);
								super.insertString(offset,s,set);
							} catch (Exception ex){}
						}
				}
			});
			indices[i].setText(Integer.toString(i));
			numPan.add(iLabs[i]);
			numPan.add(indices[i]);
			panel3D.add(numPan);
		}
		
		// adds the plot button for the 3D parameter box
		JPanel tempPan=new JPanel();
		frame3D.getContentPane().add(tempPan,BorderLayout.SOUTH);
		JButton open=new JButton("Plot");
		open.setActionCommand("Plot");
		open.addActionListener(listener);
		tempPan.add(open);
		
		// initializes the basis vector frame and its components
		basisVect.setResizable(false);
		basisVect.setTitle("Basis Vector");
		bvectChoice.setBorder(
			BorderFactory.createRaisedBevelBorder());
		bvectChoice.setPreferredSize(new Dimension(300,45));

		graphLeft.addActionListener(listener);
		bVect.setVisible(false);
		bVect.addActionListener(listener);

		// adds the button panel to the main frame
		getContentPane().add(graphPanel, BorderLayout.SOUTH);
		jfcout.setAccessory(savePanel);
		
		// adds all the individual components to the parant component
		// that they are held
		for (int i=0; i < saveOptions.length; ++i) {
			savePanel.add(saveOptions[i], null);
			saveOptions[i].setPreferredSize(new Dimension(135,20));
		}
		graphPanel.add(left,null);
		graphPanel.add(label, null);
		graphPanel.add(right, null);
		graphPanel.add(load,null);
		graphPanel.add(bVect, null);
		graphPanel.add(export, null);
		graphPanel.add(print, null);
		graphPanel.add(graph3d, null);
		
		// adds the checkBoxes for the graph selection
		for (int i=0; i < buttonArray.length; ++i) {
			graphChooser.add(buttonArray[i], null);
		}
		
		// the global graph call button and its row/col combobox
		graphChooser.add(graphChoice,null);
		graphChooser.add(colRow,null);
		basisVect.getContentPane().add(bvectChoice,BorderLayout.SOUTH);
		bvectChoice.add(graphLeft, BorderLayout.CENTER);
		
		// adds the basis vector box to the basis vector frame, but
		// its contents are added elsewhere
		basisVect.getContentPane().add(jPanel4,BorderLayout.CENTER);

		// set the layout of the main display as a carddeck so
		// that different things may be displayed
		lp.setLayout(cl);
		
		//tests to see if 3D classes are present
		try {
			g3d=new Graph3D();
			g3d.setCircledListener (new CircledListener (){
				public void circled(CircledEvent ce){
					g3d_circled(ce);
				}
			});
			lp.add(g3d,"g3d");
			cl.addLayoutComponent(g3d,"g3d");
		}
		catch (NoClassDefFoundError e){
			has3d=false;
		}
		
		// adds the regular graphical display
		lp.add(ic,"ic");
		cl.addLayoutComponent(ic,"ic");
		getContentPane().add(lp,BorderLayout.CENTER);
	}
	
	/**
	 * 
	 * this method determines what indices got circled and
	 * prints the points circled to a frame
	 */
	// ActionListener methods
	private void g3d_circled(CircledEvent ce) {
		is3d=true;
		// create the frame in which to display the circled points
		JFrame tempFrame=new JFrame();
        tempFrame.setSize (new Dimension(200,200));
        tempFrame.getContentPane ().setLayout (new BorderLayout());
        JScrollPane sP=new JScrollPane();
        tempFrame.getContentPane ().add (sP);
        JTextPane jT=new JTextPane();
        sP.getViewport ().add (jT);
		index=ce.getIndices();
		String letters="";
		tempFrame.setVisible(true);
		// print the points circled to the frame, one per line
		for(int i=0;i<index.length;i++){
			if(geneNames!=null && geneNames.length==Na)
				letters+=geneNames[index[i]]+"\n";
			else letters+=index[i]+"\n";
		}
		jT.setText (letters);
		jT.setEditable(false);
	}

	/**
	 * 
	 * @param e
	 * this function opens then reads gpe and gnm files.
	 * if there is a problem a message will be sent about
	 * an incorrect file format
	 */
	// ActionListener methods and other button specific methods

	private void load_actionPerformed(ActionEvent e) {

		if (jfcin.showOpenDialog(PattFrame.this)==JFileChooser.APPROVE_OPTION){

			File f=jfcin.getSelectedFile();
			filename=f.getName();
			try{
				String path=f.getCanonicalPath();

				FileInputStream fis = new FileInputStream(f);
				GenpatExp exp;
				try {
					BufferedInputStream bis=new BufferedInputStream(fis);
					ObjectInputStream ois = new ObjectInputStream(bis);
					exp=(GenpatExp)ois.readObject();
				} finally {
					fis.close();
				}
				try{
					Na=exp.getNa();
					BufferedReader br1=new BufferedReader(new FileReader(path.replaceAll("\\.gpe$",".gnm")));
					geneNames=new String[Na];

					for(int i=0;i<Na;i++){
						geneNames[i]=br1.readLine();

					}
					br1.close();
				}catch(FileNotFoundException fnf){
					geneNames=null;
				}
				setData (exp, geneNames);
 			}catch (Exception io){
				JOptionPane.showMessageDialog(PattFrame.this, "Incorrect File format", "WARNING", JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	/**
	 * 
	 * @param d
	 * @return
	 * method transform a given double array to a float array
	 */
	private float [][] convert (double [][] d) {
		float [][] ret=new float [d.length][d[0].length];
		for (int i=0; i < ret.length; ++i)
			for (int j=0; j < ret[i].length; ++j)
				ret[i][j]=(float) d[i][j];
		return ret;
	}
   /**
	 * a method designed to get info from a GenpatExp object
	 * and display the data in the graphical display
	 * @param exp
	 * a GenpatExp object this represents the graphMe
	 * data that is being displayed
	 * 
	 * @param gn
	 * An array for the gene names
	 */
	public void setData (GenpatExp exp, String [] gn) throws NullPointerException {
		if (exp.getData().length == 0) throw new NullPointerException("no data in GenpatExp");
		// shows the graphic
		lp.setVisible(true);
		cl.show(lp,"ic");
		//gets the labels for the experiments
		xLabels=exp.getXLabels();

		//gets the gene names (ie. ABL1, ABL2, etc.)
		geneNames=gn;


		//adds the different graphs to the dataArray
		dataArray.clear();
		dataArray.add(0,convert (exp.getMock()));

		dataArray.add(1,convert (exp.getData()));


		Na=exp.getNa();
		Nf=exp.getNf();
		Nsol=exp.getNsol();

		float[][] temp=new float[Na][Nf];
		for(int i=0;i<Na;i++){
			for(int j=0;j<Nf;j++){
				temp[i][j]=dataArray.get(1)[i][j]-dataArray.get(0)[i][j];
			}
		}
		//adds the different data to the data array
		dataArray.add(2,temp);
		dataArray.add(3,convert (exp.getPattern()));
		dataArray.add(4,convert (exp.getDistribution()));
		dataArray.add(5,convert (exp.getNoise()));
		dataArray.add(6,convert (exp.getPattSD()));
		dataArray.add(7,convert (exp.getDistSD()));

		//gets the date this experiment was run
		date=exp.getDate();

		//turns left and right off becuase they are no longer needed
		left.setVisible(false);
		right.setVisible(false);
		label.setVisible(false);

		// determines the chi sq value. this is done after the data is stored in dataArray
		chiSq=(int)computeChiSquared();

		//sets the title of the frame to be the name of the file + chiSq value
		filename=exp.getTag().replaceAll("\\.inf$", ".gpe") ;
		setTitle(
			filename +
			" : Chi Sq = " +
			Integer.toString(chiSq));

		//shows the data graphics and basis vector options
		bVect.setVisible(true);
		export.setVisible(true);
		print.setVisible(false);
		graph3d.setVisible(has3d);
		//changes the size of basisVector frame according to the number of patterns
		basisVect.setSize(300,110+40*Nsol);


		// turns off and adjusts different items depending on the showing of the data
		radButtonArray=new JCheckBox[Nsol];
		textFieldArray=new JTextField[Nsol];
		comboBoxArray=new JComboBox[Nsol];
		jPanel4.removeAll();
		// initializes the basis vector check boxes
		for(int i=0;i<Nsol;i++)
		{
			radButtonArray[i]=new JCheckBox();
			radButtonArray[i].setPreferredSize(new Dimension(135,25));
			radButtonArray[i].addActionListener(listener);
			radButtonArray[i].setActionCommand("radButton");
			radButtonArray[i].setText("Pattern " + Integer.toString(i+1) + " value");
			textFieldArray[i]=new JTextField("70",0);
			textFieldArray[i].setEnabled(false);
			textFieldArray[i].setPreferredSize(new Dimension(50,25));
			textFieldArray[i].setHorizontalAlignment(SwingConstants.CENTER);
			final JTextField tempText=textFieldArray[i];
			textFieldArray[i].setDocument (new PlainDocument() {
				private static final long serialVersionUID=200601;
				public void insertString (int offset, String  s, AttributeSet set) throws BadLocationException {
					replace (offset,0,s,set);
				}
				public void remove (int offset, int length) throws BadLocationException {
					replace(offset,length,"",null);
				}
				public void replace (int offset, int length, String s, AttributeSet set) throws BadLocationException {
					String temp = tempText.getText();
					String combined = temp.substring(0,offset)+s+temp.substring(offset+length);
					if (combined.equals("")) {
						super.remove(offset,length);
						super.insertString(offset,s,set);
					}
					else {
						try {
							Float.parseFloat(combined);
							super.remove(offset,length);
							super.insertString(offset,s,set);
						} catch (Exception ex){}
					}
				}
			});
			textFieldArray[i].setText("70");
			comboBoxArray[i]=new JComboBox(new DefaultComboBoxModel(bvVector));
			// creates and adds the four components for the main JPanel
			JPanel panel=new JPanel();
			panel.setSize(300,30);
			panel.add(radButtonArray[i]);
			panel.add(comboBoxArray[i]);
			panel.add(textFieldArray[i]);
			panel.add(new JLabel("%"));
			jPanel4.add(panel);
		}
		
		// set default basis vector display, and initialize label array
		BVlabel=new String[Nsol];
		isBV=false;
		//turn off 3d graphics
		is3d=false;
		graphChooser.setVisible(true);
		getContentPane().add(graphChooser,BorderLayout.NORTH);

		ic.setDisplayDataNames(false);
		// clears any data currently being displayed
		ic.clearGraphData();
		ic.resetGraph();

		ic.repaint();
	}
	// computes the Chi squared value of the data
	private float computeChiSquared() {
		float ret=0;
		for(int i=0;i<Na;i++){
			for(int j=0;j<Nf;j++){
				ret+=(dataArray.get(2)[i][j])*(dataArray.get(2)[i][j])/
						((dataArray.get(5)[i][j])*(dataArray.get(5)[i][j]));
			}
		}
		return ret;
	}
	
	// prints the current graph
	private void print_actionPerformed(ActionEvent e){
		PrinterJob job=PrinterJob.getPrinterJob();
		PageFormat pf=new PageFormat();
		pf.setOrientation(PageFormat.LANDSCAPE);
		job.setPrintable(ic, pf);
		if(job.printDialog())
		{
			try
			{ job.print();}
			catch (PrinterException pe)
			{ JOptionPane.showMessageDialog(PattFrame.this, pe, "WARNING", JOptionPane.WARNING_MESSAGE); }
		}
		ic.draw();
	}

	// this is where the 3d graph is set up and displays
	private void plot_actionPerformed(ActionEvent e) {
		float[][] temp=new float[Na][3];
		isBV=false;
		is3d=false;
		print.setVisible(false);
		try {
			g3d.removePoints();
			g3d.reset();
			g3d.setLabels(indices[0].getText(),indices[1].getText(),indices[2].getText());
			for(int i=0;i<temp.length;i++)
				for(int j=0;j<temp[i].length;j++)
					temp[i][j]=dataArray.get(4)[i][Integer.parseInt(indices[j].getText().equals("")?"0":indices[j].getText())];
			g3d.addPoints(temp);
			right.setVisible(false);
			left.setVisible(false);
			label.setVisible(false);
			cl.show(lp,"g3d");
		} catch (IndexOutOfBoundsException ioobe) {
			JOptionPane.showMessageDialog(PattFrame.this, ioobe, "WARNING", JOptionPane.WARNING_MESSAGE);
		}
		validate();
		frame3D.dispose();
	}
	
	// brings up a frame in which the parameters for the 3D graphic
	// get defined
	private void graph3d_actionPerformed(ActionEvent e) {
		frame3D.setVisible(true);
	}

	// this is the button that allows data to be exported to ASCII format
	private void export_actionPerformed(ActionEvent e)
	{
		saveOptions[8].setVisible(isBV);
		saveOptions[9].setVisible(is3d);
		for (int i=0; i < saveOptions.length; ++i) saveOptions[i].setSelected(false);
		if (jfcout.showSaveDialog(PattFrame.this)==JFileChooser.APPROVE_OPTION) {
			try(BufferedWriter bw=new BufferedWriter(new FileWriter(jfcout.getSelectedFile()))){
				bw.write(filename);
				bw.newLine();
				bw.write(Integer.toString(chiSq));
				bw.newLine();
				bw.write(date);
				// parse through all the graph options and prints whatever
				// they want
				for(int i=0;i<saveOptions.length;i++){
					if(saveOptions[i].isSelected()){
						bw.newLine();
						bw.newLine();
						bw.write(saveOptions[i].getText());
						bw.newLine();
						if(i<8){
							for(int j=0;j<dataArray.get(i).length;j++){
								if(geneNames!=null && geneNames.length==Na){
									if(i==3 || i==6)
										bw.write('\t');
									else bw.write(geneNames[j]+'\t');
								}
								else{
									if(i==3 || i==6)
										bw.write('\t');
									else bw.write(Integer.toString(j)+'\t');
								}
								for(int k=0;k<dataArray.get(i)[0].length;k++){
									bw.write(dataArray.get(i)[j][k]+"\t");
								}
								bw.newLine();
							}
						}
						else if(i==9){
							for(int j=0;j<index.length;j++){
								if(geneNames!=null && geneNames.length==Na){
									bw.write(geneNames[index[j]]+'\t');
								}
								else bw.write(Integer.toString(index[j])+'\t');
								for(int k=0;k<dataArray.get(1)[0].length;k++){
									bw.write(dataArray.get(1)[index[j]][k]+"\t");
								}
								bw.newLine();
							}
						}
						else{
							for(int j=0;j<radButtonArray.length;j++)
								if(BVlabel[j]!=NOT_SELECTED){
									bw.write(BVlabel[j]);
									bw.newLine();
								}
							int [] dat=dataLabels;
							for(int j=0;j<dat.length;j++){
								if(geneNames!=null && geneNames.length==Na){
									bw.write(geneNames[dat[j]]+'\t');
								}
								else bw.write(Integer.toString(dat[j])+'\t');
								for(int k=0;k<Nf;k++){
									bw.write(dataArray.get(1)[dat[j]][k]+"\t");
								}
								bw.newLine();
							}
						}
					}
				}
			}catch(IOException ioe){JOptionPane.showMessageDialog(PattFrame.this, ioe, "WARNING", JOptionPane.WARNING_MESSAGE);}
		}
	}

	private void graphChoice_actionPerformed(ActionEvent e){
		ic.setDisplayDataNames(false);
		// parses through all the graph selection options and counts
		// how many are selected
		int cnt=0;
		for(int i=0;i<buttonArray.length;i++)
			if(buttonArray[i].isSelected()) cnt++;
		int[] lab=new int[cnt];
		cnt=0;
		// the selected graphs are then stored in the lab array
		for(int i=0;i<buttonArray.length;i++)
			if(buttonArray[i].isSelected()){
				lab[cnt]=i;
				cnt++;
			}
		// parses through all the the selected graphs and places their
		// names into a String array that will be used as the names of the graphs for the graph legend
		if(lab.length!=0){
			isBV=false;
			is3d=false;
			String[] tempNames=new String[lab.length];
			for(int i=0;i<lab.length;i++)
				tempNames[i]=graphNames[lab[i]];
			dataLabels=lab;
			ic.setDataLabels(tempNames);
			// checks to see if graph is displayed as a row or column
			//and begins the graphing process
			isCol=(colRow.getSelectedIndex()==0)?false:true;
			gene=0;
			makeGraph();
		}
	}
	//the method that actually graphs the data with all parameters set
	protected void makeGraph() {
		// reset graphical components
		cl.show(lp,"ic");
		print.setVisible(true);
		ic.setDisplayZeroFlag(false);
		ic.clearGraphData();
		// graph base on if in basis vector or normal mode
		if(isBV)
		{
			String[] lab;

			// this adds the column titles to the graphs. if experiment
			// labels weren't loaded with the file then it simply labels
			// the conditions starting at 1...to N
			if(xLabels==null || xLabels.length!=Nf){
				lab=new String[dataArray.get(0)[dataLabels[0]].length];
				for(int i=0;i<lab.length;i++)
					lab[i]=String.valueOf(i+1);
			}
			else lab=xLabels;
			// removes all data labels from the graph and puts the selected data
			// sets back onto the graph
			ic.removeDataLabels();
			for(int i=0;i<dataLabels.length;i++)
				ic.addData(dataArray.get(1)[dataLabels[i]], lab);
		}
		else
		{
			String[] lab;
			// this adds the column titles to the graphs. if experiment
			// labels weren't loaded with the file then it simply labels
			// the conditions starting at 1...to N. also errorbar special cases
			// are dealt with here
			if(xLabels==null || xLabels.length!=Nf || isCol || dataLabels[0]==4){
				lab=new String[colToRow(dataArray.get(dataLabels[0]),isCol)[0].length];
				for(int i=0;i<lab.length;i++)
					lab[i]=String.valueOf(i+1);
			}
			else lab=xLabels;
			String[] tempNames=new String[dataLabels.length];
			for(int i=0;i<dataLabels.length;i++){
				// creates the graph points
				ic.addData(colToRow(dataArray.get(dataLabels[i]),isCol)[gene], lab);
				if(geneNames!=null && geneNames.length==Na){
					tempNames[i]=geneNames[Math.min(gene,geneNames.length-1)];
				}
				// the switch for displaying error bars
				if(dataLabels[i]==2){
					ic.addErrorBars(colToRow(dataArray.get(5),isCol)[gene],i);
					ic.setDisplayZeroFlag(true);
				}
			}
			// sets the display names of the graphs for the graph legends
			if(dataLabels[0]!=3)
				if(geneNames!=null && geneNames.length==Na && !isCol){
					ic.setDataNames(tempNames);
					ic.setDisplayDataNames(true);
				}
			// the 2 arrow buttons selection sentries
			right.setEnabled(gene!=colToRow(dataArray.get(dataLabels[0]),isCol).length-1);
			left.setEnabled(gene!=0);
			label.setText(Integer.toString(gene+1));
		}
		
		//shows the arrow buttons and label unless in basis vector mode
		left.setVisible(isBV?false:true);
		right.setVisible(isBV?false:true);
		label.setVisible(isBV?false:true);
		
		ic.draw();
		ic.repaint();
		validate();
	}
	
	// if the graph if viewed by row or col this function creates transposed arrays for easy graphing
	private float [][] colToRow (float [][] f, boolean b){
		if (b) {
			float [][] ret=new float [f[0].length][f.length];
			for (int i=0; i < f.length; ++i)
				for (int j=0; j < f[0].length; ++j)
					ret[j][i]=f[i][j];
			return ret;
		} else return f;
	}

	// checkBox listener: the first three boxes exclude the last two,
	// and the last two exclude each other
	private void Checkbox_actionPerformed(ActionEvent e)
	{
		if( ( (JCheckBox)e.getSource() ).equals(buttonArray[0]) || ( (JCheckBox)e.getSource() ).equals(buttonArray[1]) 
		|| ( (JCheckBox)e.getSource() ).equals(buttonArray[2]))
		{
			buttonArray[3].setSelected(false);
			buttonArray[4].setSelected(false);
		} else {
			buttonArray[0].setSelected(false);
			buttonArray[1].setSelected(false);
			buttonArray[2].setSelected(false);
			if(((JCheckBox)e.getSource()).equals(buttonArray[3])) buttonArray[4].setSelected(false);
			else buttonArray[3].setSelected(false);
		}
		
	}
	// moves right or left through column data
	public void rl_actionPerformed(boolean f){
		if (f) gene++;
		else gene--;
		makeGraph();
	}
	// goes to the column specified in the textbox
	private void label_actionPerformed(ActionEvent e){
		int count;
		try{
			if(Integer.valueOf(label.getText()).intValue()-1<=
			colToRow(dataArray.get(dataLabels[0]),isCol).length-1 &&
			Integer.valueOf(label.getText()).intValue()-1>=0)
			gene=Integer.valueOf(label.getText()).intValue()-1;
			//resets the label box as an integer "gene" value
			makeGraph();
		}catch(NumberFormatException nfe){
			boolean complete=false;
			if(geneNames!=null && geneNames.length==Na && !isCol && dataLabels[0]!=3 &&
			!label.getText().equals("")){
				//this loop starts searching at the current gene
				for(count=1;count<geneNames.length+1;count++)
				{
					if(geneNames[(count+gene)%geneNames.length].toLowerCase().
					indexOf(label.getText().toLowerCase())==0){
						gene=(count+gene)%geneNames.length;
						makeGraph();
						complete=true;break;
					}
				}
			}
			if(!complete)
				label.setText(Integer.toString(gene+1));
		}
	}

	// shows the basis vector display
	private void bVect_actionPerformed(ActionEvent e)
	{
		basisVect.setVisible(true);
	}
    // action listener for the boxes that allow user to request BV data
	private void tempButton_actionPerformed (ActionEvent e) {
		int cnt=0;
		for (int i=0; i < Nsol; ++i)
			if (e.getSource().equals(radButtonArray[i])) cnt=i;
		textFieldArray[cnt].setEnabled(((JCheckBox)e.getSource()).isSelected());
	}

	// this method determines what genes get plotted and what there
	// data values are.
	private void bvGraph_actionPerformed(ActionEvent e)
	{
		int arrayCount=0;
		int newArrayCount=Na;
		boolean[] valid=new boolean[Na];
		float[][] tempData=scaleData(dataArray.get(4));
		for(arrayCount=0;arrayCount<Na;arrayCount++) valid[arrayCount]=true;
		// parse through check boxes
		for(int i = 0;i < Nsol;i++)
		{
			// loop through selected info
			if(radButtonArray[i].isSelected())
			{
				try{
					float tempFloat=Float.valueOf(textFieldArray[i].getText()).floatValue();
					for(arrayCount=0;arrayCount<Na;arrayCount++)
					{
						if(valid[arrayCount])
						{
							if (comboBoxArray[i].getSelectedIndex()==0)
								valid[arrayCount]=tempData[arrayCount][i]>=tempFloat/100;
							else
								valid[arrayCount]=tempData[arrayCount][i]<=tempFloat/100;
							if(!valid[arrayCount]) newArrayCount--;
						}
					}
				}catch(NumberFormatException nfe){
					textFieldArray[i].setText("0");
				}
			}
		}
		
		// if no genes get plotted, send a message alerting user
		if(newArrayCount==0) JOptionPane.showMessageDialog(PattFrame.this, "No genes meet specifications", "WARNING", JOptionPane.WARNING_MESSAGE);
		else
		{
			int count=0;
			int [] newIndex=new int[newArrayCount];
			String[] tempNames=new String[newArrayCount];
			for(arrayCount=0;arrayCount<valid.length;arrayCount++)
			{
				if(valid[arrayCount])
				{
					newIndex[count]=arrayCount;
					if(geneNames!=null && geneNames.length==Na)
						tempNames[count]=geneNames[arrayCount];
					count++;
				}
			}
			isBV=true;
			is3d=false;
			dataLabels=newIndex;

			//for saving purposes
			for(int j=0;j<radButtonArray.length;j++) {
				BVlabel[j]=(radButtonArray[j].isSelected()?"Pattern "+(j+1)+
				((comboBoxArray[j].getSelectedIndex()==0)?" over ":" under ")+
				textFieldArray[j].getText()+"%":NOT_SELECTED);
			}
			if(geneNames!=null && geneNames.length==Na){
				ic.setDataNames(tempNames);
				ic.setDisplayDataNames(true);
			}
			makeGraph();
		}
		basisVect.dispose();
	}
	//normalizes each row so that its values sum to one
	private float [][] scaleData (float [][] f) {
		float [][] ret=new float [f.length][f[0].length];
		for (int i=0; i < f.length; ++i) {
			float cur=0;
			for (int j=0; j < f[0].length; ++j) cur+=f[i][j];
			for (int j=0; j < f[0].length; ++j) ret[i][j]=f[i][j]/cur;
		}
		return ret;
	}

	// starts the viewer as a standalone application

	public static void main(String [] args) {
		new PattFrame().setVisible(true);
	}
}
