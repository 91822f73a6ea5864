/*
 * Callback interface whose single method receives an ActiveICChangedEvent.
 */
package viewer.csi.gui.event;

import java.util.EventListener;

public interface ActiveICChangedListener extends EventListener {

  public void activeIC(ActiveICChangedEvent e);

}
