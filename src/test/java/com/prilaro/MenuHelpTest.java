/*
 * Tests of Main's options menu as MainMenu inherits it, of the banner's link routing and of Help's
 * topic spinner. Robolectric shadows click menu items and capture the next started intent or the
 * latest dialog instead of really opening them.
 */
package com.prilaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelrevan.prilaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuHelpTest {

	@Test
	public void helpItemOpensHelpAndTopicShowsItsTitleTextAndIcon() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// clickMenuItem goes through onOptionsItemSelected. The Help intent is only recorded, so
		// Help is then built from it.
		shadowOf(menu).clickMenuItem(R.id.help_menu_item);
		Intent toHelp = shadowOf(menu).getNextStartedActivity();
		assertEquals(Help.class.getName(), toHelp.getComponent().getClassName());

		Help help = Robolectric.buildActivity(Help.class, toHelp).setup().get();
		((Spinner) help.findViewById(R.id.spinnerHelp)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(help.getString(R.string.next_bus_help_title), ((TextView) help.findViewById(R.id.HelpTitle)).getText().toString());
		assertEquals(help.getString(R.string.next_bus_help), ((TextView) help.findViewById(R.id.HelpText)).getText().toString());
		ImageView icon = (ImageView) help.findViewById(R.id.HelpItemIcon);
		// getCreatedFromResId tells which drawable resource was set on the icon.
		assertEquals(R.drawable.arrow_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aboutItemShowsTheAboutMessage() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.about_us_menu_item);
		assertEquals(menu.getString(R.string.menu_dialog_about_us_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void bannerOpensOutsideLinksInAViewerAndKeepsAdLinks() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		WebView advert = (WebView) menu.findViewById(R.id.advert);
		WebViewClient client = shadowOf(advert).getWebViewClient();

		client.shouldOverrideUrlLoading(advert, "http://ads.banner.example/www/delivery/ck.php?n=a382be50");
		// An ad-host link starts no activity.
		assertNull(shadowOf(menu).getNextStartedActivity());

		client.shouldOverrideUrlLoading(advert, "http://shop.example/offer");
		// A link to another host is sent out as ACTION_VIEW with the URL as data.
		Intent viewer = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://shop.example/offer", viewer.getDataString());
	}
}
