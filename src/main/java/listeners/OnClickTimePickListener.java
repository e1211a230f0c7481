/*
 * Opens a 24-hour time dialog that starts from the hour and minute shown on two buttons. The
 * chosen time is then stored in a TimePicker and written back to the buttons as two-digit text.
 */
package listeners;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

public class OnClickTimePickListener implements View.OnClickListener{
	private Context context;
	private Button hourButton, minuteButton;
	private TimePicker tp;
	
	public OnClickTimePickListener(Context context, Button hour, Button minute, TimePicker tp) {
		this.context = context;
		this.hourButton = hour;
		this.minuteButton = minute;
		this.tp = tp;
	}

	public void onClick(View v) {
		TimePickerDialog timeDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener(){
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				tp.setCurrentHour(hourOfDay);
				tp.setCurrentMinute(minute);
				// Padding keeps both buttons at two digits; for example, 9:05 shows as "09" and
				// "05".
				if(hourOfDay < 10)
					hourButton.setText("0"+String.valueOf(hourOfDay));
				else
					hourButton.setText(String.valueOf(hourOfDay));
				if(minute < 10)
					minuteButton.setText("0"+String.valueOf(minute));
				else
					minuteButton.setText(String.valueOf(minute));		
			}
		}, Integer.parseInt(hourButton.getText().toString()), Integer.parseInt(minuteButton.getText().toString()), true);
		timeDialog.show();
	}
}
