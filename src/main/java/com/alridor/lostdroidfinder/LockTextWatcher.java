/*
 * Handles each edit of the lock activity's keyword input: a matching keyword opens the main
 * activity at once; otherwise the submit button is enabled whenever the input is non-empty.
 */
package com.alridor.lostdroidfinder;

import android.text.Editable;
import android.text.TextWatcher;

final class LockTextWatcher implements TextWatcher
{
    final LockActivity activity;

    LockTextWatcher(LockActivity lockActivity)
    {
        super();
        activity = lockActivity;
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
        // The match is checked first, so typing the right keyword opens the main activity without
        // the button being used.
        if (activity.keywordMatches())
        {
            activity.openMainActivity();
        }
        else
        {
            // The text is not trimmed here, so a single space is enough to enable the button.
            final boolean shouldEnable = activity.keywordInput.getText()
                    .length() > 0;
            activity.submitButton.setEnabled(shouldEnable);
        }
    }
}
