package dataModel;

import com.google.android.maps.GeoPoint;

/**
 * Map point built from a station, with its title and snippet both set to the station name.
 */
public class MyGeoPoint extends GeoPoint {

	private String title=null;
	private String snippet=null;
	
	public MyGeoPoint(Station s) {
		
		// GeoPoint takes microdegrees, so 41.99 becomes 41990000; the cast cuts off any fraction.
		super((int)(s.getX()*1E6),(int)(s.getY()*1E6));
		title=s.getName();
		snippet=s.getName();
	}

	public String getTitle()
	{
		return title;
	}
	
	public String getSnippet()
	{
		return this.snippet;
	}
	
}
