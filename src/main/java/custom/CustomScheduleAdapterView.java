/*
 * Builds one schedule row in code: a horizontal row padded 12 pixels top and bottom, holding a
 * centered vertical panel with a single size-15 dark grey text.
 */
package custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

public class CustomScheduleAdapterView extends LinearLayout {

	/* 
	 * @param context - context of the application
	 * @param departure - departure time which needs to be displayed
	 */
	public CustomScheduleAdapterView(Context context, String departure) {
		super(context);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setPadding(0, 12, 0, 12);
				
		LayoutParams Params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		Params.setMargins(6, 0, 6, 0);
		
		LayoutParams Params1 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout PanelV = new LinearLayout(context);
		PanelV.setOrientation(LinearLayout.VERTICAL);
		PanelV.setGravity(Gravity.CENTER);

		TextView textName = new TextView(context);
		textName.setTextColor(Color.parseColor("#333333"));
		textName.setTextSize(15);
		textName.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		
		String time = context.getText(R.string.time).toString(); 
		// The text joins two spaces, the localized R.string.time label and the departure with no
		// separator, so any spacing between label and time must come from the resource or from the
		// departure string.
		textName.setText("  " + time + departure);
		
		PanelV.addView(textName);

		this.addView(PanelV, Params1);
	}
}
