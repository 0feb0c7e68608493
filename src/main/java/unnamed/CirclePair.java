/*
 * Computes how two circles meet. computeIntersection classifies their relative position from the
 * distance between centres. The compute methods build, from the pair's radical line, a quadratic
 * in x whose roots are the x coordinates of the crossing points. Radical x, quadratic A, quadratic
 * C and the discriminant are cached behind flags after their first successful computation, so
 * later changes to the circles are not seen. The constructor raises circleB's centre y by 0.01
 * when both centres share y, because each division here is by the centres' y difference.
 */
package unnamed;

public class CirclePair{

	private static final String TAG = CirclePair.class.getSimpleName();
	
	public Circle circleA;
	public Circle circleB;
	
	private double centerDistance; // distance reale tra i centri dei 2 cerchi
	private double centerDistanceSquared; // distance tra i centri al quadrato dei 2 cerchi
	
	/**
	 * Result of computeIntersection: 0 separate, 1 one circle inside the other, 2 touching
	 * externally, 3 touching internally, 4 crossing at two points; it stays 0 until a computation
	 * runs.
	 */
	private int intersectionType;
	
	private boolean radicalXComputed;
	private boolean quadraticAComputed;
	private boolean quadraticBComputed;
	private boolean quadraticCComputed;
	private boolean discriminantComputed;
	private double radicalX;
	private double quadraticA;
	private double quadraticB;
	private double quadraticC;
	private double discriminant;
	
	public CirclePair(){}
	
	public CirclePair(Circle circleA, Circle circleB){
		
		radicalXComputed = false;
		quadraticAComputed = false;
		quadraticBComputed = false;
		quadraticCComputed = false;
		discriminantComputed = false;
		
		radicalX = 0;
		quadraticA = 0;
		quadraticB = 0;
		quadraticC = 0;
		discriminant = 0;
		
		// -1 marks the distance as not yet computed; the no-argument constructor leaves it at 0.
		centerDistance = -1;
		
		this.circleA = circleA;
		this.circleB = circleB;
		
		if(this.circleA != null && this.circleB != null){
			if(!this.circleA.isEmpty() && !this.circleB.isEmpty()){
				if(this.circleA.getCenter().get_y() == this.circleB.getCenter().get_y()){
					// uso questo metodo per evitare il problema della divisione per zero, che in certi, modifico di poco un centro
					this.circleB.getCenter().set_y(this.circleB.getCenter().get_y()+0.01);
				}
			}
		}
	}
	
	public double getCenterDistance(){
		return centerDistance;
	}
	
	public int getIntersectionType(){
		return intersectionType;
	}
	
	/**
	 * Subtracting the circle equations gives the radical line y = radicalX - x*(ax-bx)/(ay-by), so
	 * this is where it crosses x = 0. Example: A at (0,0) r 5, B at (0,6) r 5 give -36/-12 = 3.
	 */
	public double computeRadicalX(){
		
		if(!radicalXComputed){
			if(circleA != null && circleB != null){
				if(!circleA.isEmpty() && !circleB.isEmpty()){
					double x = circleB.getRadius()*circleB.getRadius()-circleA.getRadius()*circleA.getRadius()-circleB.getCenter().get_x()*circleB.getCenter().get_x()+circleA.getCenter().get_x()*circleA.getCenter().get_x()
							-circleB.getCenter().get_y()*circleB.getCenter().get_y()+circleA.getCenter().get_y()*circleA.getCenter().get_y();
					
					double y = 2*(circleA.getCenter().get_y()-circleB.getCenter().get_y());
					
					// With equal centre y the line never crosses x = 0; the value stays 0 and is
					// not cached, so a later call retries.
					if(y != 0){
						radicalX = x/y;
						radicalXComputed = true;
					}
				}
			}
		}
		
		return radicalX;
	}
	
	
	public double computeQuadraticA(){
		
		if(!quadraticAComputed){
			if(circleA != null && circleB != null){
				if(!circleA.isEmpty() && !circleB.isEmpty()){
					double x = circleA.getCenter().get_x()-circleB.getCenter().get_x();
					double y = circleA.getCenter().get_y()-circleB.getCenter().get_y();
					
					if(y != 0){
						// One plus the squared slope term; 1 in the example, where the slope is 0.
						quadraticA = 1+(x/y)*(x/y);
						quadraticAComputed = true;
					}
				}
			}
		}
		
		return quadraticA;
	}
	
	public double computeQuadraticB(){
		
		// This coefficient ignores its flag and is recomputed on every call; it reuses the cached
		// radicalX and gives 0 in the example.
		if(circleA != null && circleB != null){
			if(!circleA.isEmpty() && !circleB.isEmpty()){
				
				double a = computeRadicalX();
				double b = circleA.getCenter().get_x()-circleB.getCenter().get_x();
				double c = circleA.getCenter().get_y()-circleB.getCenter().get_y();
				
				if(c != 0){
					quadraticB = 2*circleA.getCenter().get_y()*(b/c)-2*a*(b/c)-2*circleA.getCenter().get_x();
					quadraticBComputed = true;
				}
			}
		}
		
		return quadraticB;
	}
	
	public double computeQuadraticC(){
		
		if(!quadraticCComputed){
			if(circleA != null && circleB != null){
				if(!circleA.isEmpty() && !circleB.isEmpty()){
					double a = computeRadicalX();
					double x = circleA.getCenter().get_x()*circleA.getCenter().get_x();
					double y = circleA.getCenter().get_y()*circleA.getCenter().get_y();
					double r = circleA.getRadius()*circleA.getRadius();
					
					// Constant term ax² + (radicalX-ay)² - r², giving -16 in the example; it is
					// cached even when radicalX was left at 0.
					quadraticC = x+y+a*a-r-a*(2*circleA.getCenter().get_y());
					quadraticCComputed = true;
				}
			}
		}
		
		return quadraticC;
	}
	
	public double computeDiscriminant(){
		
		if(!discriminantComputed){
			double a = computeQuadraticA();
			double b = computeQuadraticB();
			double c = computeQuadraticC();
			
			// An uncomputable quadratic A (0) leaves the cached value at 0; a negative b*b-4ac gives NaN from
			// sqrt and is cached.
			if(a!= 0){
				
				// Holds the square root of b²-4ac, so the crossings are at x = (-b ±
				// discriminant)/(2a): the example gives 8, x = ±4, points (±4, 3).
				discriminant = Math.sqrt(b*b-(4*a*c));
				discriminantComputed = true;
			}
		}
		return discriminant;
	}
	
	public void computeIntersection(){
		
		if(circleA != null && circleB != null){
			if(!circleA.isEmpty() && !circleB.isEmpty()){
				
				centerDistanceSquared = Math.pow(circleB.getCenter().get_x()-circleA.getCenter().get_x(),2)+Math.pow(circleB.getCenter().get_y()-circleA.getCenter().get_y(),2);
				centerDistance = Math.sqrt(Math.pow(circleB.getCenter().get_x()-circleA.getCenter().get_x(),2)+Math.pow(circleB.getCenter().get_y()-circleA.getCenter().get_y(),2));
				double radiusesSum = circleA.getRadius()+circleB.getRadius();
				double radiusesDiff = Math.abs(circleA.getRadius()-circleB.getRadius());
				
				// Cases are checked in order, and tangency needs exact double equality; in the
				// example the distance 6 lies between 0 and 10, giving 4.
				if(centerDistance > radiusesSum){ // No intersections, the circles are separate
					intersectionType = 0;
				}else if(centerDistance < radiusesDiff){ // No intersections, one circle is contained within the other
					intersectionType = 1;
				}else if(centerDistance == radiusesSum){ // One intersection, in other words the circles are tangents
					intersectionType = 2;
				}else{
					if(centerDistance == radiusesDiff){ // One intersection, in other words the circles are tangents
						intersectionType = 3;
					}
					if(centerDistance > radiusesDiff && centerDistance < radiusesSum){ //2 intersections, the circles intersect
						intersectionType = 4;
					}
				}
			}
		}
	}
}
