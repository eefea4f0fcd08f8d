package com.brivanix.applock.security;

/**
 * Keeps the fragment's next button enabled only while the email field holds text.
 */
class EmailTextWatcher extends SecurityAnswerTextWatcher {

    EmailTextWatcher(SecurityEmailStepFragment fragment) {
        super(fragment, fragment.nextButton);
    }
}
