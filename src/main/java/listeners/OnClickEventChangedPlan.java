/*
 * Steps through the plans held in a BusPlans object, forwards or backwards depending on the flag
 * fixed at construction. The plan it reaches has its trips shown in the list, with a "plan number"
 * label built from the BusPlans counter.
 */
package listeners;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import custom.CustomPlannerAdapter;

import dataModel.BusPlans;
import dataModel.Plan;

public class OnClickEventChangedPlan implements View.OnClickListener {
	BusPlans bp;
	TextView text;
	ListView list;
	boolean next;
	Activity context;
	
	public OnClickEventChangedPlan(Activity context, BusPlans bp, TextView text, ListView list, boolean next){
		this.bp = bp;
		this.text = text;
		this.list = list;
		this.next = next;
		this.context = context;
		// The label font is reset to normal weight as soon as the listener is created, before any
		// click.
		this.text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
	}
	
	public void onClick(View v) {
		if(next){
			// next() or previous() moves the BusPlans position before getCounter is read, so the
			// label number matches the plan now shown.
			Plan temp = bp.next();
			text.setText(context.getResources().getText(R.string.planNumber) + " " + bp.getCounter());
			CustomPlannerAdapter adapter = new CustomPlannerAdapter(context, temp.getTrips());
			list.setAdapter(adapter);
		}
		else{
			Plan temp = bp.previous();
			text.setText(context.getResources().getText(R.string.planNumber) + " " + bp.getCounter());
			CustomPlannerAdapter adapter = new CustomPlannerAdapter(context, temp.getTrips());
			list.setAdapter(adapter);
		}
	}
}
