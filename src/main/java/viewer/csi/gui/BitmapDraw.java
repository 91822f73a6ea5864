/*
 * Renders a 2-D float array as a grayscale image. Each value is scaled between the array's minimum
 * and maximum onto GRAY_SHADES gray levels. The image is then scaled to a square that fits inside
 * the panel's insets. The Image passed in is replaced, not drawn on.
 */
package viewer.csi.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

public class BitmapDraw implements csiConstants {

  public static int version = 200001 ;
  public static String copyright = 
                       "Copyright 2000, Example Research Institute" ;

  public static Image drawBitmapData(
	     JPanel canPanel, Image im, float[][] data) {

    int w, h ;
    float vRangeMin = Float.MAX_VALUE, vRangeMax = -Float.MAX_VALUE ;
    int[] imageRGB ;
    Insets insets ;
    int numAcross ;
    int numDown ;
    Dimension size ;
    float fShadeFactor ;
    int    iShadeFactor ;
    int[] shadeArray = new int[GRAY_SHADES] ;
    float fScale ;
     
    // get the canvas max. size and insets
    size = canPanel.getSize();
    insets = canPanel.getInsets();
    // A panel not yet laid out reports size 0, so a 10-pixel size is used instead.
    if (size.width <= 0) 
	size.width = 10 ;
    if (size.height <= 0) 
	size.height = 10 ;
      
    // dimensions of ACTUAL image which will
    // go into the canvas
    w = size.width - insets.left - insets.right;
    h = size.height - insets.top - insets.bottom;
      
    // set scaling factor for grayscale color range
    fShadeFactor = 1.0f ;  // full range
    // With factor 1.0, entry i is the gray (i, i, i), running from black at 0 to white at 255.
    for (int i = 0 ; i < GRAY_SHADES ; i ++) {
	iShadeFactor = (int) (fShadeFactor * (float) i) ;
	shadeArray[i] = new Color (iShadeFactor, 
				   iShadeFactor, iShadeFactor).getRGB() ;
    }
      
    // The width comes from row 0, so every row must be at least as long, and an empty array fails
    // here.
    numAcross = data[0].length ;  // number along horiz.
    numDown = data.length ;  // number along vert.
      
    imageRGB = new int[numAcross * numDown];
        
    // find range in data values so we can assign
    // color range
    for (int row = 0; row < numDown; row++)
	for (int col = 0; col < numAcross; col++) {
	    if (vRangeMax < data[row][col])
		vRangeMax = data[row][col];
	    if (vRangeMin > data[row][col])
		vRangeMin = data[row][col];
	}
      
    // assign color value to each pixel
    for (int row = 0; row < numDown; row++)
	for (int col = 0; col < numAcross; col++) {
	    // Example: with min 0 and max 10, a value of 5 gives 128. The maximum gives GRAY_SHADES,
	    // which the clamp below lowers to 255. If all values are equal, 0/0 is NaN, which casts to
	    // 0, so every pixel is black.
	    fScale = (float) GRAY_SHADES * (data[row][col] - vRangeMin) / 
		( vRangeMax - vRangeMin ) ;
	    iShadeFactor = (int) fScale ; 
	    if (iShadeFactor >= GRAY_SHADES) 
		iShadeFactor = GRAY_SHADES - 1 ;
	    if (iShadeFactor < 0) 
		iShadeFactor = 0 ;
	    imageRGB[row * numAcross + col] = shadeArray[iShadeFactor];
	}
      
    // draw the full image into the canvas
    im = canPanel.createImage(
         new MemoryImageSource(numAcross, numDown, imageRGB, 0, numAcross)
         );
      
    // size must be square, so use the smaller
    // of width and height
    if (w < h)
	h = w;
    else w = h;

    // return scaled instance of image
    return im.getScaledInstance(w, h, Image.SCALE_FAST);

  }
  
}
