/*
 * Base activity for screens such as Help and MainMenu, which get both options-menu items by
 * extending it.
 */
package com.prilaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrevan.prilaro.R;

/**
 * Base screen that owns the options menu: Help opens the help screen, About shows the about
 * dialog.
 */
public class Main extends Activity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.optionsmenu, menu);
		// Returning true is what makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.help_menu_item:
			startActivity(new Intent(this, Help.class));
			return true;
		case R.id.about_us_menu_item:
			new AlertDialog.Builder(this)
					.setTitle(R.string.menu_item_about_us)
					.setMessage(R.string.menu_dialog_about_us_msg)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			return true;
		}
		// Any other item id falls through to Activity's own handling.
		return super.onOptionsItemSelected(item);
	}
}
