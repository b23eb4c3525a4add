/*
 * Keyword entry screen that returns the typed text as EXTRA_KEYWORD with RESULT_OK and then
 * closes. MainActivity decides from its request code whether the text becomes the ring or the
 * location keyword. Submit starts disabled, and the EntryTextWatcher attached to the field is what
 * can enable it.
 */
package com.alridor.lostdroidfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class TextEntryActivity extends Activity {

	EditText keywordField;
	Button submitButton;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.text_entry);
		this.setTitle(R.string.kw_title);
		
		this.submitButton = (Button) this.findViewById(R.id.submit);
		this.keywordField = (EditText) this.findViewById(R.id.et_kw);
		
		EntryTextWatcher watcher = new EntryTextWatcher(this);
		this.keywordField.addTextChangedListener(watcher);
		// Submit is disabled until the watcher reacts to typing, so the first result cannot come
		// from an untouched field.
		this.submitButton.setEnabled(false);
	}

	/**
	 * Any click routed here returns the field's current text, whichever view fired it. There is no
	 * check in this method.
	 */
	public void myClickHandler(View target) {
		Intent resultIntent = new Intent();
	
		resultIntent.putExtra("com.alridor.lostdroidfinder.EXTRA_KEYWORD", this.keywordField.getText().toString());
		this.setResult(RESULT_OK, resultIntent);
		
		this.finish();
	}
	
}
