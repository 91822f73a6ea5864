/*
 * Static painting helpers for a plot panel. They draw a translucent selection box, a grid with one
 * highlighted column and row, crosshair lines, and a value label kept inside the panel. They also
 * compute normalized selection bounds. Positions are given relative to the panel's insets.
 */
package viewer.csi.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

public class DrawingMethods {

    /**
     * Rec holds x, width, y, height. Swapping corners keeps width and height non-negative; e.g.
     * down (50,40) and over (20,60) give x 20, width 30, y 40, height 20.
     */
    public static void fillIn (Graphics g, Point down, Point over) {
	int Rec[] = new int[4] ;
	
	Rec[0] = down.x ;
	Rec[1] = over.x - down.x ;
	Rec[2] = down.y ;
	Rec[3] = over.y - down.y ;  
	
	if (over.x < down.x) {
	    Rec[0] = over.x ;
	    Rec[1] = down.x - over.x ;
	}
	if (over.y < down.y) {
	    Rec[2] = over.y ;
	    Rec[3] = down.y - over.y ;
	}
	
	g.setColor (new Color(192,192,192,75));
	g.fillRect(Rec[0], Rec[2], Rec[1], Rec[3]);
    }

    public static void drawGrid (
		 Graphics g, int w, int h,  
		 int numAcross, int numDown, 
		 int HighLiteColNum, int HighLiteRowNum, 
		 float HighLiteColPosition, float HighLiteRowPosition
		 ) {

	int VertStep, HorizStep ;
	// calculate how big steps in grid can be 

	VertStep = w/(numAcross+1) ; // +1 since we have numAcross + 1 col's
	HorizStep = h/(numDown+1) ;

	int Highlite_x, Highlite_y ;
	
	// A fractional position shifts every line by that fraction of one step.
	Highlite_x = (int)(VertStep *
			   HighLiteColPosition);
	Highlite_y = (int)(HorizStep * 
			   HighLiteRowPosition);

	Color GridColor = new Color(192,192,192,75);
	g.setColor(GridColor);

	for (int i=0; i<numAcross; i++) {
	    // Each column moves the Graphics origin one step further, so line i sits at (i+1)*step.
	    g.translate(VertStep, 0);
	    if (i == HighLiteColNum)
		g.setColor(Color.cyan);
	    g.drawLine(0 + Highlite_x, 0, 
		       0 + Highlite_x, h);   // then draw line for each col.
	    g.setColor(GridColor);
	}
	
	// The origin is moved back so later drawing on the same Graphics is not offset; the rows loop
	// does the same.
	g.translate(-(VertStep * numAcross), 0); // shift back after col's 

	// draw rows

	for (int i=0; i<numDown; i++) {
	    g.translate(0, HorizStep);
	    if (i == HighLiteRowNum)
		g.setColor(Color.cyan);
	    g.drawLine(0 ,0 + Highlite_y, w, 
		       0 + Highlite_y);  
	    g.setColor(GridColor);
	}
	
	g.translate(0, -(HorizStep * numDown)); 

    }

    /**
     * Draws a full-width horizontal line and a full-height vertical line through the point, within
     * the inset area.
     */
    public static void drawCoordLines (Graphics g, Insets insets, int w, int h, Point location, Color color) {
	int y = insets.top + location.y ;
	int x = insets.left + location.x ;

	g.setColor (color) ;
	g.drawLine (insets.left, y, w - 1 + insets.left, y) ;
	g.drawLine (x, insets.top, x, h - 1 + insets.top) ;
    }

    public static void displayCoordinates (Graphics g, Insets insets, FontMetrics fm, int w, String[] dataLabels, float[] vals, int index, Point location, Color[] colors) {

	//if mouse > RT EDGE - stringWidth, then print string to the left of the mouse position
	//if mouse > BOT EDGE - 2*textHeight, then print "y" string coord. above mouse position
      
	String s = dataLabels[index] + ", " + String.valueOf(vals[index]) ;
     
	// The text is "label, value" for the chosen index.
	displayDataNames(g, insets, fm, w, dataLabels, s, index, location, colors);
    }

    public static void displayDataNames (
					 Graphics g, 
					 Insets insets, 
					 FontMetrics fm, 
					 int w, 
					 String[] dataLabels, 
					 String s, 
					 int index, 
					 Point location, 
					 Color[] colors
					 ) {

	int sWidth, mouseXPos, mouseYPos, sHeight ;
	int m_x, m_y ;
	int e_x, e_y ;

	//if mouse > RT EDGE - stringWidth, then print string to the left of the 
	//mouse position
	//if mouse > BOT EDGE - 2*textHeight, then print "y" string coord. above 
	//mouse position
     
	mouseXPos = insets.left + location.x + 10 ;

	// By default the label goes 10 pixels right of the point and 10 above it. A short leader line
	// runs from the label toward the point.
	mouseYPos = insets.top + location.y - 10 ;
	
	m_x = mouseXPos - 2 ;
	m_y = mouseYPos - 1 ;

	// end of the line towards the mark location
	e_x = mouseXPos - 5 ;
	e_y = mouseYPos + 5 ;

	sWidth = fm.stringWidth(s);
	sHeight = fm.getHeight() ;

	// If the text would pass the right edge, it is placed left of the point and the leader ends
	// are moved to match.
	if ((mouseXPos + sWidth) > (w + insets.left)) {
	    mouseXPos = (insets.left + location.x - 10 - sWidth) + 1;
	    m_x = (insets.left + location.x - 10) + 2;
	    e_x = insets.left + location.x - 5 ;
	}
	
	// If the text would rise above the top inset, it is placed below the point.
	if (mouseYPos - sHeight < insets.top) {
	    mouseYPos = (insets.top + location.y + 10 + sHeight) - 4; 
	    m_y = insets.top + location.y + 10 ;
	    e_y = insets.top + location.y + 5 ;
	}

	// colors must have at least 7 entries: 5 is used for the leader line and box, and 6 for the
	// text.
	g.setColor(colors[5]);
	
	// draw a line between the start of the text and mark location
	g.drawLine(m_x, m_y, e_x, e_y) ;
	
	// give the mouse label a highlighted (filled) box as background
	g.fillRect(mouseXPos-2, mouseYPos - sHeight + 3, sWidth + 4, sHeight-1) ;
	
	g.setColor(colors[6]);
	
	g.drawString (s, mouseXPos, mouseYPos);

    }

    /**
     * Returns min x, min y, max x, max y, width and height, with both ends counted, or null if
     * either point is null. Only x is clamped to 0..width-1; e.g. (5,8), (2,3) and width 4 give
     * 2,3,3,8,2,6.
     */
    public static int[] getRectangle (Point down, Point now, int width) {
	if ( down == null || now == null ) return null ;
	int[] points = new int[6] ;
	if ( down.x < now.x ) {
	    points[0] = down.x ;
	    points[2] = now.x ;
	} else {
	    points[0] = now.x ; 
	    points[2] = down.x ;
	}
	if ( down.y < now.y ) {
	    points[1] = down.y ;
	    points[3] = now.y ;
	} else {
	    points[1] = now.y ; 
	    points[3] = down.y ;
	}
	if ( points[0] < 0 ) 
	    points[0] = 0 ;
	if ( points[2] >= width ) 
	    points[2] = width-1 ;
	points[4] = points[2] - points[0] + 1 ;
	points[5] = points[3] - points[1] + 1 ;
	return points ;
    }
    
}
