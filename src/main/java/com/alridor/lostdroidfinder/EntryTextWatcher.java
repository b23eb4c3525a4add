/*
 * Enables the entry activity's submit button only while its keyword field, after trimming, holds
 * more than two characters; it reads the field on each change instead of using the callback
 * arguments.
 */
package com.alridor.lostdroidfinder;

import android.text.Editable;
import android.text.TextWatcher;

final class EntryTextWatcher implements TextWatcher
{
    final TextEntryActivity activity;

    EntryTextWatcher(TextEntryActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
        String keywords = activity.keywordField.getText().toString();
        keywords = keywords.trim();
        // For example, "  ab " trims to "ab" of length 2 and leaves the button disabled, while
        // "abc" enables it.
        activity.submitButton.setEnabled(keywords.length() > 2);
    }
}
