/*
 * Checks required text fields wrapped in a TextInputLayout, setting or clearing the error message
 * and swapping the EditText background to match.
 */
package com.dorririo.audiobook.util;

import android.support.design.widget.TextInputLayout;

import com.dorririo.audiobook.bible.R;

public class InputValidator {
    /**
     * Picks the error drawable when inputLayout.isErrorEnabled() is true, otherwise the normal one.
     */
    public static void setEditTextBackground(TextInputLayout inputLayout, int normal, int error) {
        if (inputLayout.isErrorEnabled()) {//show error
            inputLayout.getEditText().setBackgroundResource(error);
        } else {
            inputLayout.getEditText().setBackgroundResource(normal);
        }

        // Clears any color filter on the new background so the drawable shows its own colors in
        // both states.
        android.support.v4.graphics.drawable.DrawableCompat.clearColorFilter(inputLayout.getEditText().getBackground());
    }

    /**
     * Returns true when the field is empty. Text made only of spaces counts as filled, since the
     * string is not trimmed.
     */
    public static boolean isEmpty(TextInputLayout inputLayout, String error) {
        boolean hasError = false;
        if (inputLayout.getEditText().getText().toString().isEmpty()) {
            inputLayout.setError(error);
            // setEditTextBackground must run after setErrorEnabled, because it reads that flag to
            // pick the drawable.
            inputLayout.setErrorEnabled(true);

            setEditTextBackground(inputLayout, R.drawable.bg_edit_text, R.drawable.bg_edit_text_error);

            hasError = true;
        } else {
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);

            setEditTextBackground(inputLayout, R.drawable.bg_edit_text, R.drawable.bg_edit_text_error);

            hasError = false;
        }

        return hasError;
    }
}
