package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Singleton that derives the heading from accelerometer and magnetometer readings and counts steps
 * by peak detection when no step sensor is used.
 */
public class CompassSensor implements SensorEventListener{

	private static CompassSensor INSTANCE = new CompassSensor();
	public static String CLASS_NAME = CompassSensor.class.getName();

	//variables used to check motion
	private Sensor accelerometer;
	private Sensor magnetometer;
	private Sensor stepCounterSensor; 
	private float lastValue;
	private float lastDelta;
	private float lastSign;
	private final float stepThreshold;
	private final float minPeakDelta;
	private float peakValues[];
	private int lastPeakIndex;
	private float accelValues[] = new float[3];
	private float magneticValues[] = new float[3];
	private boolean hasAccelValues = false;
	private boolean hasMagneticValues = false;
	private float[] rotationMatrix = new float[9];
	private float[] orientationAngles = new float[3];
	private float previousAzimuth;
	private float previousPitch;
	private float azimuth;
	public int stepCount = 0;
	private Context context = null;
	private SensorManager sensorManager = null;

	/**
	 * Costruttore
	 */
	private CompassSensor(){

		// Tuned constants: the signal is 240 minus 4/3 of the axis sum, and a peak-to-peak change
		// of at most 1.97 is ignored.
		this.stepThreshold = 240f;
		this.minPeakDelta = 1.97f;
		peakValues = new float[2];
		lastPeakIndex = -1;
		
		azimuth = Float.NaN;
		previousAzimuth = Float.NaN;
		previousPitch = Float.NaN;
		
		accelValues = new float[3];
		magneticValues = new float[3];
		hasAccelValues = false;
		hasMagneticValues = false;
		rotationMatrix = new float[9];
		orientationAngles = new float[3];	
	}

	public static CompassSensor getInstance(){

		return INSTANCE;
	}
	
	/**
	 * Inizializzo i sensori per il rilevamento dello step e l'orientamento geografico
	 */
	private void initSensors(){

		if(context != null){

			PackageManager pm = context.getPackageManager();

			sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

			// controllo che sonza supportata la feature di conteggio passi, aggiunta in KITKAT
			if(!pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)){
				// The step detector is fetched only when the device lacks the step counter
				// feature; otherwise the field stays null and accelerometer peaks count the steps.
				stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
			}else{
				stepCounterSensor = null;
			}
		}
	}
	/**
	 * Inizializza collegato al contesto principale.
	 */
	public void initialize(Context context) {

		this.context = context;
		this.initSensors();
	}

	/**
	 * Rileva il passo dal sensore accelerometrico
	 * @param values
	 * @returns true se e' stato rilevato un passo, false altrimenti
	 */
	public boolean detectStep(float[] values) {

		boolean result = false;

		// Uses the signed sum of axes rather than the vector length.
		float magnitude = stepThreshold-(4*(values[0]+values[1]+values[2])/3);
		
		// calculate the change of the input vector magnitude
		float delta = magnitude - lastValue;

		// determine the trend of the magnitude (increases or decreases)
		float sign = (delta > 0 ? 1 : (delta < 0 ? -1 : 0));

		// if the trend has changed, a peak has been detected
		if (sign == -lastSign) {
			int peakIdx;
			if(sign > 0) peakIdx = 0; 
			else peakIdx = 1;
			peakValues[peakIdx] = lastValue; // last peak, in realta' e' l'inizio di un nuovo passo

			delta = Math.abs(peakValues[peakIdx] - peakValues[1 - peakIdx]);

			// check if the peak-to-peak difference is big enough
			if (delta > minPeakDelta) {

				// check if the peak is suitable for a step
				boolean validStepHeight = delta > lastDelta * 2 / 3;
				// Both ratios compare with the previous peak-to-peak change, so a step needs a
				// swing similar in size to the last one.
				boolean timeExpired = lastDelta > delta / 3;
				// Steps count only when the peak type alternates from the last counted one.
				boolean changed = lastPeakIndex != 1 - peakIdx;
				if (validStepHeight && timeExpired && changed) {

					// register a step
					stepCount++; 
					lastPeakIndex = peakIdx;

					result = true;
				} else {
					lastPeakIndex = -1;
				}
			}
			lastDelta = delta;
		}
		lastSign = sign; // update previous sign
		lastValue = magnitude; // update previous graph value

		return result;

	}
	
	/**
	 * Inizio l'ascolto dei sensori per trovare la direzione geografica
	 */
	public void startListening() {
		
		if(sensorManager != null){
			
			// Without this, detectStep and the azimuth would never update.
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
			if(stepCounterSensor != null){
				sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}
	
	/**
	 * Smette l'ascolto dei sensori per trovare la direzione geografica
	 */
	public void stopListening() {
		
		if(sensorManager != null){
			sensorManager.unregisterListener(this);
		}
	}
		
	public String getAzimuthString(){
		
		String azimuthString = "";
		
		if(!Float.isNaN(azimuth) && !Float.isInfinite(azimuth)) azimuthString = String.valueOf(azimuth);
		
		return azimuthString;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
		// hook - SensorEventListener implementation
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// Copying is needed because the framework may reuse the array in event.values.
		if (event.sensor == accelerometer) {
			
			System.arraycopy(event.values, 0, accelValues, 0, event.values.length);
			hasAccelValues = true;
			
			if(stepCounterSensor == null){
				
				detectStep(event.values);
			}
		}

		if (event.sensor == magnetometer) {
			
			System.arraycopy(event.values, 0, magneticValues, 0, event.values.length);
			hasMagneticValues = true;
		}
		
		if(stepCounterSensor != null){		
			if(event.sensor == stepCounterSensor){
				// each step detector event reports one step
				stepCount++;
			}
		}
		
		if(hasAccelValues && hasMagneticValues){
			
			SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues);
			SensorManager.getOrientation(rotationMatrix, orientationAngles);
			// Normalized to 0..360 and then negated, so the result lies roughly between -360.35
			// and -0.35.
			azimuth = -((float)(Math.toDegrees(orientationAngles[0]) + 360) % 360) - 0.35f;
		}
	}
}
