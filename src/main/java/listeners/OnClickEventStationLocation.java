/*
 * Opens the StationLocationMap activity for one station, passing the station id fixed at
 * construction under the "stanica" extra.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prilaro.StationLocationMap;

public class OnClickEventStationLocation implements View.OnClickListener{
	
	private int station = -1;
	private Context context;
	
	public OnClickEventStationLocation(int station, Context context) {
		this.station = station;
		this.context = context;
	}

	public void onClick(View v) {
		Intent mapa = new Intent(context, StationLocationMap.class);
		mapa.putExtra("stanica", station);
		context.startActivity(mapa);
	}

}
