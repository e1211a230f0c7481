package dataModel;

import com.google.android.maps.GeoPoint;

/**
 * Map point built from a station, with both names set to the station name.
 */
public class MyGeoPoint extends GeoPoint {

	private String name1=null;
	private String name2=null;
	
	public MyGeoPoint(Station s) {
		
		// GeoPoint takes microdegrees, so 41.99 becomes 41990000; the cast cuts off any fraction.
		super((int)(s.getX()*1E6),(int)(s.getY()*1E6));
		name1=s.getName();
		name2=s.getName();
	}

	public String getName1()
	{
		return name1;
	}
	
	public String getName2()
	{
		return this.name2;
	}
	
}
