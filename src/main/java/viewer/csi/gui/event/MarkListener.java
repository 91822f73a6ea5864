/*
 * Callback interface whose single method, mark, receives a MarkEvent.
 */
package viewer.csi.gui.event;

import java.util.EventListener;

public interface MarkListener extends EventListener {

  public void mark(MarkEvent e);

}
