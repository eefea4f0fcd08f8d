package com.brivanix.applock.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.brivanix.applock.listener.LockCallback;
import com.brivanix.applock.security.SecurityQuestionFragment;
import com.mone.app.lock.applock.R;

/**
 * Hosts the security question form and stores the trimmed question, answer and email under the
 * keys the startup wizard uses.
 */
public class ChangeSecurityQuestionActivity extends AppCompatActivity implements LockCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_security_question);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            SecurityQuestionFragment fragment = new SecurityQuestionFragment();
            // A single form, not a wizard step, so the step indicator is hidden.
            fragment.setIndicatorVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.security_question_container, fragment).commit();
        }
    }

    @Override
    public void onStepFinished(Fragment fragment) {
        View view = fragment.getView();
        String question = ((EditText) view.findViewById(R.id.security_question)).getText().toString().trim();
        String answer = ((EditText) view.findViewById(R.id.security_answer)).getText().toString().trim();
        String email = ((EditText) view.findViewById(R.id.security_email)).getText().toString().trim();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("security_question", question);
        editor.putString("security_answer", answer);
        editor.putString("security_email", email);
        editor.apply();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
