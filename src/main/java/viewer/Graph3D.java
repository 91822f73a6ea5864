/*
 * Draws points as a 3D scatterplot in a Swing panel using Java 3D, with keyboard zoom and rotation
 * and a mouse drag that circles points and reports which ones fell inside. Points are appended
 * into one PointArray, and pointTrans maps its coordinates from the data bounds (or bounds fixed
 * by setBounds) onto a 0-10 cube; the axes, tick labels and axis names stay fixed in that cube.
 * getMinMax and setBounds rebuild pointTrans and the tick labels together. Three ControlAlpha
 * values drive one position and two rotation interpolators above the scene, and key actions start
 * and stop them. The constructor must build pointTrans, labelBranch and the scene first, because
 * most other methods use objects created there.
 */
package viewer;

import com.sun.j3d.utils.geometry.Text2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Group;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.PointArray;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.PositionInterpolator;
import javax.media.j3d.QuadArray;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * A Java 3D scatterplot viewer.
 */
public class Graph3D extends JPanel {
  Canvas3D canvas;
  /**
   * Drive the turn about the vertical axis (left/right keys), the move toward or away from the
   * viewer (zoom keys) and the tilt about the x axis (up/down keys).
   */
  ControlAlpha lAlpha,uAlpha,vAlpha;
  MouseAction ma;
  /**
   * Maps the data coordinates of pointShape onto the 0-10 axis cube; getMinMax, setBounds and
   * removePoints rewrite it while the scene is live.
   */
  TransformGroup pointTrans;
  /**
   * Tick label texts, with entry i drawn at axis coordinate i; setLabels fills them with 11
   * numbers unless a caller supplied its own array.
   */
  String xLabels[]=new String[0];
  String yLabels[]=new String[0];
  String zLabels[]=new String[0];
  /**
   * True while a caller's label array is in use, so setLabels leaves that axis alone.
   */
  boolean hasxLabels=false,hasyLabels=false,haszLabels=false;
  /**
   * While true, new points no longer change pointTrans, though the data bounds are still tracked.
   */
  boolean boundsSet=false;
  /**
   * Forces the next getMinMax to rebuild the transform even with no new extreme; unsetBounds sets
   * it and the rebuild clears it.
   */
  boolean changeOnce=false;
  /**
   * Running bounds of all added points, starting from inverted extremes so the first point sets
   * both min and max.
   */
  float xMin,xMax,yMin,yMax,zMin,zMax;
  Locale l;
  BranchGroup scene;
  BranchGroup viewGroup;
  BranchGroup labelBranch;
  PointArray pArray;
  boolean pointsAdded=false;
  Shape3D pointShape;
  /**
   * One flag per vertex of pArray as of the last mouse release, in the same order the points were
   * added.
   */
  boolean isCircled[];
  CircledListener circledListener;
  Text2D textX,textY,textZ;
  public static int version=200401;
  public static String copyright ="Copyright 2004, Example Research Institute";

  /** for testing */
  public static void main(String args[]){
    JFrame frame=new JFrame();
    frame.setSize(400,400);
    frame.getContentPane().setLayout(new BorderLayout());
    Graph3D graph=new Graph3D();
    frame.getContentPane().add(graph,BorderLayout.CENTER);
    frame.setVisible(true);
    // setBounds is called first, so the transform comes from these bounds and the two addPoints
    // calls only record the data bounds.
    float points[][]={{0,2,3},{0,1,3},{2,0,2},{1,1,0}};
    float points2[][]={{3,3,3}};
    graph.setBounds(0,4f,-1,5,-1,3);
    graph.addPoints(points);
    graph.addPoints(points2,new Color3f(1,0,0));
  }
  /**create a new graph */
  public Graph3D(){
    super();
    setLayout(new BorderLayout());
    init();
  }
  /** make the graph panel usable */
  private void init(){
    GraphicsConfigTemplate3D template=new GraphicsConfigTemplate3D();
    GraphicsConfiguration config=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getBestConfiguration(template);
    canvas=new Canvas3D(config);
    add("Center",canvas);
    setVisible(true);
    VirtualUniverse universe=new VirtualUniverse();
    l=new Locale(universe);
    viewGroup=new BranchGroup();
    ViewPlatform vp=new ViewPlatform();
    View view=new View();
    view.addCanvas3D(canvas);
    view.setPhysicalBody(new PhysicalBody());
    view.setPhysicalEnvironment(new PhysicalEnvironment());
    view.attachViewPlatform(vp);
    TransformGroup viewTrans=new TransformGroup();
    viewTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    viewTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    viewTrans.addChild(vp);
    viewGroup.addChild(viewTrans);
    Transform3D t3d=new Transform3D();
    // The viewer sits 30 units out on +z, facing the origin where sceneTrans centers the axis
    // cube; this view transform is only a translation, which the circle test in mouseReleased
    // relies on.
    t3d.setTranslation(new Vector3f(0,0,30));
    viewTrans.setTransform(t3d);
    // Created here, before createSceneGraph, because that method hangs the points under it; the
    // capabilities let its transform and children change after the scene is live.
    pointTrans=new TransformGroup();
    pointTrans.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
    pointTrans.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
    pointTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    // Each pressed binding starts a motion and its released binding stops it, with even keyAction
    // codes starting and odd ones stopping; the shift form is bound too, so '+' on the same key
    // also zooms in.
    getInputMap().put(KeyStroke.getKeyStroke("pressed EQUALS"),"zoom in");
    getInputMap().put(KeyStroke.getKeyStroke("shift pressed EQUALS"),"zoom in");
    getActionMap().put("zoom in",new keyAction(0));
    getInputMap().put(KeyStroke.getKeyStroke("released EQUALS"),"stop zoom in");
    getInputMap().put(KeyStroke.getKeyStroke("shift released EQUALS"),"stop zoom in");
    getActionMap().put("stop zoom in",new keyAction(1));
    getInputMap().put(KeyStroke.getKeyStroke("pressed MINUS"),"zoom out");
    getActionMap().put("zoom out",new keyAction(2));
    getInputMap().put(KeyStroke.getKeyStroke("released MINUS"),"stop zoom out");
    getActionMap().put("stop zoom out",new keyAction(3));

    getInputMap().put(KeyStroke.getKeyStroke("pressed RIGHT"),"rot right");
    getActionMap().put("rot right",new keyAction(4));
    getInputMap().put(KeyStroke.getKeyStroke("released RIGHT"),"stop rot right");
    getActionMap().put("stop rot right",new keyAction(5));
    getInputMap().put(KeyStroke.getKeyStroke("pressed LEFT"),"rot left");
    getActionMap().put("rot left",new keyAction(6));
    getInputMap().put(KeyStroke.getKeyStroke("released LEFT"),"stop rot left");
    getActionMap().put("stop rot left",new keyAction(7));

    getInputMap().put(KeyStroke.getKeyStroke("pressed UP"),"rot up");
    getActionMap().put("rot up",new keyAction(8));
    getInputMap().put(KeyStroke.getKeyStroke("released UP"),"stop rot up");
    getActionMap().put("stop rot up",new keyAction(9));
    getInputMap().put(KeyStroke.getKeyStroke("pressed DOWN"),"rot down");
    getActionMap().put("rot down",new keyAction(10));
    getInputMap().put(KeyStroke.getKeyStroke("released DOWN"),"stop rot down");
    getActionMap().put("stop rot down",new keyAction(11));

    xMin=Float.MAX_VALUE;
    yMin=Float.MAX_VALUE;
    zMin=Float.MAX_VALUE;
    xMax=-Float.MAX_VALUE;
    yMax=-Float.MAX_VALUE;
    zMax=-Float.MAX_VALUE;
    
    // Built before createSceneGraph adds it to the scene; the child capabilities let addLabels
    // swap its contents while it is live.
    labelBranch=new BranchGroup();
    labelBranch.setCapability(labelBranch.ALLOW_CHILDREN_EXTEND);
    labelBranch.setCapability(labelBranch.ALLOW_CHILDREN_WRITE);
    scene=createSceneGraph();
    // Both branches are compiled and attached only after every capability they need at run time
    // has been set, since Java 3D rejects capability changes on live or compiled nodes.
    viewGroup.compile();
    l.addBranchGraph(viewGroup);
    scene.compile();
    l.addBranchGraph(scene);
    // Empty until the first mouse release over added points, so getCircledIndices returns an empty
    // array before that.
    isCircled=new boolean[0];
  }
  /** return a list of the indices of all of the points that were circled. */
  public int[] getCircledIndices(){
    // Two passes: count the set flags to size the result, then copy their indices; e.g. flags
    // {false,true,true} give [1,2].
    int n=0;
    for(int i=0;i<isCircled.length;i++){
      if(isCircled[i]){
	n++;
      }
    }
    int indices[]=new int[n];
    for(int i=0,j=0;i<isCircled.length;i++){
      if(isCircled[i]){
	indices[j]=i;
	j++;
      }
    }
    return(indices);
  }
  /** add some points to the graph. Points is a float[n][3] array where [n]
      is the index of the point and [3] has the x,y,z coordinates of the
      point.*/
  public void addPoints(float points[][]){
    addPoints(points,new Color3f(1,1,1));
  }
  /**set labels for x,y,z axes and put them on the plots.*/
  public void setLabels(String labelX, String labelY, String labelZ){
    // setString redraws each name texture in the live scene, which needs the texture read and
    // write capabilities granted in createSceneGraph.
    textX.setString(labelX);
    textY.setString(labelY);
    textZ.setString(labelZ);
  }
  /** add some points to the graph. Points is a float[n][3]
      array where [n]
      is the index of the point and [3] has the x,y,z coordinates of the
      point. The color is currently not applied to the points.*/
  public void addPoints(float points[][],Color3f color){
    // Hides any drawn selection circle, because the point set it was drawn over is about to
    // change.
    ma.reset();
    Point3f p3d[]=new Point3f[0];
    // A PointArray cannot grow past the vertex count it was built with, so the old coordinates are
    // read back and copied into a larger new array; the read capabilities set below make this
    // readback possible on the next call.
    if(pointsAdded){
      p3d=new Point3f[pArray.getVertexCount()];
      for(int i=0;i<p3d.length;i++){
	p3d[i]=new Point3f();
	pArray.getCoordinate(i,p3d[i]);
      }
    }
    // Old points keep their indices and new ones follow them; e.g. 4 points and then 1 more give 5
    // vertices with the new point at index 4, the same index isCircled and getCircledIndices use.
    pArray=new PointArray(points.length+p3d.length,
			  PointArray.COORDINATES);
    pArray.setCapability(pArray.ALLOW_COORDINATE_READ);
    pArray.setCapability(pArray.ALLOW_COUNT_READ);
    pArray.setCoordinates(0,p3d);
    for(int i=0;i<points.length;i++){
      pArray.setCoordinate(i+p3d.length,new Point3f(points[i]));
    }
    // Only the new points are scanned, since the stored bounds already cover the old ones.
    getMinMax(points);
    pointShape.setGeometry(pArray);
    pointsAdded=true;
  }
  /**remove any points added to the graph */
  public void removePoints(){
    ma.reset();
    pointsAdded=false;
    pointShape.setGeometry(null);
    // With fixed bounds the transform from setBounds is kept; otherwise it returns to identity
    // until new points arrive.
    if(!boundsSet){
      pointTrans.setTransform(new Transform3D());
    }
    pArray=null;
    // The bounds return to inverted extremes so the next addPoints computes them from its own
    // points; the tick labels stay as they were until then.
    xMin=Float.MAX_VALUE;
    yMin=Float.MAX_VALUE;
    zMin=Float.MAX_VALUE;
    xMax=-Float.MAX_VALUE;
    yMax=-Float.MAX_VALUE;
    zMax=-Float.MAX_VALUE;
  }
  /** keep track of min and max values on graph, so we know how to scale
      points and labels */
  private void getMinMax(float p[][]){
    // Grows the stored bounds to include each point; because of <= and >=, a point equal to a
    // current bound also counts as a change and leads to a rebuild.
    boolean rebuild=false;
    float oxMin=xMin,oyMin=yMin,ozMin=zMin,oxMax=xMax,oyMax=yMax,ozMax=zMax;
    for(int i=0;i<p.length;i++){
      if(p[i][0]<=xMin){
	rebuild=true;
	xMin=p[i][0];
      }
      if(p[i][0]>=xMax){
	rebuild=true;
	xMax=p[i][0];
      }
      if(p[i][1]<=yMin){
	rebuild=true;
	yMin=p[i][1];
      }
      if(p[i][1]>=yMax){
	rebuild=true;
	yMax=p[i][1];
      }
      if(p[i][2]<=zMin){
	rebuild=true;
	zMin=p[i][2];
      }
      if(p[i][2]>=zMax){
	rebuild=true;
	zMax=p[i][2];
      }
    }
    // With fixed bounds the stored values still grow but the transform stays put; changeOnce
    // overrides that for one call.
    if((rebuild && !boundsSet) || changeOnce){
      // an axis on which all points share one value gets a range of 1 around it
      if(xMax==xMin){xMin-=.5f;xMax+=.5f;}
      if(yMax==yMin){yMin-=.5f;yMax+=.5f;}
      if(zMax==zMin){zMin-=.5f;zMax+=.5f;}
      // Row-major 4x4 matrix mapping each axis range [min,max] onto [0,10]: scale 10/(max-min) on
      // the diagonal and translation -10*min/(max-min) in the last column. E.g. x in [0,4] gives
      // scale 2.5 and offset 0, so x=4 lands on 10; y in [-1,5] gives scale 10/6 and offset 10/6,
      // so y=-1 lands on 0.
      float t3d[]=new float[16];
      t3d[0]=10/(xMax-xMin);
      t3d[1]=0;
      t3d[2]=0;
      t3d[3]=10*-xMin/(xMax-xMin);
      t3d[4]=0;
      t3d[5]=10/(yMax-yMin);
      t3d[6]=0;
      t3d[7]=10*-yMin/(yMax-yMin);
      t3d[8]=0;
      t3d[9]=0;
      t3d[10]=10/(zMax-zMin);
      t3d[11]=10*-zMin/(zMax-zMin);
      t3d[12]=0;
      t3d[13]=0;
      t3d[14]=0;
      t3d[15]=1;
      pointTrans.setTransform(new Transform3D(t3d));
      // Tick labels follow the new range.
      setLabels();
      changeOnce=false;
    }
  }
  /** set labels for x axis.  should be a string array of same length as
      number of ticks on axis*/
  public void setxLabels(String x[]){
    // The array is used as given: entry i goes at axis coordinate i, so 11 entries span the 0-10
    // axis. addLabels redraws all three axes, not only x.
    xLabels=x;
    hasxLabels=true;
    addLabels(labelBranch);
  }
  /** set labels for y axis.  should be a string array of same length as
      number of ticks on axis*/
  public void setyLabels(String y[]){
    yLabels=y;
    hasyLabels=true;
    addLabels(labelBranch);
  }
  /** set labels for z axis.  should be a string array of same length as
      number of ticks on axis*/
  public void setzLabels(String z[]){
    zLabels=z;
    haszLabels=true;
    addLabels(labelBranch);
  }
  public void removexLabels(){
    // Clearing the flag lets setLabels restore the 11 numeric labels from the current bounds.
    hasxLabels=false;
    setLabels();
  }
  public void removeyLabels(){
    hasyLabels=false;
    setLabels();
  }
  public void removezLabels(){
    haszLabels=false;
    setLabels();
  }
  /** don't let bounds be calculated automatically based on data points. use
   the given bounds instead */
  public void setBounds(float xMin,float xMax, float yMin, float yMax, float zMin, float zMax){
    boundsSet=true;
    // The data bounds are saved because the given ones occupy the same fields only long enough for
    // the matrix and setLabels to read them; restoring them lets unsetBounds fall back to the
    // data.
    float sav[]=new float[]{this.xMin,this.xMax,this.yMin,this.yMax,this.zMin,this.zMax};
    this.xMin=xMin;
    this.xMax=xMax;
    this.yMin=yMin;
    this.yMax=yMax;
    this.zMin=zMin;
    this.zMax=zMax;
    // Same [min,max] to [0,10] matrix as in getMinMax; e.g. main's z range [-1,3] gives scale 2.5
    // and offset 2.5.
    float t3d[]=new float[16];
    t3d[0]=10/(this.xMax-this.xMin);
    t3d[1]=0;
    t3d[2]=0;
    t3d[3]=10*-this.xMin/(this.xMax-this.xMin);
    t3d[4]=0;
    t3d[5]=10/(this.yMax-this.yMin);
    t3d[6]=0;
    t3d[7]=10*-this.yMin/(this.yMax-this.yMin);
    t3d[8]=0;
    t3d[9]=0;
    t3d[10]=10/(this.zMax-this.zMin);
    t3d[11]=10*-this.zMin/(this.zMax-this.zMin);
    t3d[12]=0;
    t3d[13]=0;
    t3d[14]=0;
    t3d[15]=1;
    pointTrans.setTransform(new Transform3D(t3d));
    setLabels();
    this.xMin=sav[0];
    this.xMax=sav[1];
    this.yMin=sav[2];
    this.yMax=sav[3];
    this.zMin=sav[4];
    this.zMax=sav[5];
  }
  /** turn off setBounds(); */
  public void unsetBounds(){
    boundsSet=false;
    // changeOnce plus an empty point list makes getMinMax rebuild the transform and labels from
    // the saved data bounds without adding anything.
    changeOnce=true;
    getMinMax(new float[0][0]);
  }
  /** set labels on graph, either after minMax may have changed,
      or by calling method, or after adding new points */
  private void setLabels(){
    // The pattern follows the integer part of log10 of the range: above zero, one '#' is prepended
    // per power; otherwise 1-logRatio '#' are appended. E.g. range 4 gives logRatio 0 and "0.##",
    // range 250 gives 2 and "##0.#", and range 0.05 gives -1 (truncated toward zero) and "0.###".
    if(!hasxLabels){
      String pattern="0.#";
      int logRatio=(int)(Math.log(xMax-xMin)/Math.log(10));
      if(logRatio>0){
	for(int i=0;i<logRatio;i++){
	  pattern="#"+pattern;
	}
      }
      else {
	for(int i=0;i>=logRatio;i--){
	  pattern=pattern+"#";
	}	
      }
      DecimalFormat df=new DecimalFormat(pattern);
      // Eleven labels at tenths of the range, label i being min+(max-min)*i/10; e.g. [0,4] gives
      // 0, 0.4, 0.8 and so on up to 4.
      xLabels=new String[11];
      float interval=1f/(xLabels.length-1);
      for(int i=0;i<xLabels.length;i++){
	xLabels[i]=df.format(((xMax-xMin)*interval*i)+xMin);
      }
    }
    // Same pattern and spacing rule as for x, applied to the y range.
    if(!hasyLabels){
      String pattern="0.#";
      int logRatio=(int)(Math.log(yMax-yMin)/Math.log(10));
      if(logRatio>0){
	for(int i=0;i<logRatio;i++){
	  pattern="#"+pattern;
	}
      }
      else {
	for(int i=0;i>=logRatio;i--){
	  pattern=pattern+"#";
	}	
      }
      DecimalFormat df=new DecimalFormat(pattern);
      yLabels=new String[11];
      float interval=1f/(yLabels.length-1);
      for(int i=0;i<yLabels.length;i++){
	yLabels[i]=df.format(((yMax-yMin)*interval*i)+yMin);
      }
    }
    if(!haszLabels){
      String pattern="0.#";
      int logRatio=(int)(Math.log(zMax-zMin)/Math.log(10));
      if(logRatio>0){
	for(int i=0;i<logRatio;i++){
	  pattern="#"+pattern;
	}
      }
      else {
	for(int i=0;i>=logRatio;i--){
	  pattern=pattern+"#";
	}	
      }
      DecimalFormat df=new DecimalFormat(pattern);
      zLabels=new String[11];
      float interval=1f/(zLabels.length-1);
      for(int i=0;i<zLabels.length;i++){
	zLabels[i]=df.format(((zMax-zMin)*interval*i)+zMin);
      }
    }
    // All three axes are redrawn, including any that use caller-supplied arrays.
    addLabels(labelBranch);
  }
  /** this actually does the work of adding labels */
  private void addLabels(Group branch){
    // Removing the old labels from the live branch works because labelBranch allows child writes
    // and each labels group is made detachable below.
    branch.removeAllChildren();
    BranchGroup labels=new BranchGroup();
    labels.setCapability(labels.ALLOW_DETACH);
    // Each x tick is a short line plus billboarded text. Translated by (i,-.5,-.5), the line runs
    // from (i,-.2,-.2) to (i,0,0), touching the x axis at i, and the text sits at (i,-.5,-.5).
    for(int i=0;i<xLabels.length;i++){
      TransformGroup labelTrans=new TransformGroup();
      LineArray line=new LineArray(2,LineArray.COORDINATES);
      line.setCoordinate(0,new Point3f(0,0.3f,.3f));
      line.setCoordinate(1,new Point3f(0,.5f,.5f));
      Shape3D shape=new Shape3D(line);
      shape.setPickable(false);
      labelTrans.addChild(shape);
      labels.addChild(labelTrans);
      Transform3D t3d=new Transform3D();
      t3d.setTranslation(new Vector3f(i,-.5f,-.5f));
      labelTrans.setTransform(t3d);
      TransformGroup textTrans=new TransformGroup();
      textTrans.setCapability(textTrans.ALLOW_TRANSFORM_WRITE);
      Text2D text=new Text2D(xLabels[i],new Color3f(1,1,1),"Arial",100,Font.PLAIN);
      text.setPickable(false);
      textTrans.addChild(text);
      labelTrans.addChild(textTrans);
      // The billboard turns textTrans about its own origin to face the viewer, and it acts only
      // while its scheduling sphere of radius 1000 meets the view's activation region.
      Billboard bb=new Billboard(textTrans,Billboard.ROTATE_ABOUT_POINT,new Point3f());
      bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
      labelTrans.addChild(bb);
    }
    // z ticks: the line runs from (-.2,-.2,i) to (0,0,i).
    for(int i=0;i<zLabels.length;i++){
      TransformGroup labelTrans=new TransformGroup();
      LineArray line=new LineArray(2,LineArray.COORDINATES);
      line.setCoordinate(0,new Point3f(.3f,.3f,0));
      line.setCoordinate(1,new Point3f(.5f,.5f,0));
      Shape3D shape=new Shape3D(line);
      shape.setPickable(false);
      labelTrans.addChild(shape);
      labels.addChild(labelTrans);
      Transform3D t3d=new Transform3D();
      t3d.setTranslation(new Vector3f(-.5f,-.5f,i));
      labelTrans.setTransform(t3d);
      TransformGroup textTrans=new TransformGroup();
      textTrans.setCapability(textTrans.ALLOW_TRANSFORM_WRITE);
      Text2D text=new Text2D(zLabels[i],new Color3f(1,1,1),"Arial",100,Font.PLAIN);
      text.setPickable(false);
      textTrans.addChild(text);
      labelTrans.addChild(textTrans);
      Billboard bb=new Billboard(textTrans,Billboard.ROTATE_ABOUT_POINT,new Point3f());
      bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
      labelTrans.addChild(bb);
    }
    // y ticks: with the -.2 shift, the line runs from (-.2,i,-.2) to (0,i,0) and the text sits .2
    // below the tick.
    for(int i=0;i<yLabels.length;i++){
      TransformGroup labelTrans=new TransformGroup();
      LineArray line=new LineArray(2,LineArray.COORDINATES);
      line.setCoordinate(0,new Point3f(.3f,.2f,.3f));
      line.setCoordinate(1,new Point3f(.5f,.2f,.5f));
      Shape3D shape=new Shape3D(line);
      shape.setPickable(false);
      labelTrans.addChild(shape);
      labels.addChild(labelTrans);
      Transform3D t3d=new Transform3D();
      t3d.setTranslation(new Vector3f(-.5f,i-.2f,-.5f));
      labelTrans.setTransform(t3d);
      TransformGroup textTrans=new TransformGroup();
      textTrans.setCapability(textTrans.ALLOW_TRANSFORM_WRITE);
      Text2D text=new Text2D(yLabels[i],new Color3f(1,1,1),"Arial",100,Font.PLAIN);
      text.setPickable(false);
      textTrans.addChild(text);
      labelTrans.addChild(textTrans);
      Billboard bb=new Billboard(textTrans,Billboard.ROTATE_ABOUT_POINT,new Point3f());
      bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
      labelTrans.addChild(bb);
    }
    labels.compile();
    branch.addChild(labels);
  }
  /** set main axes of graph back to original position*/ 
  public void reset(){
    // Calls pause on all three controls, then sets uAlpha to .5 and both rotation controls to 0;
    // createSceneGraph calls this at its end for the starting view.
    uAlpha.pause();
    lAlpha.pause();
    vAlpha.pause();
    uAlpha.scale(.5f);
    lAlpha.scale(0);
    vAlpha.scale(0);
  }
  /** build the graph scene */
  private BranchGroup createSceneGraph(){
    // Node chain: objRoot > uTrans (move) > vTrans (tilt) > lTrans (turn) > sceneTrans (fixed
    // centering) > axes, names, labelBranch and pointTrans, so the user motions apply to the whole
    // plot, with the move outermost.
    BranchGroup objRoot=new BranchGroup();
    objRoot.setCapability(objRoot.ALLOW_CHILDREN_EXTEND);
    TransformGroup sceneTrans=new TransformGroup();
    sceneTrans.setCapability(sceneTrans.ALLOW_TRANSFORM_WRITE);
    // pointShape starts with no geometry; addPoints and removePoints swap it while live, and
    // mouseReleased reads its local-to-vworld transform, hence these capabilities.
    pointShape=new Shape3D();
    pointShape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    pointShape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
    pointShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
    pointShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    pointShape.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
    BranchGroup points=new BranchGroup();
    points.addChild(pointShape);
    pointTrans.addChild(points);
    Appearance graphAppearance=new Appearance();
    ColoringAttributes ca=new ColoringAttributes(new Color3f(1,1,1),ColoringAttributes.NICEST);
    graphAppearance.setColoringAttributes(ca);
    LineArray line=new LineArray(6,LineArray.COORDINATES);
    // Three segments from the origin, 10 units along x, y and z: the cube every data range is
    // mapped onto.
    line.setCoordinates(0,new double[]{0,0,0,10,0,0,0,0,0,0,10,0,0,0,0,0,0,10});
    Shape3D xAxis=new Shape3D(line,graphAppearance);
    xAxis.setPickable(false);
    sceneTrans.addChild(xAxis);
    TransformGroup xLabelTrans=new TransformGroup();
    sceneTrans.addChild(xLabelTrans);
    Transform3D t3d=new Transform3D();
    // Axis names sit one unit past the end of each axis, at 11.
    t3d.setTranslation(new Vector3f(11,0,0));
    xLabelTrans.setTransform(t3d);
    TransformGroup textTrans=new TransformGroup();
    textTrans.setCapability(textTrans.ALLOW_TRANSFORM_WRITE);
    textX=new Text2D("X",new Color3f(1,1,1),"Arial",100,Font.PLAIN);
    textX.setCapability(textX.ALLOW_APPEARANCE_READ);
    // Texture read and write on the appearance let setLabels(String,String,String) change the name
    // later.
    textX.getAppearance().setCapability(Appearance.ALLOW_TEXTURE_READ);
    textX.getAppearance().setCapability(Appearance.ALLOW_TEXTURE_WRITE);
    textX.setPickable(false);
    textTrans.addChild(textX);
    xLabelTrans.addChild(textTrans);
    Billboard bb=new Billboard(textTrans,Billboard.ROTATE_ABOUT_POINT,new Point3f());
    bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
    xLabelTrans.addChild(bb);
    TransformGroup yLabelTrans=new TransformGroup();
    sceneTrans.addChild(yLabelTrans);
    t3d=new Transform3D();
    t3d.setTranslation(new Vector3f(0,11,0));
    yLabelTrans.setTransform(t3d);
    textTrans=new TransformGroup();
    textTrans.setCapability(textTrans.ALLOW_TRANSFORM_WRITE);
    textY=new Text2D("Y",new Color3f(1,1,1),"Arial",100,Font.PLAIN);
    textY.setCapability(textY.ALLOW_APPEARANCE_READ);
    textY.getAppearance().setCapability(Appearance.ALLOW_TEXTURE_READ);
    textY.getAppearance().setCapability(Appearance.ALLOW_TEXTURE_WRITE);
    textY.setPickable(false);
    textTrans.addChild(textY);
    yLabelTrans.addChild(textTrans);
    bb=new Billboard(textTrans,Billboard.ROTATE_ABOUT_POINT,new Point3f());
    bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
    yLabelTrans.addChild(bb);
    TransformGroup zLabelTrans=new TransformGroup();
    sceneTrans.addChild(zLabelTrans);
    t3d=new Transform3D();
    t3d.setTranslation(new Vector3f(0,0,11));
    zLabelTrans.setTransform(t3d);
    textTrans=new TransformGroup();
    textTrans.setCapability(textTrans.ALLOW_TRANSFORM_WRITE);
    textZ=new Text2D("Z",new Color3f(1,1,1),"Arial",100,Font.PLAIN);
    textZ.setCapability(textZ.ALLOW_APPEARANCE_READ);
    textZ.getAppearance().setCapability(Appearance.ALLOW_TEXTURE_READ);
    textZ.getAppearance().setCapability(Appearance.ALLOW_TEXTURE_WRITE);
    textZ.setPickable(false);
    textTrans.addChild(textZ);
    zLabelTrans.addChild(textTrans);
    bb=new Billboard(textTrans,Billboard.ROTATE_ABOUT_POINT,new Point3f());
    bb.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
    zLabelTrans.addChild(bb);
    sceneTrans.addChild(labelBranch);
    sceneTrans.addChild(pointTrans);
    // The circle quad is added to objRoot, outside every moving transform, so its coordinates are
    // virtual-world coordinates.
    ma=new MouseAction(objRoot);
    canvas.addMouseMotionListener(ma);
    canvas.addMouseListener(ma);
    t3d=new Transform3D();
    Transform3D yAxis=new Transform3D();
    // yAxis is a rotation by 7π/4 about y times a translation by (-5,-5,-5): a point is first
    // shifted so the cube center (5,5,5) reaches the origin, then turned by -45 degrees about y.
    yAxis.rotY(Math.PI+Math.PI/2+Math.PI/4);
    t3d.setTranslation(new Vector3f(-5,-5,-5));
    yAxis.mul(t3d);
    sceneTrans.setTransform(yAxis);
    TransformGroup uTrans=new TransformGroup();
    uTrans.setCapability(uTrans.ALLOW_TRANSFORM_WRITE);
    uAlpha=new ControlAlpha();
    uAlpha.setIncreasingAlphaDuration(5000);
    Transform3D axisU=new Transform3D();
    // rotY(π/2) takes the interpolator's x axis to -z, so the -50 to 50 sweep moves the plot along
    // the viewing direction, toward or away from the viewer at z=30.
    axisU.rotY(Math.PI/2);
    PositionInterpolator xAxisMover=new PositionInterpolator(uAlpha,uTrans,axisU,-50,50);
    xAxisMover.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
    uTrans.addChild(xAxisMover);
    objRoot.addChild(uTrans);
    TransformGroup vTrans=new TransformGroup();
    Transform3D axisV=new Transform3D();
    // rotX(π/2) takes y to z and rotY(π/2) takes z to x, so this rotator, which spins about the y
    // axis of its axis frame, tilts the plot about the world x axis.
    axisV.rotY(Math.PI/2);
    Transform3D axisV1=new Transform3D();
    axisV1.rotX(Math.PI/2);
    axisV.mul(axisV1);
    vTrans.setCapability(vTrans.ALLOW_TRANSFORM_WRITE);
    vAlpha=new ControlAlpha();
    vAlpha.setIncreasingAlphaDuration(5000);
    RotationInterpolator yAxisRotator=new RotationInterpolator(vAlpha,vTrans);
    yAxisRotator.setTransformAxis(axisV);
    yAxisRotator.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
    vTrans.addChild(yAxisRotator);
    uTrans.addChild(vTrans);
    TransformGroup lTrans=new TransformGroup();
    lTrans.setCapability(lTrans.ALLOW_TRANSFORM_WRITE);
    lAlpha=new ControlAlpha();
    lAlpha.setIncreasingAlphaDuration(5000);
    // With the default axis, this rotator turns the plot about the vertical y axis.
    RotationInterpolator zAxisRotator=new RotationInterpolator(lAlpha,lTrans);
    zAxisRotator.setSchedulingBounds(new BoundingSphere(new Point3d(),1000));
    lTrans.addChild(zAxisRotator);
    vTrans.addChild(lTrans);
    lTrans.addChild(sceneTrans);
    reset();
    return objRoot;
  }
  /**used for zooming and rotation of graph */
  private class keyAction extends AbstractAction {
    /**
     * Even codes start a motion and the next odd code stops it: 0-3 zoom (uAlpha), 4-7 right/left
     * (lAlpha), 8-11 up/down (vAlpha).
     */
    int direction;
    public keyAction(int direction){
      this.direction=direction;
    }
    public void actionPerformed(ActionEvent a){
      // Any key hides the selection circle, since it would no longer match the moved plot.
      ma.reset();
      if(direction==0){
	// A press calls flip only when the direction is wrong, so repeated press events while a key is
	// held just keep resuming.
	if(!uAlpha.isFlipped()){
	  uAlpha.flip();
	}
	uAlpha.resume();
      }
      if(direction==1){
	// The motion stops only if the control still runs in this key's direction, so releasing one
	// key does not halt motion started by its opposite key.
	if(uAlpha.isFlipped()){
	  uAlpha.pause();
	}
      }
      if(direction==2){
	if(uAlpha.isFlipped()){
	  uAlpha.flip();
	} 
	uAlpha.resume();
      }
      if(direction==3){
	if(!uAlpha.isFlipped()){
	  uAlpha.pause();
	}
      }
      if(direction==4){
	if(!lAlpha.isFlipped()){
	  lAlpha.flip();
	} 
	lAlpha.resume();
      }
      if(direction==5){
	if(lAlpha.isFlipped()){
	  lAlpha.pause();
	}
      }
      if(direction==6){
	if(lAlpha.isFlipped()){
	  lAlpha.flip();
	}
	lAlpha.resume();
      }
      if(direction==7){
	if(!lAlpha.isFlipped()){
	  lAlpha.pause();
	}
      }
      if(direction==8){
	if(!vAlpha.isFlipped()){
	  vAlpha.flip();
	} 
	vAlpha.resume();
      }
      if(direction==9){
	if(vAlpha.isFlipped()){
	  vAlpha.pause();
	}
      }
      if(direction==10){
	if(vAlpha.isFlipped()){
	  vAlpha.flip();
	} 
	vAlpha.resume();
      }
      if(direction==11){
	if(!vAlpha.isFlipped()){
	  vAlpha.pause();
	}
      }
    }
  }
  /** to add listener for circling points */
  public void setCircledListener(CircledListener circledListener){
    // Only one listener is kept; a new call replaces the previous one.
    this.circledListener=circledListener;
  }
  /** used to circle points */
  private class MouseAction extends MouseMotionAdapter implements MouseListener {
    BranchGroup branch;
    Shape3D picked;
    Appearance oldAppearance;
    BranchGroup circleBranch;
    Shape3D circle;
    /**
     * initial is the press point and fin the latest drag point, both in image-plate coordinates.
     */
    Point3d initial,fin;
    public MouseAction (BranchGroup branchGroup){
      this.branch=branchGroup;
      circleBranch=new BranchGroup();
      // The texture coordinates stretch the oval image over the whole quad, so the drawn ellipse
      // fits the drag rectangle.
      QuadArray square=new QuadArray(4,QuadArray.COORDINATES | QuadArray.TEXTURE_COORDINATE_2);
      square.setCapability(square.ALLOW_COORDINATE_WRITE);
      square.setTextureCoordinate(0,0,new TexCoord2f(0,1));
      square.setTextureCoordinate(0,1,new TexCoord2f(0,0));
      square.setTextureCoordinate(0,2,new TexCoord2f(1,0));
      square.setTextureCoordinate(0,3,new TexCoord2f(1,1));
      circle=new Shape3D(square,createImage(128));
      circle.setPickable(false);
      circle.setCapability(circle.ALLOW_GEOMETRY_READ);
      circle.setCapability(circle.ALLOW_GEOMETRY_WRITE);
      circleBranch.addChild(circle);
      branch.addChild(circleBranch);
      initial=new Point3d();
      fin=new Point3d();
    }
    /** used to create the image used for circling points */
    public Appearance createImage(int size){
      // A transparent ARGB image with a white oval one pixel in from the edge; only the outline is
      // opaque.
      BufferedImage image=new BufferedImage(size,size,BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      g.setColor(new Color(0,0,0,0));
      g.clearRect(0, 0, size, size);
      g.setColor(new Color(1f, 1f, 1f, 1f));
      g.drawOval(1,1,size-2,size-2);
      g.dispose();
      ImageComponent2D imageComponent = new ImageComponent2D(ImageComponent2D.FORMAT_RGBA, image);
      Texture2D texture = new Texture2D(Texture2D.BASE_LEVEL, Texture2D.RGBA, size, size );
      texture.setImage(0, imageComponent);
      texture.setEnable(true);
      Appearance a=new Appearance();
      a.setTexture(texture);
      // Depth testing and depth writes are off for the circle, and the alpha test with GREATER and
      // 0 discards fully transparent texels, leaving only the outline visible.
      a.setRenderingAttributes(new RenderingAttributes(false,false,0,RenderingAttributes.GREATER));
      // No culling, because dragging left or up reverses the quad's winding, which culling would
      // otherwise hide.
      a.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,PolygonAttributes.CULL_NONE,0));
      return a;
    }

    public void mouseEntered(MouseEvent m){
    }
    public void mouseExited(MouseEvent m){
    }
    public void mouseClicked(MouseEvent m){
    }
    public void mousePressed(MouseEvent m){
      int x=m.getX(),y=m.getY();
      // The press point in image-plate coordinates; the rest of the gesture works from it.
      canvas.getPixelLocationInImagePlate(x,y,initial);
    }
    /** when dragging  create a circle */
    public void mouseDragged(MouseEvent m){
      int x=m.getX(),y=m.getY();
      canvas.getPixelLocationInImagePlate(x,y,fin);
      // Corners of the rectangle spanned by the press and current points, all at the press depth
      // on the image plate, then moved into virtual-world coordinates where the quad lives.
      Point3d ll=new Point3d(initial.x,initial.y,initial.z);
      Point3d ul=new Point3d(initial.x,fin.y,initial.z);
      Point3d ur=new Point3d(fin.x,fin.y,initial.z);
      Point3d lr=new Point3d(fin.x,initial.y,initial.z);
      Transform3D ipToVw=new Transform3D();
      canvas.getImagePlateToVworld(ipToVw);
      ipToVw.transform(ll);
      ipToVw.transform(ul);
      ipToVw.transform(ur);
      ipToVw.transform(lr);
      // The geometry is edited in place; the coordinate-write capability on the quad and the
      // geometry capabilities on circle allow this while live.
      QuadArray square=(QuadArray)circle.getGeometry();
      square.setCoordinate(0,ll);
      square.setCoordinate(1,ul);
      square.setCoordinate(2,ur);
      square.setCoordinate(3,lr);
      circle.setGeometry(square);
    }
    /** after releasing mouse, see what points have been circled and
	notify the listener
     */
    public void mouseReleased(MouseEvent m){
      // The eye and the rectangle center go into virtual-world coordinates; cen is the ray from
      // the eye to the ellipse center and fin2 the ray to the dragged corner.
      Point3d centerEye=new Point3d();
      canvas.getCenterEyeInImagePlate(centerEye);
      Transform3D ipToVw=new Transform3D();
      canvas.getImagePlateToVworld(ipToVw);
      Point3d center=new Point3d(.5*(initial.x+fin.x),.5*(initial.y+fin.y),.5*(initial.z+fin.z));
      ipToVw.transform(centerEye);
      ipToVw.transform(center);
      Vector3d cen=new Vector3d(center);
      cen.sub(centerEye);
      // fin stays in image plate coordinates for the next release
      Point3d finVw=new Point3d();
      ipToVw.transform(fin,finVw);
      Vector3d fin2=new Vector3d(finVw);
      fin2.sub(centerEye);
      // xJ and yJ are the squared half-width and half-height of the ellipse at image-plate depth,
      // e.g. a drag 0.2 wide gives xJ 0.01; plain x and y work because the view only translates
      // along z.
      double xJ=(cen.x-fin2.x);
      xJ*=xJ;
      double yJ=(cen.y-fin2.y);
      yJ*=yJ;
      // With no points added, isCircled and the listener are left untouched.
      if(pArray!=null){
	Transform3D pointTransform=new Transform3D();
	// World positions of the points, including all zoom and rotation transforms above pointShape.
	pointShape.getLocalToVworld(pointTransform);
	Point3f point=new Point3f();
	// Replaced on every release, so a circle that catches nothing clears the earlier selection
	// even though no event fires.
	isCircled=new boolean[pArray.getVertexCount()];
	boolean pointSelected=false;
	for(int i=0;i<isCircled.length;i++){
	  pArray.getCoordinate(i,point);
	  pointTransform.transform(point);
	  Vector3d pointV=new Vector3d(point);
	  pointV.sub(centerEye);
	  isCircled[i]=false;
	  // f is the ratio of the point's depth to the ellipse center's depth from the eye; at that
	  // depth the ellipse has center cen*f and radii scaled by f. E.g. cen=(0,0,-1), xJ=yJ=0.01
	  // and a point at eye offset (0.15,0,-2): f=2 and predxJ=0.0225, which over 4*0.01 gives
	  // 0.5625 < 1, so the point is circled.
	  double f=pointV.z/cen.z;
	  double f2=f*f;
	  // ellipse test against the circle scaled to the point's depth
	  double predxJ=(pointV.x-cen.x*f);
	  predxJ*=predxJ;
	  double predyJ=(pointV.y-cen.y*f);
	  predyJ*=predyJ;
	  if((predxJ/(f2*xJ)+predyJ/(f2*yJ))<1){
	    isCircled[i]=true;
	    pointSelected=true;
	  }
	}
	// The listener gets the indices of every circled point, in vertex order.
	if(pointSelected){
	  fireCircledEvent(getCircledIndices());
	}
      }
    }
    /**
     * The event source is this MouseAction, not the Graph3D panel.
     */
    public void fireCircledEvent(int index[]){
      if (circledListener!=null)
	circledListener.circled(new CircledEvent(this,index));
    }
    /** stop drawing a circle */
    protected void reset(){
      // Collapsing all four corners to the origin leaves a zero-area quad, which hides the circle
      // without removing it from the scene.
      QuadArray square=(QuadArray)circle.getGeometry();
      square.setCoordinate(0,new Point3f());
      square.setCoordinate(1,new Point3f());
      square.setCoordinate(2,new Point3f());
      square.setCoordinate(3,new Point3f());
      circle.setGeometry(square);
    }
    public void mouseMoved(MouseEvent m){
    }
  }
}
