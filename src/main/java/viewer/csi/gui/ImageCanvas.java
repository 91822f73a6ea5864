package viewer.csi.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Box.Filler;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import viewer.csi.gui.event.ActiveICChangedEvent;
import viewer.csi.gui.event.ActiveICChangedListener;
import viewer.csi.gui.event.MarkEvent;
import viewer.csi.gui.event.MarkListener;
import viewer.csi.gui.event.PointChangedEvent;
import viewer.csi.gui.event.PointChangedListener;
import viewer.csi.gui.event.ZoomEvent;
import viewer.csi.gui.event.ZoomListener;

	public class ImageCanvas
		extends JPanel
		implements csiConstants, Printable
	{
		public static int version = 19990002;
		
		public static String copyright = "Copyright 1999, Example Labs";
		
		public ImageCanvas()
		{
			// perform creation of the GUI
			super();
			
			// some preliminary set ups
			setOpaque(false);
			setDoubleBuffered(false);
			setLayout(new BorderLayout());
			
			scalesPanel = new JPanel();
			scalesPanel.setOpaque(false);
			scalesPanel.setDoubleBuffered(false);
			scalesPanel.setLayout(new BorderLayout());
			
			// create labels on the left side of the scale
			leftSideLabels = new Box(BoxLayout.Y_AXIS);
			
			leftStrut = Box.createHorizontalStrut(0);
			((Filler) leftStrut).changeShape(
				new Dimension(0, 0),
				new Dimension(0, 0),
				new Dimension(0, 0) );
			
			vGlue2 = Box.createVerticalGlue();
			
			label12 = new JLabel();
			label12.setText("");
			
			vGlue4 = Box.createVerticalGlue();
			
			label11 = new JLabel();
			label11.setText("");
			
			vGlue8 = Box.createVerticalGlue();
			
			label10 = new JLabel();
			label10.setText("");
			
			vGlue6 = Box.createVerticalGlue();
			
			leftSideLabels.add(leftStrut, null, -1);
			leftSideLabels.add(vGlue2, null, -1);
			leftSideLabels.add(label12, null, -1);
			leftSideLabels.add(vGlue4, null, -1);
			leftSideLabels.add(label11, null, -1);
			leftSideLabels.add(vGlue8, null, -1);
			leftSideLabels.add(label10, null, -1);
			leftSideLabels.add(vGlue6, null, -1);
			
			// create labels on the right side of the scale
			rightSideLabels = new Box(BoxLayout.Y_AXIS);
			
			rightStrut = Box.createHorizontalStrut(0);
			((Filler) rightStrut).changeShape(
				new Dimension(0, 0),
				new Dimension(0, 0),
				new Dimension(0, 0) );
			
			vGlue10 = Box.createVerticalGlue();
			
			label4 = new JLabel();
			label4.setText("");
			
			vGlue12 = Box.createVerticalGlue();
			
			label5 = new JLabel();
			label5.setText("");
			
			vGlue14 = Box.createVerticalGlue();
			
			label6 = new JLabel();
			label6.setText("");
			
			vGlue16 = Box.createVerticalGlue();
			
			rightSideLabels.add(rightStrut, null, -1);
			rightSideLabels.add(vGlue10, null, -1);
			rightSideLabels.add(label4, null, -1);
			rightSideLabels.add(vGlue12, null, -1);
			rightSideLabels.add(label5, null, -1);
			rightSideLabels.add(vGlue14, null, -1);
			rightSideLabels.add(label6, null, -1);
			rightSideLabels.add(vGlue16, null, -1);
			
			// create labels on the top of the scale
			upperSideLabels = new Box(BoxLayout.X_AXIS);
			
			upperLeftPanel = new Box(BoxLayout.Y_AXIS);
			leftStrut1 = Box.createHorizontalStrut(5);
			((Filler) leftStrut1).changeShape(
				new Dimension(5, 0),
				new Dimension(5, 0),
				new Dimension(5, 0) );
			upperLeftCorner = new JLabel();
			upperLeftCorner.setText("");
			upperLeftPanel.add(leftStrut1, null, -1);
			upperLeftPanel.add(upperLeftCorner, null, -1);
			
			hGlue10 = Box.createHorizontalGlue();
			
			label1 = new JLabel();
			label1.setText("");
			
			hGlue12 = Box.createHorizontalGlue();
			
			label2 = new JLabel();
			label2.setText("");
			
			hGlue14 = Box.createHorizontalGlue();
			
			label3 = new JLabel();
			label3.setText("");
			
			hGlue16 = Box.createHorizontalGlue();
			
			upperRightPanel = new Box(BoxLayout.Y_AXIS);
			rightStrut1 = Box.createHorizontalStrut(5);
			((Filler) rightStrut1).changeShape(
				new Dimension(5, 0),
				new Dimension(5, 0),
				new Dimension(5, 0) );
			upperRightCorner = new JLabel();
			upperRightCorner.setText("");
			upperRightPanel.add(rightStrut1, null, -1);
			upperRightPanel.add(upperRightCorner, null, -1);
			
			upperSideLabels.add(upperLeftPanel, null, -1);
			upperSideLabels.add(hGlue10, null, -1);
			upperSideLabels.add(label1, null, -1);
			upperSideLabels.add(hGlue12, null, -1);
			upperSideLabels.add(label2, null, -1);
			upperSideLabels.add(hGlue14, null, -1);
			upperSideLabels.add(label3, null, -1);
			upperSideLabels.add(hGlue16, null, -1);
			upperSideLabels.add(upperRightPanel, null, -1);
			
			// create labels on the bottom of the scale
			bottomSideLabels = new Box(BoxLayout.X_AXIS);
			
			bottomLeftPanel = new Box(BoxLayout.Y_AXIS);
			leftStrut2 = Box.createHorizontalStrut(5);
			((Filler) leftStrut2).changeShape(
				new Dimension(5, 0),
				new Dimension(5, 0),
				new Dimension(5, 0) );
			bottomLeftCorner = new JLabel();
			bottomLeftCorner.setText("");
			bottomLeftPanel.add(leftStrut2, null, -1);
			bottomLeftPanel.add(bottomLeftCorner, null, -1);
			
			hGlue24 = Box.createHorizontalGlue();
			
			label9 = new JLabel();
			label9.setText("");
			
			hGlue18 = Box.createHorizontalGlue();
			
			label8 = new JLabel();
			label8.setText("");
			
			hGlue22 = Box.createHorizontalGlue();
			
			label7 = new JLabel();
			label7.setText("");
			
			hGlue20 = Box.createHorizontalGlue();
			
			bottomRightPanel = new Box(BoxLayout.Y_AXIS);
			rightStrut2 = Box.createHorizontalStrut(5);
			((Filler) rightStrut2).changeShape(
				new Dimension(5, 0),
				new Dimension(5, 0),
				new Dimension(5, 0) );
			bottomRightCorner = new JLabel();
			bottomRightCorner.setText("");
			bottomRightPanel.add(rightStrut2, null, -1);
			bottomRightPanel.add(bottomRightCorner, null, -1);
			
			bottomSideLabels.add(bottomLeftPanel, null, -1);
			bottomSideLabels.add(hGlue24, null, -1);
			bottomSideLabels.add(label9, null, -1);
			bottomSideLabels.add(hGlue18, null, -1);
			bottomSideLabels.add(label8, null, -1);
			bottomSideLabels.add(hGlue22, null, -1);
			bottomSideLabels.add(label7, null, -1);
			bottomSideLabels.add(hGlue20, null, -1);
			bottomSideLabels.add(bottomRightPanel, null, -1);
			
			// add side labels to the GUI
			add(scalesPanel, BorderLayout.CENTER);
			add(leftSideLabels, BorderLayout.WEST);
			add(rightSideLabels, BorderLayout.EAST);
			add(upperSideLabels, BorderLayout.NORTH);
			add(bottomSideLabels, BorderLayout.SOUTH);
			
			// add the canvas panel
			scalesPanel.add(display, BorderLayout.CENTER);
			
			// initialize some variables
			Dimension canvSize = display.getSize();
			Insets canvInsets = display.getInsets();
			
			// in the case that the canvas has no size yet,
			// I change the canvas parameters such that the image will still be drawn
			if (canvSize.width <= 0)
				canvSize.width = 10;
			if (canvSize.height <= 0)
				canvSize.height = 10;
			
			canvasWidth = canvSize.width - canvInsets.left - canvInsets.right;
			canvasHeight = canvSize.height - canvInsets.top - canvInsets.bottom;
		}
		
		// some preliminary methods to prepare for the information that will be drawn to the canvas
		// works with a vector; used in VectorData
		public void setData(float[] vData, String[] scaleX)	// method to set/change the data set
		{
			// vectors of another length are not plotted with this one, as in addData
			if(multData.size()>0 && vData.length!=this.vData.length)
				multData.clear();
			this.vData = vData;
			this.scaleX = scaleX;
			bData = null;
			scaleY = null;
			curData = this.vData;
			multData.add(this.vData);
			numPoints = curData.length;
			startPoint = 0;
			endPoint = numPoints - 1;
			dataType = TYPE_VECTOR;	// data from a vector
			displayErrorBars = new boolean[multData.size()];
			for(int x=0; x<displayErrorBars.length; x++)
				displayErrorBars[x] = false;
			
			createScaleLabels();
			calculateVerticalRange();
			draw();
		}
		
		public void addData(float[] vData, String[] scaleX)
		{
			if(multData.size()>0)
			{
				if(vData.length!=this.vData.length)
					multData.clear();
			}
			multData.add(vData);
			this.vData = vData;
			this.scaleX = scaleX;
			bData = null;
			scaleY = null;
			curData = this.vData;
			numPoints = curData.length;
			startPoint = 0;
			endPoint = numPoints - 1;
			dataType = TYPE_VECTOR;	// data from a vector
			displayErrorBars = new boolean[multData.size()];
			for(int x=0; x<displayErrorBars.length; x++)
				displayErrorBars[x] = false;
			createScaleLabels();
			calculateVerticalRange();
			mousePoint = new Point(0, 0);
			vectorPoint = 0;
		}
		public void addData(ArrayList<float[]> multData, String[] scaleX)
		{
			this.multData = multData;
			vData = this.multData.get(this.multData.size()-1);
			this.scaleX = scaleX;
			bData = null;
			scaleY = null;
			curData = vData;
			numPoints = curData.length;
			startPoint = 0;
			endPoint = numPoints - 1;
			displayErrorBars = new boolean[this.multData.size()];
			for(int x=0; x<displayErrorBars.length; x++)
				displayErrorBars[x] = false;
			dataType = TYPE_VECTOR;	// data from a vector
			createScaleLabels();
			calculateVerticalRange();
		}
		public void clearGraphData()
		{
			multData.clear();
			
			dataType = TYPE_NODATA;
		}
		public void resetGraph()
		{
			canvasImage = null;
		}
		
		// works with a vector; used in VectorData
		public void setData(float[] vData)	// method to set/change the data set
		{
			// the new vector takes the place of the current one among the plotted vectors
			int at = multData.indexOf(this.vData);
			if(at == -1)
				multData.add(vData);
			else
				multData.set(at, vData);
			this.vData = vData;
			curData = this.vData;
			numPoints = curData.length;
			startPoint = 0;
			endPoint = numPoints - 1;
			dataType = TYPE_VECTOR;	// data from a vector
			if(displayErrorBars == null || displayErrorBars.length != multData.size())
				displayErrorBars = new boolean[multData.size()];
			calculateVerticalRange();
			
			draw();
		}
		
		// works with a bitmap; used in BitmapData
		public void setData(float[][] bData)
		{
			this.bData = bData;
			bitmapWidth = this.bData[0].length;
			bitmapHeight = this.bData.length;
			
			dataType = TYPE_BITMAP;	// bitmap data
		}
		
		public void setDataLabels(String[] dataLabels)
		{
			this.dataLabels = dataLabels;
			
			setDisplayDataLabels(true);
		}
		public void removeDataLabels()
		{
			dataLabels = null;
			
			setDisplayDataLabels(false);
		}
		
		public void addErrorBars(float[] noise, int selection)
		{
			this.noise = noise;
			
			setDisplayErrorBars(true, selection);
		}
		public void removeErrorBars()
		{
			noise = null;
			
			for(int x=0; x<displayErrorBars.length; x++)
				setDisplayErrorBars(false, x);
		}
		
		public void setDataNames(String[] dataNames)
		{
			this.dataNames = dataNames;
		}
		
		public float[] getData()
		{
			return curData;
		}
		
		public void setScale(String[] scaleX)
		{
			this.scaleX = scaleX;
			scaleY = null;
			
			createScaleLabels();
			
			draw();
		}
		public void setScale(String[] scaleX, String[] scaleY)
		{
			this.scaleX = scaleX;
			this.scaleY = scaleY;
		}
		
		public void dispScale(boolean displayScale)
		{
			this.displayScale = displayScale;
		}
		
		protected void setLabels(String[] cornerLabels, String[] borderLabels)
		{
			this.cornerLabels = cornerLabels;
			this.borderLabels = borderLabels;
			
			// set the corner labels
			if(this.cornerLabels==null || this.cornerLabels.length!=4)
			{
				upperLeftCorner.setText(null);
				upperRightCorner.setText(null);
				bottomRightCorner.setText(null);
				bottomLeftCorner.setText(null);
			}
			else
			{
				upperLeftCorner.setText(this.cornerLabels[0]);
				upperRightCorner.setText(this.cornerLabels[1]);
				bottomRightCorner.setText(this.cornerLabels[2]);
				bottomLeftCorner.setText(this.cornerLabels[3]);
			}
			// find the width of both sets of corner labels
			upperLeftPanel.validate();
			bottomLeftPanel.validate();
			int upperWidth, bottomWidth;
			Dimension upperSize = upperLeftPanel.getSize();
			Insets upperInsets = upperLeftPanel.getInsets();
			upperWidth = upperSize.width - upperInsets.left - upperInsets.right;
			Dimension bottomSize = bottomLeftPanel.getSize();
			Insets bottomInsets = bottomLeftPanel.getInsets();
			bottomWidth = bottomSize.width - bottomInsets.left - bottomInsets.right;
			// calculate the offset for the right side of the gui to be in line with the scales panel
			int offsetWidth = upperWidth>bottomWidth ? upperWidth : bottomWidth;	// use the maximum
			Dimension offsetDimension = new Dimension(offsetWidth, 0);
			((Filler) rightStrut).changeShape(offsetDimension, offsetDimension, offsetDimension);
			
			// set the border labels
			JLabel[] labels = {label1, label2, label3, label4,
				label5, label6, label7, label8,
				label9, label10, label11, label12};
			if(this.borderLabels==null || this.borderLabels.length!=12)
				for(int x=0; x<12; x++)
					labels[x].setText(null);
			else
				for(int x=0; x<12; x++)
					labels[x].setText(this.borderLabels[x]);
			// calculate the offset for the top and bottom sides of the gui to be in line with the scales panel
			leftSideLabels.validate();
			rightSideLabels.validate();
			Dimension leftSize = leftSideLabels.getSize();
			Insets leftInsets = leftSideLabels.getInsets();
			Dimension leftDimension = new Dimension(leftSize.width - leftInsets.left - leftInsets.right, 0);
			((Filler) leftStrut1).changeShape(leftDimension, leftDimension, leftDimension);
			((Filler) leftStrut2).changeShape(leftDimension, leftDimension, leftDimension);
			Dimension rightSize = rightSideLabels.getSize();
			Insets rightInsets = rightSideLabels.getInsets();
			Dimension rightDimension = new Dimension(rightSize.width - rightInsets.left - rightInsets.right, 0);
			((Filler) rightStrut1).changeShape(rightDimension, rightDimension, rightDimension);
			((Filler) rightStrut2).changeShape(rightDimension, rightDimension, rightDimension);
		}
		
		protected int getDivider()	// tells by what amount to "divide" the axis when assigning scale labels
										// purpose: as there are more tick marks, there will be less labels
										// this is to prevent the labels along the x-axis from overlapping
		{
			if(numPoints>40000)
				return 10000;
			else if(numPoints>20000)
				return 5000;
			else if(numPoints>10000)
				return 2000;
			else if(numPoints>5000)
				return 1000;
			else if(numPoints>2000)
				return 500;
			else if(numPoints>1000)
				return 200;
			else if(numPoints>500)
				return 100;
			else if(numPoints>200)
				return 50;
			else if(numPoints>100)
				return 20;
			else if(numPoints>50)
				return 10;
			else if(numPoints>20)
				return 5;
			else if(numPoints>10)
				return 2;
			else
				return 1;
		}
		
		protected void calculateVerticalRange()
		{
			float maxCoord=0, minCoord=0, rangeScaleFactor=0.1f;
			for(int x=0; x<multData.size(); x++)
			{
				for (int i = 0; i < curData.length; i++)
				{
					if (multData.get(x)[i + startPoint] < minCoord)
						minCoord = multData.get(x)[i + startPoint];
					
					if (multData.get(x)[i + startPoint] > maxCoord)
						maxCoord = multData.get(x)[i + startPoint];
				}
			}
			
			if(displayZeroFlag)
			{
				if(minCoord<0)
				{
					if(maxCoord<0)
						maxCoord = 0;
				}
				else
					minCoord = 0;
			}
			
			float range = rangeScaleFactor*(maxCoord-minCoord);
			maxCoord = maxCoord + range;
			minCoord = minCoord - range;
			
			vRangeMax = maxCoord;
			vRangeMin = minCoord;
		}
		
		public void draw()
		{
			if
			(
				canvasImage == null	// the image must be created before anything can be drawn
			)
				return;
			
			if (dataType == TYPE_VECTOR)		// a vector of information is to be drawn to the canvas
			{
				try
				{
					VectorDraw.drawVectorData(display, canvasImage, multData, displayZeroFlag, vRangeMin, vRangeMax, colorSuite, displayErrorBars, noise);
					drawVectorScale(colorSuite);
				}
				catch (IllegalAccessError | UnsupportedOperationException e)
				{
					// do not display the image on the GUI while drawing
					scalesPanel.remove(display);
					// draw to the second image
					VectorDraw.drawVectorData(display, canvasImage2, multData, displayZeroFlag, vRangeMin, vRangeMax, colorSuite, displayErrorBars, noise);
					// restore
					scalesPanel.add(display, BorderLayout.CENTER);
					canvasImage = canvasImage2;
				}
			}
			else if (dataType == TYPE_BITMAP)	// a bitmap of information is to be drawn to the canvas
			{
				// keep the previous image, unless it is a bitmap, which cannot be drawn on
				if (canvasImage instanceof BufferedImage)
					canvasImage2 = canvasImage;
				canvasImage = BitmapDraw.drawBitmapData(display, canvasImage, bData);
			}
			
			display.repaint();
			display.validate();
		}
		
		protected void drawVectorScale(Color[] colors)
		{
			if(displayScale)
			{
			Graphics g = canvasImage.getGraphics();	// I use a Graphics object from a canvasImage
			g.setColor(colors[4]);	// color of the scale and its labels
			Font txtFont = g.getFont();
			FontMetrics txtSize = getFontMetrics(txtFont);
			
			float interPixels = (float) (canvasWidth-21) / (numPoints-1);	// the number of pixels between each point
																				// for the labels on the horizontal scale
			float xDataScale = (float) (canvasHeight-1) / (vRangeMax-vRangeMin);	// the number of pixels per data unit
																					// for the labels on the vertical scale
			
			int tickLength = canvasHeight/60;	// I use a reference value to draw the tick marks
			if(tickLength < 2)	// so, the tick marks will always be visible
				tickLength = 2;
			
			// take care of the horizontal axis
			int axisY = canvasHeight - (tickLength/2) - txtSize.getHeight();
			int fromY = axisY - tickLength*2/3;
			int toY = axisY - tickLength/3;
			g.drawLine(0, axisY, canvasWidth, axisY);	// using g(the Graphics object) does not cause slow drawing
			// tick marks on the horizontal scale
			if(interPixels>3)	// do not draw if the ticks will be too cramped(the GUI will become slow)
			{
				for (int i = 0; i < numPoints; i++)
				{
					int xPos = Math.round((interPixels*i) + 10.0f);
					g.drawLine(xPos, toY, xPos, toY + tickLength/3);
				}
			}
			if (xScaleLabels == null)
				createScaleLabels();
				
			for (int i = 0; i < numPoints; i++)
				if ( (i+startPoint) % getDivider() == 0)
				{
					String label = xScaleLabels[i + startPoint];
					int labelLength = txtSize.stringWidth(label);
					
					int offset;
					if (i == 0)
						offset = 1;
					else if (i == numPoints - 1)
						offset = -1 - labelLength;
					else
						offset = 0 - (labelLength/2);
					
					int xPos = Math.round( (interPixels * i) + 10.0f);
					int labelX = xPos + offset;
					if (labelX > (canvasWidth-labelLength-1))
						labelX = canvasWidth - labelLength - 1;
					if (labelX < 1)
						labelX = 1;
					g.drawLine(xPos, fromY, xPos, fromY+tickLength);
					g.drawString(label, labelX, canvasHeight-2);
				}
			
			// take care of the vertical axis
			double yPos = Math.pow(10, (int) Math.floor(Math.log(vRangeMax - vRangeMin) / Math.log(10)));
			double yIncrement = 0.10;
			if ( (vRangeMax - vRangeMin) / yPos > 2)
			{
				if ( (vRangeMax - vRangeMin) / yPos > 4)
					yIncrement = 0.05;
				else
					yIncrement = 0.02;
				
				yPos = yPos * 10;
			}
		
			// positive values
			double max = vRangeMax - 5.0f / xDataScale;
			// from the first tick in the range, not from zero
			for (double tick = Math.max(displayZeroFlag ? yPos * yIncrement : 0.0, Math.ceil(vRangeMin / (yPos * yIncrement)) * yPos * yIncrement); tick < max; tick += yPos * yIncrement)
			{
				int yTemp = (int) ( (vRangeMax - tick) * xDataScale);
				g.drawLine(10, yTemp, 15, yTemp);
				g.drawString(String.valueOf((float) tick), 17, yTemp + 5);
			}
			
			// negative values
			double min = vRangeMax - (axisY - 5) / xDataScale;
			for (double tick = Math.min(-yPos * yIncrement, Math.floor(vRangeMax / (yPos * yIncrement)) * yPos * yIncrement); tick > min; tick -= yPos * yIncrement)
			{
				int yTemp = (int) ( (vRangeMax - tick) * xDataScale);
				g.drawLine(10, yTemp, 15, yTemp);
				g.drawString(String.valueOf((float) tick), 17, yTemp + 5);
			}
				
			g.drawLine(10, 0, 10, axisY);
			g.dispose();
			}
			
			// display the data labels, if needed
			if(displayDataLabels)
			{
				Graphics g = canvasImage.getGraphics();
				FontMetrics txtSize = getFontMetrics(g.getFont());
				
				int y=1;
				for(int x=0; x<dataLabels.length; x++)
				{
					g.setColor(colors[y]);
					g.drawString(dataLabels[x], canvasWidth-150, 10*(x+1));
					y++;
					if(y==4)
						y=5;
					if(y==6)
						y=1;
				}
				g.dispose();
			}	
		}
		
		public void setColorSuite(Color[] colorSuite)
		{
			this.colorSuite = colorSuite;
			draw();
		}
		public void setHorizontalLine(int selection, float value)
		{
			if(selection>=0 && selection<10)
			{
				hTLines[selection] = value;
				hTLFlag[selection] = true;
				hTLColor[selection] = Color.yellow;
			}
			display.repaint();
		}
		public void setHorizontalLine(int selection, float value, Color c)
		{
			if(selection>=0 && selection<10)
			{
				hTLines[selection] = value;
				hTLFlag[selection] = true;
				hTLColor[selection] = c;
			}
			display.repaint();
		}
		public float getHorizontalLine(int selection)
		{
			if(selection>=0 && selection<10)
				return hTLines[selection];
			else
				return 0.0f;
		}
		public void removeHorizontalLine(int selection)
		{
			if(selection>=0 && selection<10)
				hTLFlag[selection] = false;
			display.repaint();
		}
		public void removeAllHorizontalLines()
		{
			for(int x=0; x<10; x++)
				hTLFlag[x] = false;
			display.repaint();
		}
		
		public void setDataScale(float vRangeMin, float vRangeMax)
		{
			if (dataType == TYPE_VECTOR)
			{
				if(vRangeMin<=vRangeMax)
				{
					this.vRangeMin = vRangeMin;
					this.vRangeMax = vRangeMax;
				}
				draw();
			}
		}
		public float[] getDataScale()
		{
			float[] retVal = new float[2];
			retVal[0] = vRangeMin;
			retVal[1] = vRangeMax;
			
			return retVal;
		}
		
		protected void handleResizeEvent()	// method is called from canvasPanel whenever it is resized
		{	// when the resize occurs, the canvasImage needs to be recreated
		
			Dimension canvSize = display.getSize();
			Insets canvInsets = display.getInsets();
		
			// in the case that the canvas has no size yet,
			// I change the canvas parameters such that the image will still be drawn
			if (canvSize.width <= 0)
				canvSize.width = 10;
			if (canvSize.height <= 0)
				canvSize.height = 10;
				
			canvasWidth = canvSize.width - canvInsets.left - canvInsets.right;
			canvasHeight = canvSize.height - canvInsets.top - canvInsets.bottom;
			canvasImage = null;
		}
		
		protected void createScaleLabels()
		{
			xScaleLabels = null;
			yScaleLabels = null;
			
			if (scaleX == null)
			{
				scaleX = new String[vData.length];
				for (int i = 0; i < scaleX.length; i++)
					scaleX[i] = String.valueOf(i);
			}
			// horizontal scale
			xScaleLabels = new String[scaleX.length];
			try
			{
				for (int i = 0; i < vData.length; i++)
				{
					int temp = java.lang.Integer.parseInt(scaleX[i]);
					temp = Math.round(temp * 100);
					xScaleLabels[i] = String.valueOf((float) temp / 100);
				}
			}
			catch (Exception e)
			{
				xScaleLabels = scaleX;
			}
		}
		
		public void setCursorPosition(int vectorPoint, int y)
		{
			if (vectorPoint != -1 || y != -1)
			{
				if (dataType == TYPE_VECTOR)
				{
					// calculate the actual pointer index for vData
					if (vectorPoint < 0)
						this.vectorPoint = 0;
					else if (vectorPoint >= vData.length)
						this.vectorPoint = vData.length - 1;
					else
						this.vectorPoint = vectorPoint;
					
					// calculate the coordinates at where to place the mouse pointer on the GUI
						// use a scaled version of the coords
					float xScale = ( (float) (canvasWidth - 1)) / (numPoints - 1);
					mousePoint.x = Math.round( (this.vectorPoint - startPoint) * xScale);
					mousePoint.y = y;
				}
				else if (dataType == TYPE_BITMAP)
				{
					bitmapCursorPosition.x = vectorPoint;
					bitmapCursorPosition.y = y;
					
					// calculate the coordinates at where to place the mouse pointer on the GUI
						// use a scaled version of the coords
					float factorX = ( (float) (canvasWidth - 1)) / (bitmapWidth - 1);
					float factorY = ( (float) (canvasHeight - 1)) / (bitmapHeight - 1);
					mousePoint.x = Math.round(bitmapCursorPosition.x * factorX) + canvasWidth / (bitmapWidth * 2);
					mousePoint.y = Math.round(bitmapCursorPosition.y * factorY) + canvasHeight / (bitmapHeight * 2);
				}
				else if (dataType == TYPE_NODATA)
				{	// no information is to be drawn to the canvas yet, so use whatever coords
					mousePoint.x = vectorPoint;
					mousePoint.y = y;
				}
			}
			display.repaint();
		}
		
		public void setDisplayZeroFlag(boolean displayZeroFlag)
		{
			this.displayZeroFlag = displayZeroFlag;
		}
		public boolean getDisplayZeroFlag()
		{
			return displayZeroFlag;
		}
		
		public void setDrawCoordinateLines(boolean drawCoordinateLines)
		{
			this.drawCoordinateLines = drawCoordinateLines;
			display.repaint();
		}
		public boolean getDrawCoordinateLines()
		{
			return drawCoordinateLines;
		}
		
		public void setDisplayCoordinates(boolean displayCoordinates)
		{
			this.displayCoordinates = displayCoordinates;
			display.repaint();
		}
		public boolean getDisplayCoordinates()
		{
			return displayCoordinates;
		}
		
		public void setDisplayDataLabels(boolean displayDataLabels)
		{
			this.displayDataLabels = displayDataLabels;
			display.repaint();
		}
		public boolean getDisplayDataLabels()
		{
			return displayDataLabels;
		}
		
		public void setDisplayDataNames(boolean displayDataNames)
		{
			this.displayDataNames = displayDataNames;
		}
		public boolean getDisplayDataNames()
		{
			return displayDataNames;
		}
		
		public void setDisplayErrorBars(boolean b, int selection)
		{
			displayErrorBars[selection] = b;
			display.repaint();
		}
		
		public void setVectorXAxis(int startPoint, int endPoint)
		{
			this.startPoint = startPoint;
			this.endPoint = endPoint;
			numPoints = endPoint - startPoint + 1;
		}
		public int[] getVectorXAxis()
		{
			int[] retVal = new int[3];
			retVal[0] = startPoint;
			retVal[1] = endPoint;
			retVal[2] = numPoints;
			return retVal;
		}
		
		// handling of the point listeners
		public synchronized void addPointChangedListener(PointChangedListener p)
		{
			if (pointListeners == null)
				pointListeners = new Vector<PointChangedListener>();
			
			pointListeners.addElement(p);
		}
		public synchronized void removePointChangedListener(PointChangedListener p)
		{
			if (pointListeners == null)
				throw new NoSuchElementException();
			
			if (!pointListeners.contains(p))
				throw new NoSuchElementException();
			
			pointListeners.removeElement(p);
			if (pointListeners.size() == 0)
				pointListeners = null;
		}
		protected void firePointChangedEvent()
		{
			if (pointListeners == null)
				return;
			
			Vector<PointChangedListener> p;
			
			PointChangedEvent e = null;
			
			if (dataType == TYPE_VECTOR)
				e = new PointChangedEvent(this, vectorPoint, mousePoint.y);
			else if (dataType == TYPE_BITMAP)
				e = new PointChangedEvent(this, bitmapCursorPosition.x, bitmapCursorPosition.y);
			else if (dataType == TYPE_NODATA)
				e = new PointChangedEvent(this, mousePoint.x, mousePoint.y);
			
			synchronized (this)
			{
				p = (Vector<PointChangedListener>) pointListeners.clone();
			}
			
			for (int i = 0; i < p.size(); i++)
			{
				PointChangedListener l = p.elementAt(i);
				l.pointChanged(e);
			}		
		}
		
		// handling of the mark listeners
		public synchronized void addMarkListener(MarkListener m)
		{
			if(markListeners==null)
				markListeners = new Vector<MarkListener>();
			
			markListeners.addElement(m);
		}
		public synchronized void removeMarkListener(MarkListener m)
		{
			if(markListeners == null)
				throw new NoSuchElementException();
			
			if(!markListeners.contains(m))
				throw new NoSuchElementException();
			
			markListeners.removeElement(m);
			if(markListeners.size()==0)
				markListeners = null;
		}
		protected void fireMarkEvent(boolean state)
		{
			if(markListeners==null)
				return;
			
			Vector<MarkListener> m;
			
			MarkEvent e;
			if(dataType == TYPE_VECTOR)
				e = new MarkEvent(this, new Point(mousePoint), MarkEvent.VECTOR, state);
			else if (dataType == TYPE_BITMAP)
				e = new MarkEvent(this, new Point(mousePoint), MarkEvent.BITMAP, state);
			else
				e = new MarkEvent(this, new Point(mousePoint), -1, state);
			
			synchronized (this)
			{
				m = (Vector<MarkListener>) markListeners.clone();
			}
			
			for(int x=0; x<m.size(); x++)
			{
				MarkListener l = m.elementAt(x);
				l.mark(e);
			}
		}
		
		// handling of the zoom listeners
		public synchronized void addZoomListener(ZoomListener z)
		{
			if(zoomListeners==null)
				zoomListeners = new Vector<ZoomListener>();
			
			zoomListeners.addElement(z);
		}
		public synchronized void removeZoomListener(ZoomListener z)
		{
			if(zoomListeners == null)
				throw new NoSuchElementException();
			
			if(!zoomListeners.contains(z))
				throw new NoSuchElementException();
			
			zoomListeners.removeElement(z);
			if(zoomListeners.size()==0)
				zoomListeners = null;
		}
		protected void fireZoomEvent(boolean state)
		{
			if(zoomListeners==null)
				return;
			
			Vector<ZoomListener> z;
			
			ZoomEvent e;
			
			if(dataType == TYPE_VECTOR)
				e = new ZoomEvent(this, mousePoint, ZoomEvent.VECTOR, state);
			else if (dataType == TYPE_BITMAP)
				e = new ZoomEvent(this, new Point(mousePoint), ZoomEvent.BITMAP, state);
			else
				e = new ZoomEvent(this, new Point(mousePoint), -1, state);
			
			synchronized (this)
			{
				z = (Vector<ZoomListener>) zoomListeners.clone();
			}
			for(int x=0; x<z.size(); x++)
			{
				ZoomListener l = z.elementAt(x);
				l.zoom(e);
			}
		}
		
		public void startHighlight(Point a, int type)
		{
			Graphics g = canvasImage.getGraphics();
			g.setColor(new Color(192, 192, 192, 75));
			if(type==0)
				g.drawLine(a.x, 0, a.x, canvasHeight);
			else if(type==1)
				g.drawLine(a.x, a.y, a.x, a.y);
			g.dispose();
			display.repaint();
		}
		public void endHighlight(Point a, Point b)
		{
			// if the points are in the wrong order, then swap the x values
			if(a.x>b.x)
			{
				a.x = a.x+b.x;
				b.x = a.x-b.x;
				a.x = a.x-b.x;
			}
			
			Graphics g = canvasImage.getGraphics();
			g.setColor(new Color(192, 192, 192, 75));
			g.fillRect(a.x, 0, b.x-a.x, canvasHeight);
			g.dispose();
			display.repaint();
		}
		
		public void setFill(boolean fillIn, Point fillA, Point fillB)
		{
			this.fillIn = fillIn;
			
			if(fillA==null)
				this.fillB = fillB;
			else
			{
				this.fillA = fillA;
				this.fillB = fillA;
			}
			
			display.repaint();
		}
		
		public void makeGrid(int numbXLines, int numbYLines)
		{
			grid = true;
			this.numbXLines = numbXLines;
			this.numbYLines = numbYLines;
			
			display.repaint();
		}
		public void destroyGrid()
		{
			grid = false;
			numbXLines = 0;
			numbYLines = 0;
			
			display.repaint();
		}
		public void selectGridLines(int xSel, int ySel)
		{
			this.xSel = xSel;
			this.ySel = ySel;
			
			display.repaint();
		}
		public void offsetGrids(float xOffset, float yOffset)
		{
			this.xOffset = xOffset;
			this.yOffset = yOffset;
			
			display.repaint();
		}
		
		public void zoom(int zoomType, Point first, Point second)
		{
			// handle the vector-based zooming
			if (dataType == TYPE_VECTOR)
			{
				// need to handle the unzoom request
				// to do this, need to copy the original vData array to curData
				if (zoomType == ZOOM_RESTORE)
				{
					startPoint = 0;
					curData = vData;
					numPoints = curData.length;
					endPoint = numPoints-1;
					createScaleLabels();
					calculateVerticalRange();
				}
				else
				{
					// use the getRectangle() method to help in the zoom
					int[] dims = DrawingMethods.getRectangle(first, second, endPoint);
					
					// create a new vector of the floats
					startPoint = dims[0];
					endPoint = dims[2];
					numPoints = endPoint - startPoint + 1;
					float[] newData = new float[numPoints];
					// copy over the appropriate data
					for(int x=0; x<numPoints; x++)
						newData[x] = vData[x+startPoint];
					// assign the new subvector
					curData = newData;
					
					if (zoomType == ZOOM_TOFIT)
					{
						;
					}
					else if (zoomType == ZOOM_KEEPSCALE)
					{
						;
					}
					
					else if (zoomType == ZOOM_RECTANGLE)
					{	// changing y-axis range
							float canvRunY = vRangeMax-vRangeMin;
							float scalePixelY = canvRunY/(canvasHeight-1);
							canvRunY = scalePixelY*dims[1];		// amount to lower vRangeMax by
							vRangeMax = vRangeMax-canvRunY;
							canvRunY = scalePixelY*dims[3];		// subtract to get new vRangeMin
							vRangeMin = vRangeMax-canvRunY;
					}
				}
			}
			
			// regardless of which type of image being viewed, indicate that the selection does not exist anymore
			fillIn = false;
			
			// use the updated information to draw the new image
			draw();
		}
		
		// ------------------------------------------------------------------------------------
		
		public synchronized void addActiveICChangedListener(ActiveICChangedListener l)
		{
			if(aICCListeners==null)
				aICCListeners = new Vector<ActiveICChangedListener>();
			aICCListeners.addElement(l);
		}
		
		public synchronized void removeActiveICChangedListener(ActiveICChangedListener l)
		{
			if(aICCListeners==null)
				throw new NoSuchElementException();
			
			if(!aICCListeners.contains(l))
				throw new NoSuchElementException();
			
			aICCListeners.removeElement(l);
			if(aICCListeners.size()==0)
				aICCListeners = null;
		}
		
		protected void fireActiveICChangedEvent(boolean shift)
		{
			if(aICCListeners==null)
				return;
			
			ActiveICChangedEvent e = new ActiveICChangedEvent(this, shift);
			
			Vector<ActiveICChangedListener> l;
			synchronized (this)
			{
				l = (Vector<ActiveICChangedListener>) aICCListeners.clone();
			}
			
			for(int x=0; x<l.size(); x++)
			{
				ActiveICChangedListener c = l.elementAt(x);
				c.activeIC(e);
			}
		}
		
		public void setFocused(boolean focusFlag)
		{
			this.focusFlag = focusFlag;
			
			if(this.focusFlag)
				display.setBorder(BorderFactory.createLineBorder(Color.red, 3));
			else
				display.setBorder(BorderFactory.createLineBorder(colorSuite[8], 3));
			
			repaint();
		}
		
		public boolean isFocused()
		{
			return focusFlag;
		}
		
		// print the information that appears on this GUI
		public int print(Graphics g, PageFormat pf, int pg)
		{
			if (pg != 0)
			{
				return NO_SUCH_PAGE;
			}
			
			Color[] colorSuite =
			{
				Color.white,
				Color.blue,
				Color.red,
				Color.orange,	// 3, color of the coordinate lines
				Color.black,	// 4, color of the scale and the labels
				Color.gray,
				Color.black,
				Color.blue,
				Color.black		// 8, used as non-focus border color
			};
			
			// re-draw with the print colors before printing
			VectorDraw.drawVectorData(display, canvasImage, multData, displayZeroFlag, vRangeMin, vRangeMax, colorSuite, displayErrorBars, noise);
			drawVectorScale(colorSuite);
			

			Graphics2D g2 = (Graphics2D) g;
			g2.translate(pf.getImageableX(), pf.getImageableY());
			double sx = pf.getImageableWidth() / canvasWidth;
			double sy = pf.getImageableHeight() / canvasHeight;
			g2.scale(sx, sy);

			RepaintManager currentManager = RepaintManager.currentManager(this);
			currentManager.setDoubleBufferingEnabled(false);
			paint(g2);
			currentManager.setDoubleBufferingEnabled(true);
			draw();	// back to the screen colors

			return PAGE_EXISTS;
		}
		
		// PROTECTED METHODS
		protected Point translate(Point p)
		{
			if (dataType == TYPE_VECTOR)
			{
				int index = curData.length * p.x / canvasWidth + startPoint;
				return new Point(index, p.y);
			}
			else
				return p;
		}
		
		protected Image canvasImage = null,	// the image that is drawn to the canvas
					canvasImage2 = null;	// the previous image, used as a fallback
					
		protected int dataType = TYPE_NODATA;	// 0 indicates no data, 1 indicates vector data, 2 indicates bitmap data
		protected boolean	displayZeroFlag = false,	// display scales originating from 0, or close to it
							drawCoordinateLines = false,	// draw the coordinate lines that appear when the cursor
								// is placed over the image
							displayCoordinates = false,	// display the x-coord label and y-coord value of the
								// cursor when the cursor is placed over the image
							displayDataLabels = false;	// the labels associated with data that is added to the GUI
							
		protected boolean[] displayErrorBars;	// whether error bars are shown for each data set on the GUI
		
		protected boolean	displayDataNames = false,	// display the name associated with a data set of this GUI
							displayScale = true,
							grid = false,	// draw grid lines over bitmap data
								fillIn = false;
		protected Point	mousePoint = new Point(0, 0),	// current position of the mouse over the image
						mouseStartPoint = new Point(0, 0),	// beginning position of the mouse over the image
						fillA = new Point(0, 0),
						fillB = new Point(0, 0),
							actualMousePoint = new Point(0, 0);	// the raw mouse point, including the border insets
		protected int canvasWidth = 0,			// size of the canvas
						canvasHeight = 0;
		
		protected boolean focusFlag = false;
		
		// the following are used when graphing information
		protected String[] xScaleLabels,	// not set, but created in createScaleLabels() function
							yScaleLabels,	// not used right now
							cornerLabels,	// the labels for the cornerLabels
							borderLabels,	// the labels that go along the four borders of the component
							dataLabels,	// the labels assigned to a data set plotted onto the GUI
							dataNames;	// the names that are associated with a data set plotted onto the GUI
		protected float[] noise;	// the noise values that will be used to draw error bars
		
		protected Vector<PointChangedListener> pointListeners;
		
		protected Vector<ZoomListener> zoomListeners;
		
		protected Vector<ActiveICChangedListener> aICCListeners;
		
		protected Vector<MarkListener> markListeners;	// for handling mark events indicating over which regions the user
								// wants to perform some computations on
		
		
		// VECTOR DATA
		protected float[] vData;
		protected int startPoint=0,	// start of a selection for zooming operation
							numPoints,	// either the starting number of elements, or the number of elements between start and stop
							endPoint,	// end of a selection for zooming operation
					vectorPoint;	// calculated x-index to the data array at the current mouse position
		protected float vRangeMax;
		protected float vRangeMin;
		protected float[] curData;	// the currently displayed (possibly zoomed) portion of vData
		protected String[] scaleX,	// the labels assigned to the scale that is to be drawn for an independent variable on a vector plot
						scaleY;	// the labels assigned to the scale that is to be drawn for the dependent variables on a vector plot
		protected ArrayList<float[]> multData = new ArrayList<float[]>(2);
		
		
		// BITMAP DATA
		protected Point bitmapCursorPosition = new Point(0, 0), 	// coordinates of the current cursor(mouse)
															//	position for use with the bitmap
							bitmapStartCursorPosition = new Point(0, 0);
		protected int bitmapWidth, bitmapHeight;
		protected float[][] bData;
				
		protected int numbXLines, numbYLines, xSel, ySel;
		protected float xOffset = 0, yOffset = 0;
		
		// for highlighting certain regions of a vector or bitmap, I need the various Color/Line values
		protected float[] hTLines = new float[10];
		protected boolean[] hTLFlag = new boolean[10];
		protected Color[] hTLColor = new Color[10];
		protected Color[] colorSuite =
		{
			Color.black,
			Color.cyan,
			Color.red,
			Color.yellow,	// 3, color of the coordinate lines
			Color.green,	// 4, color of the scale and the labels
			Color.white,
			Color.black,
			Color.blue,
			Color.black		// 8, used as non-focus border color
		};
		
		// COMPONENTS of THIS CLASS
		protected canvasPanel display = new canvasPanel();	// the panel the image is painted on
		protected JPanel scalesPanel;			// holds the canvas panel
		protected JLabel label1;
		protected JLabel label2;
		protected JLabel label3;
		protected JLabel label4;
		protected JLabel label5;
		protected JLabel label6;
		protected JLabel label7;
		protected JLabel label8;
		protected JLabel label9;
		protected JLabel label10;
		protected JLabel label11;
		protected JLabel label12;
		protected JLabel bottomLeftCorner;
		protected JLabel bottomRightCorner;
		protected JLabel upperLeftCorner;
		protected JLabel upperRightCorner;
		protected Component vGlue2;
		protected Component vGlue4;
		protected Component vGlue6;
		protected Component vGlue8;
		protected Component vGlue10;
		protected Component vGlue12;
		protected Component vGlue14;
		protected Component vGlue16;
		protected Component hGlue10;
		protected Component hGlue12;
		protected Component hGlue14;
		protected Component hGlue16;
		protected Component hGlue18;
		protected Component hGlue20;
		protected Component hGlue22;
		protected Component hGlue24;
		protected Component leftStrut;
		protected Component leftStrut1;
		protected Component leftStrut2;
		protected Component rightStrut;
		protected Component rightStrut1;
		protected Component rightStrut2;
		protected Box leftSideLabels;
		protected Box rightSideLabels;
		protected Box upperSideLabels;
		protected Box bottomSideLabels;
		protected Box upperRightPanel;
		protected Box upperLeftPanel;
		protected Box bottomLeftPanel;
		protected Box bottomRightPanel;
		
		protected class canvasPanel	// this class is used for the CanvasPanel, namely to paint it
			extends JPanel
		{
			// PUBLIC METHODS
			public canvasPanel()
			{
				super(null,	// use a null layout, as everything is painted manually
					false);	// no double buffering
				setDoubleBuffered(false);
				setOpaque(false);
				
				addComponentListener(new ComponentListenerAdapter());
				addMouseListener(new MouseListenerAdapter());
				addMouseMotionListener(new MouseMotionAdapter());
			}
			
			// method to paint the GUI components
			public void paintComponent(Graphics g)
			{
				// some preliminary initializations
				Graphics dg = g.create();
				
				Insets ins = getInsets();
				
				// make sure that the image is created before drawing to the canvas
				if (canvasImage == null)
				{
					Dimension size = getSize();
					canvasImage = createImage(size.width, size.height);
					canvasWidth = size.width - ins.left - ins.right;
					canvasHeight = size.height - ins.top - ins.bottom;
					draw();
				}
				
				// need to clear out the pixels of the image
				dg.clearRect(0, 0, canvasWidth, canvasHeight);
				
				// draw the image on the canvas
				dg.drawImage(canvasImage, ins.left, ins.top, this);
				
				// draw the fill option
				if(fillIn)
				{
					DrawingMethods.fillIn(dg, fillA, fillB);
					fillIn =false;
				 }
				
				// draw the grid, if any
				if(grid)
				{
					if(dataType==TYPE_BITMAP)
						DrawingMethods.drawGrid(dg, canvasWidth, canvasHeight, numbXLines, numbYLines, xSel, ySel, xOffset, yOffset);
				}
				
				// draw coodinate lines, if any
				if (drawCoordinateLines)
					DrawingMethods.drawCoordLines(dg, ins, canvasWidth, canvasHeight, mousePoint, colorSuite[3]);
				
				// draw any horizontal lines
				float xDataScale = (float) (canvasHeight-1) / (vRangeMax-vRangeMin);
				int fromY;	// field for the drawLine method
				for(int x=0; x<10; x++)
				{
					if(hTLFlag[x]==true)
					{
						fromY = Math.round(xDataScale*(vRangeMax-hTLines[x]));
						dg.setColor(hTLColor[x]);
						dg.drawLine(0, fromY, canvasWidth, fromY);
					}
				}
				
				// display the coordinates at the current cursor position, if any
				if( (displayCoordinates || displayDataNames) && (dataType == TYPE_VECTOR) && (xScaleLabels != null) )
				{
					Font txtFont = new Font("Monospaced", Font.PLAIN, 14);
					FontMetrics txtSize = getFontMetrics(txtFont);
					
					// find the data set whose curve is closest to the cursor
					int possibleDataSet = 0, currentDifference = 100000;
					for(int x=0; x<multData.size(); x++)
					{
						int yIndex = Math.abs(Math.round(
							(display.getSize().height - display.getInsets().top - display.getInsets().bottom - 1)
								/ (vRangeMax - vRangeMin)
								* (vRangeMax - multData.get(x)[vectorPoint])
								) - mousePoint.y);
						if(yIndex<=currentDifference)
						{
							currentDifference = yIndex;
							possibleDataSet = x;
						}
					}
					
					// only display if the cursor is close enough to a curve
					if(currentDifference<10)
					{
						if(displayCoordinates)
							DrawingMethods.displayCoordinates(dg, ins, txtSize, canvasWidth, xScaleLabels, multData.get(possibleDataSet),
								vectorPoint, mousePoint, colorSuite);
						if(displayDataNames)
							DrawingMethods.displayDataNames(dg, ins, txtSize, canvasWidth, xScaleLabels, dataNames[possibleDataSet],
								vectorPoint, mousePoint, colorSuite);
					}
				}
				
				// need to destroy the created Graphics object
				dg.dispose();
			}
			
			protected void calculatePosition(Point p)
			{
				Insets ins = getInsets();
				
				
				if (dataType == TYPE_VECTOR)
				{
					float xScale = ( (float) (canvasWidth - 1)) / (numPoints - 1);
					vectorPoint = Math.round( (p.x - ins.left) / xScale);
					if (vectorPoint < 0)
						vectorPoint = 0;
					else if (vectorPoint > endPoint - startPoint)
						vectorPoint = endPoint - startPoint;
					
					mousePoint.x = Math.round(vectorPoint * xScale);
					mousePoint.y = p.y - ins.top;
					
					actualMousePoint = new Point(p);
					vectorPoint = vectorPoint + startPoint;
				}
				else if (dataType == TYPE_BITMAP)
				{
					// calculate the approximate indices for the array
					float xScale = ( (float) (canvasWidth - 1)) / (bitmapWidth - 1);
					float yScale = ( (float) (canvasHeight - 1)) / (bitmapHeight - 1);
					bitmapCursorPosition.x = Math.round(p.x / xScale);
					bitmapCursorPosition.y = Math.round(p.y / yScale);
					
						mousePoint.x = Math.round(bitmapCursorPosition.x * xScale) + canvasWidth / (bitmapWidth * 2);
						mousePoint.y = Math.round(bitmapCursorPosition.y * yScale) + canvasHeight / (bitmapHeight * 2);
				}
				else if(dataType == TYPE_NODATA)
				{	// no information is to be drawn to the canvas yet, so use whatever coords
					mousePoint.x = p.x;
					mousePoint.y = p.y;
				}
			}
			
			// VARIABLES
			protected boolean dragFlag = false;	// used to determine whether a mouse press and release event
										// have been recognized as a drag or as a single mouse click
			
			// INNER CLASSES of CANVASPANEL
			class ComponentListenerAdapter
				implements ComponentListener
			{
				public void componentHidden(ComponentEvent e)
				{
				}
				
				public void componentMoved(ComponentEvent e)
				{
				}
				
				public void componentShown(ComponentEvent e)
				{
				}
				
				public void componentResized(ComponentEvent e)
				{
					if (e.getSource().equals(canvasPanel.this))
						handleResizeEvent();
				}
			}
			
			class MouseListenerAdapter implements MouseListener
			{
				public void mouseClicked(MouseEvent e)		// I want to turn off the drag option here
				{
					dragFlag = false;
				}
				
				public void mouseEntered(MouseEvent e)
				{
					dragFlag = false;
				}
				
				public void mouseExited(MouseEvent e)
				{
					dragFlag = false;
				}
				
				public void mousePressed(MouseEvent e)
				{	// notify that a change in the mouse position(click) needs to occur
					mousePoint = e.getPoint();
					fireMarkEvent(true);
					
					// I need a message to activate zooming events
					mousePoint = translate(e.getPoint());
					fireZoomEvent(true);
				}
				
				public void mouseReleased(MouseEvent e)
				{
					if(dragFlag)
					{
						mousePoint = e.getPoint();
						fireMarkEvent(true);
					
						// I need a message to activate zooming events
						mousePoint = translate(e.getPoint());
						fireZoomEvent(true);
						dragFlag = false;
					}
					else{
						boolean shift = false;
						if(e.isShiftDown())
						{
							shift = true;
						}
						fireActiveICChangedEvent(shift);
						dragFlag = false;
					}
				}
			}
			
			class MouseMotionAdapter implements MouseMotionListener
			{
				public void mouseMoved(MouseEvent e)
				{
					calculatePosition(e.getPoint());
					firePointChangedEvent();
					repaint();
				}
				
				public void mouseDragged(MouseEvent e)
				{
					mousePoint = e.getPoint();
					mouseStartPoint = mousePoint;
					dragFlag = true;
					fireMarkEvent(false);
				}
			}
		}
	}
