/*
 * On the next button, reads the current answer text from the fragment's view and passes it to the
 * host activity's checkSecurityAnswer when the activity implements SecurityAnswerListener.
 * Otherwise the tap has no effect; judging the answer is left to the activity.
 */
package com.brivanix.applock.security;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.listener.SecurityAnswerListener;
import com.mone.app.lock.applock.R;

class SecurityAnswerNextListener implements View.OnClickListener {
    final SecurityAnswerFragment fragment;

    SecurityAnswerNextListener(SecurityAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String answer = ((EditText) fragment.rootView.findViewById(R.id.security_answer)).getText().toString();
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof SecurityAnswerListener) {
            ((SecurityAnswerListener) activity).checkSecurityAnswer(answer);
        }
    }
}
