package com.alridor.lostdroidfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.alridor.lostdroidfinder.device.AppSettings;

/**
 * Gate in front of MainActivity when lock-app is on: the ring keyword must be typed to continue.
 */
public class LockActivity extends Activity {
	private AppSettings settings;

	EditText keywordInput;
	Button submitButton;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock);

		this.settings = AppSettings.getInstance(this);
		//Decide if this UI should even be active - if "lock app" isn't checked in settings, just bail out now.
		if (!this.settings.isLockApp()) {
			this.openMainActivity();
			return;
		}

		this.keywordInput = (EditText) this.findViewById(R.id.et_panic_kw);
		this.submitButton = (Button) findViewById(R.id.submit);

		LockTextWatcher watcher = new LockTextWatcher(this);
		this.keywordInput.addTextChangedListener(watcher);

		this.submitButton.setEnabled(false);
	}

	public void myClickHandler(View target) {
		switch (target.getId()) {
			case R.id.submit:
				//Check if the entered keyword matches
				if (this.keywordMatches()) {
					this.openMainActivity();
				} else {
					//Display toast to inform user that he is wrong
					Toast.makeText(this, this.getString(R.string.lock_denied), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	final boolean keywordMatches() {
		// Case is ignored by lowering both sides in the default locale. An empty ring keyword
		// matches empty input.
		return this.settings.getRingKeyword().toLowerCase().equals(this.keywordInput.getText().toString().toLowerCase());
	}

	final void openMainActivity() {
		this.startActivity(new Intent(this, MainActivity.class));
		// finish() drops this screen from the back stack, so Back from MainActivity does not
		// return here.
		this.finish();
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
