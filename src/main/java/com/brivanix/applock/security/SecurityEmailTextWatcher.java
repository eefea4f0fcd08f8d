package com.brivanix.applock.security;

import android.widget.Button;

/**
 * Keeps the next button enabled only while the email field holds text.
 */
class SecurityEmailTextWatcher extends SecurityAnswerTextWatcher {

    SecurityEmailTextWatcher(SecurityEmailFragment fragment, Button nextButton) {
        super(fragment, nextButton);
    }
}
