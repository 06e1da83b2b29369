/*
 * Shows one stored entry in full. A background task looks up the row whose ID matches the static
 * ID in the local RENLELIX table and turns its HTML headline and body into styled text. The main
 * thread then puts that text into the two text views. Once the text is shown, it loads the row's
 * image when a network is active and starts UpdateSingleDetail for that id. The fields h, s and
 * image_url carry the row from the worker thread to onPostExecute, while a banner ad loads and an
 * interstitial is prepared whose closing finishes the screen.
 */
package com.renlelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.renlelix.data.Data;
import com.renlelix.global.JSONParser;
import com.renlelix.srvc.UpdateSingleDetail;
import com.renlelix.ws.FetchSingleDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ReadDetail extends Activity {

	TextView tv1, tv2;
	/**
	 * Static, so it is shared by all instances and must hold the wanted row id before onCreate
	 * starts the loader; updateContent also parses it as a long.
	 */
	public static String ID = "";
	String image_url = "";
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, CharSequence>> productsList;
	/**
	 * Rendered headline and body; they stay empty when no row matches, so the views then show
	 * blank text.
	 */
	CharSequence h = "", s = "";
	private ProgressDialog pDialog;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_detail);

		tv1 = (TextView) findViewById(R.id.headline);
		tv2 = (TextView) findViewById(R.id.detailRead);

		productsList = new ArrayList<HashMap<String, CharSequence>>();
		// The lookup runs off the main thread; the ads are requested right after without waiting
		// for it.
		new LoadAllProducts().execute();
		showAd();
		showFS();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.share) {
			share();
		}
		return super.onOptionsItemSelected(item);
	}

	public void share() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String get = "To read more jokes download Renlelix from : https://play.google.com/store/apps/details?id=com.renlelix";
		// The fixed suffix is appended directly after the body with no separator, and the headline
		// becomes the subject.
		String shareBody = tv2.getText().toString() + get;
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, tv1.getText().toString());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	class LoadAllProducts extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ReadDetail.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			SQLiteOpenHelper helper = Data.getConnection(ReadDetail.this);
			SQLiteDatabase db = helper.getReadableDatabase();
			String headline, summary, imagelink, name;

			String query = "SELECT HEADLINE,  PAGE_CONTENT,  IMAGE_LINK,  POST_BY  FROM RENLELIX WHERE ID = ?";
			// The id is bound as a query parameter rather than concatenated into the SQL.
			Cursor cursor = db.rawQuery(query, new String[] { ID });

			if (cursor != null) {
				// moveToFirst is false when no row has this ID; h, s and image_url then keep their
				// previous values.
				if (cursor.moveToFirst()) {
					headline = cursor.getString(0);
					summary = cursor.getString(1);
					imagelink = cursor.getString(2);
					name = cursor.getString(3);

					h = Html.fromHtml(headline);
					s = Html.fromHtml(summary);

					image_url = imagelink;
					Log.d("Summary", summary);

				}
				if (cursor != null) {
					cursor.close();
				}

				// The database from Data.getConnection is closed here after the lookup.
				if (db.isOpen()) {
					db.close();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();
			// updating UI
			runOnUiThread(new Runnable() {
				public void run() {
					tv1.setText(h);
					tv2.setText(s);
					tv2.setMovementMethod(new ScrollingMovementMethod());
					// Both run after the text is set, so they see the image_url and ID of the
					// finished lookup.
					loadImage();
					updateContent();
				}
			});
		}
	}

	private void showAd() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.VISIBLE);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
	}

	private void showFS() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				// Dismissing the interstitial ends this activity and returns to the previous
				// screen.
				closeMe();
			}
		});

		loadInterstitial();
	}

	private void loadInterstitial() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
	}

	private void closeMe() {
		this.finish();
	}

	private void updateContent() {
		if (NetWorkAvailable()) {
			// The id reaches the service only through this static field, because the intent
			// carries no extras. An empty or non-numeric ID makes parseLong throw
			// NumberFormatException.
			FetchSingleDetail.NewsID = Long.parseLong(ID);
			Intent i = new Intent(this, UpdateSingleDetail.class);
			startService(i);
		}
	}

	private void loadImage() {
		// Without an active network the image view is left as the layout made it. With one, an
		// empty link hides the view, and any other link loads through Picasso with no_image shown
		// while loading and on error.
		if (NetWorkAvailable()) {
			ImageView image = (ImageView) findViewById(R.id.image);

			if (!image_url.isEmpty()) {
				Picasso.with(this).load(image_url)
						.placeholder(R.drawable.no_image).error(R.drawable.no_image)
						.into(image);
			} else {
				findViewById(R.id.image).setVisibility(View.GONE);
			}
		}
	}

	public boolean NetWorkAvailable() {
		ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = CM.getActiveNetworkInfo();
		// Only checks that some active network exists, not that it is connected; null means there
		// is none.
		if (activeNetwork == null)
			return false;
		else
			return true;
	}

}
