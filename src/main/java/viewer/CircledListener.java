/*
 * Listener interface whose circled method receives a CircledEvent and its indices.
 */
package viewer;

import java.util.EventListener;

public interface CircledListener extends EventListener {

    void circled(CircledEvent e);

}
