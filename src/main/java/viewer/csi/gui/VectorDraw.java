/*
 * Draws each float array in a list as a polyline onto an Image, over a background of colors[0]. It
 * can add error bars and a zero line. All working values live in static fields, so each call
 * overwrites the last one's state and calls share it.
 */
package viewer.csi.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;

public class VectorDraw implements csiConstants {
  
  public static int version = 200001;
  public static String copyright =
                       "Copyright 2000, Example Research Institute";

  private static int numPoints;
  private static float[] data;
  private static int width;
  private static int height;
  private static float vRangeMax;
  private static float vRangeMin;
  private static Image im;
  private static JPanel canPanel;
  private static boolean dispZero = false;
  
  
  
  public static void drawVectorData(JPanel paramCanPanel, Image paramIm, 
				    ArrayList<float[]> l, 
                                    boolean paramDispZero, 
				    float paramVRangeMin, 
                                    float paramVRangeMax, 
				    Color[] colors, 
                                    boolean[] showErrors, 
				    float[] errors) {
    
    float scalingFactorX;  // scaling factor for plot data vs. canvas
    float scalingFactorY;  //  "  "     "   "    "   "    "   "    "  
                    
    int lineNum = 1;  // color index for each line, skipping 4
    int count = 0 ;
    
    canPanel = paramCanPanel;
    im = paramIm;
    // The point count comes from the first array, so every array must be at least that long.
    data = l.get(0) ;
    vRangeMin = paramVRangeMin;
    vRangeMax = paramVRangeMax;

    Dimension size = canPanel.getSize();
    Insets insets = canPanel.getInsets();
    if (size.width <= 0)
	size.width = 10;
    if (size.height <= 0)
	size.height = 10;
     
    // dimensions of ACTUAL image which will
    // go in the canvas
    width = size.width - insets.left - insets.right;
    height = size.height - insets.top - insets.bottom;
    
    VectorDraw.numPoints = data.length;  // this is # of data points
    VectorDraw.dispZero = paramDispZero;
   
    int numPointsToDraw = VectorDraw.numPoints;
      
    // clear and fill canvas with background color
    Graphics g = im.getGraphics();
    g.clearRect(0, 0, width, height);
    g.setColor(colors[0]);
    g.fillRect(0, 0, width, height);

    // calculate scaling factors
    // figure out which one will fill up the canvas from
    // top to bottom and from far left to far right
    scalingFactorX = (float)(width - 21) / (VectorDraw.numPoints - 1);
    scalingFactorY = (float)(height - 1) / (vRangeMax - vRangeMin);

    for (int n = 0 ; n < l.size() ; n++) {

	data = l.get(n) ;

	// too many points: draw only every stepSize-th one
	if (VectorDraw.numPoints > 8192) {
	    // Above 8192 points only every stepSize-th point is drawn; e.g. 16384 points give step 2
	    // and 8192 drawn points, 8193 points step 2 and 4097 drawn points.
	    int stepSize = (int)Math.ceil((double)VectorDraw.numPoints / 8192.0) ; 
	    numPointsToDraw = (VectorDraw.numPoints + stepSize - 1) / stepSize ;
	    int[] xPoArray = new int[numPointsToDraw] ;
	    int[] yPoArray = new int[numPointsToDraw] ;
	    int[] yError = new int[numPointsToDraw] ;
	    count = 0 ;
	    for (int i = 0; i < VectorDraw.numPoints; i += stepSize) {
		// x comes from the original index (count * stepSize), so the thinned line still spans the
		// full width.
		xPoArray[count] = Math.round(scalingFactorX * (float)count * 
					     (float)stepSize + 10.0f);
		yPoArray[count] = Math.round(scalingFactorY * 
					     (vRangeMax - data[i])); 
		// errors is one array used for every line, while showErrors is read per line.
		if ( showErrors[n] )
		    yError[count] = Math.round(scalingFactorY * 
						 errors[i]) ;
		count++;
	    }
	    g.setColor(colors[lineNum]);
	    g.drawPolyline(xPoArray, yPoArray, numPointsToDraw);
	    if (showErrors[n])
		for (int i = 0; i < numPointsToDraw; i ++) {
		    // Each error bar is a vertical line with 10-pixel caps at both ends.
		    g.drawLine(xPoArray[i], yPoArray[i] - yError[i], xPoArray[i], yPoArray[i] + yError[i]) ;
		    g.drawLine(xPoArray[i] - 5, yPoArray[i] - yError[i], xPoArray[i] + 5, yPoArray[i] - yError[i]) ;
		    g.drawLine(xPoArray[i] - 5, yPoArray[i] + yError[i], xPoArray[i] + 5, yPoArray[i] + yError[i]) ;
		}
	} else {
	    int[] xPoArray = new int[VectorDraw.numPoints] ;
	    int[] yPoArray = new int[VectorDraw.numPoints] ;
	    int[] yError = new int[numPointsToDraw] ;
	    count = 0;
	    for (int i = 0; i < VectorDraw.numPoints; i++) {
		xPoArray[count] = Math.round(scalingFactorX * (float)count + 10.0f);
		yPoArray[count] = Math.round(scalingFactorY * 
					     (vRangeMax - data[i]));
		if ( showErrors[n] )
		    yError[count] = Math.round(scalingFactorY * 
						 errors[i]) ;
		count++;
	    } 
	    g.setColor(colors[lineNum]);
	    g.drawPolyline(xPoArray, yPoArray, VectorDraw.numPoints);
	    if (showErrors[n])
		for (int i = 0 ; i < VectorDraw.numPoints ; i++) {
		    g.drawLine(xPoArray[i], yPoArray[i] - yError[i], xPoArray[i], yPoArray[i] + yError[i]) ;
		    g.drawLine(xPoArray[i] - 5, yPoArray[i] - yError[i], xPoArray[i] + 5, yPoArray[i] - yError[i]) ;
		    g.drawLine(xPoArray[i] - 5, yPoArray[i] + yError[i], xPoArray[i] + 5, yPoArray[i] + yError[i]) ;
		}
	}

	// Line colors cycle 1, 2, 3, 5 and skip 4, because colors[4] is kept for the zero line.
	if (lineNum > 4)
	    lineNum = 0;
	lineNum++;
	if ( lineNum == 4 ) lineNum++ ;
    }

    if (dispZero) {
	g.setColor(colors[4]);
	// The zero line is the row where a value of 0 maps; it lies inside the image only if the range
	// spans 0.
	int y = Math.round(scalingFactorY * vRangeMax);
	// draw the zero line
	g.drawLine(0, y, width, y);
    }
    g.dispose();

  }    

}
