/*
 * Event that hands an int array of indices from its source to CircledListener.circled; getIndices
 * returns the array the constructor stored.
 */
package viewer;

import java.util.EventObject;

public class CircledEvent extends EventObject {

    public static int version = 200401;
    public static String copyright = "copyright, 2004, Example Research Institute";

    protected int[] indices;

    public CircledEvent(Object source, int[] indices) {
	super(source);
	this.indices = indices;
    }

    public int[] getIndices () {
	return this.indices;
    }

}
