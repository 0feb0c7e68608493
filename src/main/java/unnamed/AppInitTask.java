/*
 * Timer task that, when getContextOf returns a context for the held app, passes it with the shared
 * instance to extractDataBundlesOf.
 */
package unnamed;

import com.renvotia.pisapplication.PISAppClass;

import java.util.TimerTask;

public class AppInitTask extends TimerTask {

	final PISAppClass app;
	
	public AppInitTask(PISAppClass app)
	{
		this.app = app;
	}
	
	@Override
	public void run()
	{
		if (PISAppClass.getContextOf(this.app) != null)
		{
			PISAppClass.extractDataBundlesOf(PISAppClass.getSharedInstance(), PISAppClass.getContextOf(this.app));
		}
	}


}
