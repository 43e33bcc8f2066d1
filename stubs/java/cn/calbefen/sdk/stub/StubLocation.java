/*
 * Stand-in for a location SDK (LocationService), named in assets/calbefen_plugin_config.xml: it
 * reports the place its properties give through saveLocation.
 */
package cn.calbefen.sdk.stub;

import android.content.Context;

import cn.calbefen.middleware.LocationService;

public class StubLocation extends LocationService {

	private String country;

	private String province;

	private String city;

	@Override
	public void init(Context ctx) {
		context = ctx;
	}

	@Override
	public void startLocation() {
		saveLocation(country, province, city);
	}
}
