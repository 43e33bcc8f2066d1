/*
 * Base for location plugins: subclasses set up and start locating, then call saveLocation to keep
 * the place in shared preferences and send it to the server.
 */
package cn.calbefen.middleware;

import android.content.Context;

import cn.calbefen.common.service.OpenApiService;
import cn.calbefen.common.util.CalbefenSharePreferences;

public abstract class LocationService {
	
	public Context context;
	
	/**
	 * Read once at construction; null if built before platform init, making saveLocation do
	 * nothing.
	 */
	private CalbefenSharePreferences preference = CalbefenPlatform.getInstance().getPreferences();
	
	public abstract void init(Context ctx);
	
	public abstract void startLocation();

    public void saveLocation(String country ,String  province , String  city){
    	if(preference != null){
    		preference.put("country", country);
			preference.put("province", province);
			preference.put("city", city);
    		if(context != null){
        	   	OpenApiService.getInstance(context).saveLocation(country,province,city, null);
    		}
    	   	
    	}
    }
}
