package custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

/**
 * One departure row inflated from the nextbus_result layout and filled by walking its child views
 * by index.
 */
public class CustomNextBusView extends LinearLayout {
	
	/*	Constructor of the class. 
	 * 
	 *	Creates new object of the class CustomNextBusView.
	 * 	
	 * 	@param context - object of type Context
	 * 	@param nextbus - text describing the next departure
	 *  @param number - position of the row in the list
	 */

	public CustomNextBusView(Context context, String nextbus, int number) {
		super(context);
		//Create the layout and the graphical component of the custom view
		LayoutInflater i = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into this view makes the layout root child 0, which every getChildAt path
		// below starts from.
		i.inflate(R.layout.nextbus_result, this);
		//set up the data
		String separator="\u0410\u0432\u0442\u043e\u0431\u0443\u0441 \u0431\u0440\u043e\u0458";
		// The text before the separator is the departure time and the text after it is the line;
		// the code expects the separator to be present.
		String[] x=nextbus.split(separator);
		x[0]=x[0].trim();
		// For example, "7:05" becomes "7:05  ", so it takes up the same six characters as a time
		// like "17:05 ".
		if(x[0].length()==4)//pad four-character times with two spaces
			x[0]=x[0]+"  ";
		// These index paths must match the nesting in nextbus_result; reordering views in that
		// layout breaks the casts.
		TextView bus_title=(TextView) ((RelativeLayout)((LinearLayout)((LinearLayout)((LinearLayout)this.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(0);
		LinearLayout LL=(LinearLayout)((LinearLayout)((LinearLayout)this.getChildAt(0)).getChildAt(1)).getChildAt(1);
		TextView bus_time=(TextView) LL.getChildAt(0);
		bus_time.setText(x[0]);
		TextView bus_detail=(TextView)((RelativeLayout)((LinearLayout)((LinearLayout)((LinearLayout)this.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0)).getChildAt(1);
		// For example, "5-Centar" puts "5" in the title and "Centar" in the smaller detail line;
		// with no dash the detail view is removed.
		if(x[1].contains("-")){
			bus_title.setText(x[1].split("-")[0]);
			bus_detail.setText(x[1].split("-")[1]);
			bus_detail.setTextSize(10);
		}else{
			bus_title.setText(x[1]);
			bus_detail.setVisibility(GONE);
		}
		
		//odd and even color scheme
		if(number%2==0){
			LinearLayout tempLayout=(LinearLayout)((LinearLayout)this.getChildAt(0)).getChildAt(1);
			tempLayout.setBackgroundColor(Color.parseColor("#DDDDDD"));
		}
	}
}
