package unnamed;

/**
 * One-dimensional Kalman filter with a constant measurement error; there is no process noise, so
 * the gain shrinks with every update.
 */
public class KalmanFilter {

	private double err;
	private double r;
	private double k;
	private double x; // media iniziale

	public KalmanFilter(double initialValue, double est_e, double mea_e) {
		
		err = est_e;
		r = mea_e;
		x = initialValue;
		k = Double.NaN;
	}
	
	private double computeGain() {
		
		double gain = Double.NaN;
		
		if(!Double.isNaN(err) && !Double.isInfinite(err) && !Double.isNaN(r) && !Double.isInfinite(r)){
			
			// e.g. err=2, r=2 gives gain 0.5; the next err is 1, giving gain 1/3.
			gain = err/(err+r);
		}
		
		return gain;
	}
	
	public double update(double measurement) {
		
		double x_temp = Double.NaN;
		
		k = computeGain();
				
		if(!Double.isNaN(measurement) && !Double.isInfinite(measurement) && !Double.isNaN(x) && !Double.isInfinite(x) && !Double.isNaN(k) && !Double.isInfinite(k)){
				
			x_temp = x + (measurement - x) * k; // filtro di Kalman su un dato x
			x = x_temp; // aggiorno x col nuovo valore
			err = (1.0 - k) * err; // media quadradica delle differenze
		}
		
		// NaN when an input is not finite; the state is then left unchanged.
		return x_temp;
	}
}
