/*
 * Settings screen that shows the ring and location keywords, the chosen friend and the lock-app
 * option from the shared AppSettings. Edits are made in child activities started for a result:
 * request code 1 for the ring keyword, 2 for the location keyword and 3 for the contact.
 * onActivityResult writes the returned extra into AppSettings and calls refreshViews, so the
 * screen always mirrors the stored values. On the first run, the help screen opens on top.
 */
package com.alridor.lostdroidfinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.alridor.lostdroidfinder.device.AppSettings;

public class MainActivity extends Activity {
	AppSettings settings;
	private TextView keywordView;
	private TextView panicHintView;
	private TextView locationKeywordView;
	private TextView predatorHintView;
	private TextView phoneView;
	private CheckBox lockAppCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		this.settings = AppSettings.getInstance(this);

		// Post a friend number update
		new Handler().post(new PhoneNumberUpdater(this));
		
		//This is the first run of the app - show the help activity
		if (this.settings.isFirstRun()) {
			// Marked done before HelpActivity starts, so help opens automatically only on the
			// first run.
			this.settings.markFirstRunDone();
			this.startActivity(new Intent(this, HelpActivity.class));
		}

		this.keywordView = (TextView) findViewById(R.id.et_panic_kw);
		this.panicHintView = (TextView) findViewById(R.id.hint_panic);
		this.locationKeywordView = (TextView) findViewById(R.id.et_location_kw);
		this.predatorHintView = (TextView) findViewById(R.id.hint_predator);
		this.phoneView = (TextView) findViewById(R.id.et_phone);
		this.lockAppCheck = (CheckBox) findViewById(R.id.lock_app);
		
		// Must run after every findViewById above, because refreshViews writes into all of these
		// views.
		this.refreshViews();
	}

	private void refreshViews() {
		this.keywordView.setText(this.settings.getRingKeyword());
		this.locationKeywordView.setText(this.settings.getLocationKeyword());
		// Without a saved friend, the phone field keeps its layout text. With one, it reads like
		// "Name (123)".
		if (this.settings.hasFriend()) {
			this.phoneView.setText(String.format("%s (%s)", this.settings.getFriendName(), this.settings.getFriendPhone()));
		}
		this.lockAppCheck.setChecked(this.settings.isLockApp());
		
		// The current keyword is inserted into the hint string, and the result is parsed as HTML
		// so any markup in the resource renders.
		this.panicHintView.setText(Html.fromHtml(this.getString(R.string.main_hint_panic, this.settings.getRingKeyword())));
		this.predatorHintView.setText(Html.fromHtml(this.getString(R.string.main_hint_predator, this.settings.getLocationKeyword())));
	}

	public void myClickHandler(View target) {
		switch (target.getId()) {
			case R.id.et_panic_kw:
				// The request codes 1, 2 and 3 here must match the cases in onActivityResult.
				this.startActivityForResult(new Intent(this, TextEntryActivity.class), 1);
				break;

			case R.id.et_location_kw:
				this.startActivityForResult(new Intent(this, TextEntryActivity.class), 2);
				break;

			case R.id.et_phone:
				this.startActivityForResult(new Intent(this, ContactListActivity.class), 3);
				break;

			case R.id.lock_app:
				// When lock-app is checked, give the user a hint about the effect with a popup dialog
				if (this.lockAppCheck.isChecked()) {
					try {
						AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
						alertbox.setMessage(R.string.main_attention_lock);
						alertbox.setNeutralButton(R.string.main_btn_ok, null);
						alertbox.show();
					} catch (final Exception e) {
						//Ignore any exceptions
					}
				}
				// Saves the checkbox state whether it was checked or cleared.
				this.settings.setLockApp(this.lockAppCheck.isChecked());
				this.refreshViews();
				break;

			case R.id.share:
				FlurryAgent.onEvent("Share btn clicked");
				String shareTitle = this.getString(R.string.share_title);
				String shareBody = this.getString(R.string.share_body);
				String shareCaption = this.getString(R.string.main_btn_share);

				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, shareBody);
				intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				intent.setType("text/plain");
				startActivity(Intent.createChooser(intent, shareCaption));
				break;

			case R.id.help:
				this.startActivity(new Intent(this, HelpActivity.class));
				break;

			case R.id.more:
				FlurryAgent.onEvent("Disvocer btn clicked and market opened");
				final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=si.simplabs.diet2go"));
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// If no installed activity can handle the market URI, the click does nothing
				// instead of startActivity throwing ActivityNotFoundException.
				final boolean isIntentSafe = 
						!this.getPackageManager().queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
				if (isIntentSafe) {
					startActivity(marketIntent);
				}
				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing and skip the refresh. An OK result is
		// expected to carry extras, because getExtras is used without a null check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2:
					this.settings.setLocationKeyword(data.getExtras().getString("com.alridor.lostdroidfinder.EXTRA_KEYWORD"));
					break;

				case 1:
					this.settings.setRingKeyword(data.getExtras().getString("com.alridor.lostdroidfinder.EXTRA_KEYWORD"));
					break;

				case 3:
					// Both the phone and the name come from the extras that ContactClickListener
					// puts into its result.
					this.settings.setFriendPhone(data.getExtras().getString("com.alridor.lostdroidfinder.EXTRA_CONTACT_PHONE"));
					this.settings.setFriendName(data.getExtras().getString("com.alridor.lostdroidfinder.EXTRA_CONTACT_NAME"));
					break;
			}
			this.refreshViews();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
