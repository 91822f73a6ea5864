/*
 * Carries an x and y coordinate pair along with the event's source object; the two getters return
 * the values stored at construction.
 */
package viewer.csi.gui.event;

import java.util.EventObject;

public class PointChangedEvent extends EventObject {

  // maintenance data

  public  static int     version =
    200001;
  public  static String  copyright =
    "Copyright, 2000, Example Research Institute";

  // constructor

  public PointChangedEvent(Object o, int x, int y) {
    // EventObject throws IllegalArgumentException when the source is null.
    super(o);

    this.x = x;
    this.y = y;

  }

  // public methods

  public int  getX() {
    return x;
  }

  public int  getY() {
    return y;
  }

  // protected data

  protected int     x;
  protected int     y;

}
