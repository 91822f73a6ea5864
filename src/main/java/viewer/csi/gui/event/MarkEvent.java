/*
 * Bundles a source, a starting Point, an int type code and a boolean, all fixed by the constructor
 * and read back through getters.
 */
package viewer.csi.gui.event;

import java.awt.Point;
import java.util.EventObject;

public class MarkEvent extends EventObject {

  // maintenance data

  public  static int     version =
    200001;
  public  static String  copyright =
    "Copyright, 2000, Example Research Institute";

  // static constants

  public static final int VECTOR = 1;
  /**
   * Codes for the constructor's t argument; the constructor does not check that t equals either
   * one.
   */
  public static final int BITMAP = 2;

  // constructor

  public MarkEvent(Object o, Point p, int t, boolean r) {
    super(o);

    type = t;
    // Only the reference is kept, so later changes the caller makes to this Point show through
    // getFirstPoint.
    firstPoint = p;
    rel = r;

  }

  // public methods

  public boolean  getFlg() {
    // Returns the rel field.
    return rel;
  }

  public Point  getFirstPoint() {
    return firstPoint;
  }

  public int  getType() {
    return type;
  }

  // instance data

  protected int     type;
  protected Point   firstPoint;
  protected boolean rel;

}
