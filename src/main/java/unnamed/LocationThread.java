/*
 * Thread with its own Looper, so location updates can be delivered to it; it schedules a
 * LocationRegistrar after 2000 ms and then loops.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

class LocationThread extends Thread{

	final LocationTracker owner;	
	
	
	LocationThread(LocationTracker owner){
		
		this.owner = owner;
	}
	
	@Override
	public void run(){
		
		Looper.prepare();
       
        final Handler handler = new Handler();

        handler.postDelayed(new LocationRegistrar(this, handler), 2000);
        Looper.loop();
	}
	
}
