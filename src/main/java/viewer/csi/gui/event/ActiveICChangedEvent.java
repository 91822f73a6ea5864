/*
 * Holds a source object and one boolean given to the constructor, which getShiftDown returns
 * unchanged.
 */
package viewer.csi.gui.event;

import java.util.EventObject;

public class ActiveICChangedEvent extends EventObject {

  // maintenance data

  public  static int     version =
    200001;
  public  static String  copyright =
    "Copyright, 2000, Example Research Institute";

  // constructor

  public ActiveICChangedEvent(Object o, boolean b) {

    // EventObject throws on a null source, so construction fails before the flag is stored.
    super(o);
    shiftDown = b;

  }

  // public methods

  public boolean getShiftDown() {

    return shiftDown;

  }

  // instance data

  private boolean  shiftDown;


}
