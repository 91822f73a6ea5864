/*
 * Callback interface whose single method, zoom, receives a ZoomEvent.
 */
package viewer.csi.gui.event;

import java.util.EventListener;

public interface ZoomListener extends EventListener {

  public void zoom(ZoomEvent e);

}
