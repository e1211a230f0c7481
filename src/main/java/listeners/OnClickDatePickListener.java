/*
 * Opens a date dialog seeded from a DatePicker that the listener holds. When the user confirms,
 * the chosen date is written back to that picker and to three buttons that show the day, the month
 * abbreviation and the year. The TextView receives the zero-based month number alongside the
 * abbreviation on the button.
 */
package listeners;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

public class OnClickDatePickListener implements View.OnClickListener{
	private Context context;
	private Button dayButton, monthButton, yearButton;
	private DatePicker date;
	private TextView tv;

	public OnClickDatePickListener(Context context, Button day, Button month,
			Button year, DatePicker date, TextView monthIntView) {
		this.context = context;
		this.dayButton = day;
		this.monthButton = month;
		this.yearButton = year;
		this.date = date;
		this.tv = monthIntView;
	}

	public void onClick(View v) {
		DatePickerDialog dateDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {  

			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {  
				// Copies the dialog's date into the stored picker. That picker also supplies the
				// initial date of the next dialog, so the choice carries over.
				date.init(view.getYear(), view.getMonth(), view.getDayOfMonth(), null);
				// The day is padded to two digits: 7 shows as "07" and 15 as "15".
				if(dayOfMonth < 10)
					dayButton.setText("0"+String.valueOf(dayOfMonth));
				else
					dayButton.setText(String.valueOf(dayOfMonth));
				
				String month = "";
				// monthOfYear is zero-based, as in DatePicker, so 0 gives "Jan" with tv "0" and 11
				// gives "Dec" with tv "11". A value outside 0 to 11 would leave the button empty
				// and tv unchanged.
				switch(monthOfYear) {  
				case 0: month = "Jan"; tv.setText("0"); break; 
				case 1: month = "Feb"; tv.setText("1"); break; 
				case 2: month = "Mar"; tv.setText("2"); break; 
				case 3: month = "Apr"; tv.setText("3"); break; 
				case 4: month = "May"; tv.setText("4"); break; 
				case 5: month = "Jun"; tv.setText("5"); break; 
				case 6: month = "Jul"; tv.setText("6"); break; 
				case 7: month = "Aug"; tv.setText("7"); break; 
				case 8: month = "Sep"; tv.setText("8"); break; 
				case 9: month = "Oct"; tv.setText("9"); break; 
				case 10: month = "Nov"; tv.setText("10"); break; 
				case 11: month = "Dec"; tv.setText("11"); break; 
				} 
				monthButton.setText(month); 
				yearButton.setText(String.valueOf(year));
			} 
		},date.getYear(), date.getMonth(), date.getDayOfMonth());
		dateDialog.show();
	}  
}
