/*
 * Turns an inner Alpha into a sawtooth that can be reversed: the output is scalar plus a sign (+1
 * or -1) times the inner value, folded back into 0..1. Timing calls go to the inner Alpha, not to
 * the inherited Alpha state.
 */
package viewer;

import javax.media.j3d.Alpha;

public class ControlAlpha extends Alpha {

    Alpha alpha = new Alpha() ;//this guy does the work
    private float sign ;//sign for value that will be calculated
    private float scalar = 0f ;

    public void flip () {
	//need to make sure the value is scaled and will stay continuous
	float n_scalar = this.scalar ;
	// Setting scalar to 2v minus the old scalar keeps the output at v after the sign change; e.g.
	// v 0.3 with scalar 0 gives scalar 0.6, and 0.6 - 0.3 = 0.3.
	this.scalar = (2f * this.value()) - n_scalar ;
	this.sign *= -1f ;
    }

    /**
     * Shifts scalar by the gap to the target, so the next output equals scalar_amount.
     */
    public void scale (float scalar_amount) {
	//need to make sure the value is scaled and will stay continuous
	this.scalar += scalar_amount - this.value() ;
    }

    public boolean isFlipped () {
	return this.sign == -1f ;
    }

    public ControlAlpha () {
	super();
	this.sign = 1f ;	
    }

    public float value () {//sawtooth wave
	// Folds by 1 only once, and moves scalar by the same amount so later reads continue from the
	// folded level.
	float val = this.scalar + (this.sign * this.alpha.value()) ;
	if (val < 0f) {
	    val += 1f ;
	    this.scalar += 1f ;
	} else if (val > 1f) {
	    val -= 1f ;
	    this.scalar -= 1f ;
	}
	return val ;
    }

    public float value (long curTime) {//sawtooth wave
	// Folds the same way as value() but never changes scalar.
	float val = this.scalar + (this.sign * this.alpha.value(curTime)) ;
	if (val < 0f) {
	    val += 1f ;
	} else if (val > 1f) {
	    val -= 1f ;
	}
	return val ;
    }

    public void pause () {
	this.alpha.pause() ;
    }

    public void resume () {
	this.alpha.resume() ;
    }

    public void setMode (int m) {
	this.alpha.setMode(m) ;
    }

    public void setIncreasingAlphaDuration (long d) {
	this.alpha.setIncreasingAlphaDuration(d) ;
    }

    public void setDecreasingAlphaDuration (long d) {
	this.alpha.setDecreasingAlphaDuration(d) ;
    }

}
