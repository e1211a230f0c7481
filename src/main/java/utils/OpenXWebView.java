package utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Open X banner controller
 * 
 * 
 * 
 */
public class OpenXWebView extends WebViewClient {
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean ret=false;
		// Links outside the ad delivery host open in an external activity only; returning true
		// keeps the WebView from loading them too.
		if (!url.contains("ads.banner.example/www/delivery")) {
			Uri uri = Uri.parse(url);
			view.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, uri));
			ret = true;
		} else
			ret = super.shouldOverrideUrlLoading(view, url);
		return ret;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		// Loading the built HTML gives a base of about:blank, so this check stops the load from
		// repeating on every finished page.
		if (!url.contains("about")) {
			String code = "<head>"
					+ "  <title></title></head>"
					+ "<body style=\"padding:0px; margin:0px;\">";
			code += "<noscript><a href='http://ads.banner.example/www/delivery/ck.php?n=a382be50&amp;cb=INSERT_RANDOM_NUMBER_HERE' target='_blank'><img src='http://ads.banner.example/www/delivery/avw.php?zoneid=64&amp;cb=INSERT_RANDOM_NUMBER_HERE&amp;n=a382be50' border='0' alt='' /></a></noscript></body></html>";
			view.loadDataWithBaseURL(null, code, "text/html", "utf8", null);
		}
	}
}
