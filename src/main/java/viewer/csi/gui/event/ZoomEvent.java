/*
 * Bundles a source, a starting Point, an int zoom type and a boolean flag, all set by the
 * constructor and read back through getters.
 */
package viewer.csi.gui.event;

import java.awt.Point;
import java.util.EventObject;

public class ZoomEvent extends EventObject {

  // maintenance data

  public  static int     version =
    200001;
  public  static String  copyright =
    "Copyright, 2000, Example Research Institute";

  // static constants

  public static final int VECTOR = 1;
  /**
   * These use the same values as MarkEvent's constants, and the constructor accepts any int as the
   * type.
   */
  public static final int BITMAP = 2;

  // constructor

  public ZoomEvent(Object o, Point p, int t, boolean f) {
    // EventObject throws on a null source, so no fields are set in that case.
    super(o);

    zoomType = t;
    // Only the reference is kept, so later changes to the caller's Point show through
    // getFirstPoint.
    firstPoint = p;
    flg = f;

  }

  // public methods

  public Point  getFirstPoint() {
    return firstPoint;
  }

  public int  getZoomType() {
    return zoomType;
  }

  public boolean  getFlg() {
    return flg;
  }

  // protected data

  protected int     zoomType;
  protected Point   firstPoint;
  protected boolean flg;

}
