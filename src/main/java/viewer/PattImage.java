/*
 * Frame whose makeGraph shows one column of data set 4 as a square grid image when dataLabels[0]
 * is 4 and isBV is false. In every other case it uses the PattFrame plot. Any exception raised
 * while building the grid is shown in a warning dialog.
 */
package viewer;

import javax.swing.JOptionPane;

public class PattImage extends PattFrame {

    public static int version = 200201 ;
    public static String copyright = "Copyright 2002, Example Research Institute" ;
    
    public PattImage () {
	super () ;
    }
    
    public static void main(String[] argv) {
	PattImage pltframe ;
	pltframe = new PattImage() ;
	pltframe.setVisible(true) ;
    }

    protected void makeGraph () {

	try {

	    if (this.dataLabels[0] == 4 && !this.isBV) {

		this.ic.setDisplayZeroFlag (false) ;

		// The label shows gene counted from 1.
		this.label.setText (Integer.toString(this.gene + 1)) ;

		this.ic.clearGraphData () ;
		
		// The side length is sqrt(Na) truncated. Row x*side+y fills cell [x][y]; e.g. Na 16 gives
		// a 4x4 grid, and row 11 fills cell [2][3].
		float[][] vals = new float[(int)Math.sqrt(this.Na)][(int)Math.sqrt(this.Na)];
		
		for (int x = 0 ; x < (int)Math.sqrt(this.Na) ; x++) {
		    for (int y = 0 ; y < (int)Math.sqrt(this.Na) ; y++) {
			vals[x][y] = this.dataArray.get(4)[(x*(int)Math.sqrt(this.Na)) + y][this.gene];
		    }
		}

		this.ic.setData (vals);
		
		// The right button is disabled at the last column and the left button at column 0, so gene
		// cannot be stepped out of range.
		this.right.setEnabled (this.gene != (this.dataArray.get(this.dataLabels[0])[0].length - 1)) ;
		this.right.setVisible (true) ;
		this.left.setVisible (true) ;
		this.left.setEnabled (this.gene != 0) ;
		this.label.setVisible (true) ;
		this.ic.draw () ;
		this.ic.repaint () ;
		validate () ;
		
	    } else super.makeGraph () ;

	} catch (Exception e) {
	    JOptionPane.showMessageDialog (this, e, "WARNING", JOptionPane.WARNING_MESSAGE);
	}

    }

}
