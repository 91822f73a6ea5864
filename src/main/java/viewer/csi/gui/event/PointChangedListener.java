/*
 * Callback interface whose single method, pointChanged, receives a PointChangedEvent.
 */
package viewer.csi.gui.event;

import java.util.EventListener;

public interface PointChangedListener extends EventListener {

  public void pointChanged(PointChangedEvent e);

}
