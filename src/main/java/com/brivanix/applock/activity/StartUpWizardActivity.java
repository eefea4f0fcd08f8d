/*
 * Drives a fragment-based setup wizard in one container: a pattern step, then an app list step,
 * and on Lollipop and later a permission step. setLockMode receives a step object and picks the
 * next fragment by that object's type, keeping the password and app list steps in fields. Settings
 * are written when the app list step arrives, before any permission step, and the wizard ends by
 * opening SwitcherActivity. A StartUpWizardTitleUpdater is registered for back-stack changes.
 */
package com.brivanix.applock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.contract.LockModeView;
import com.brivanix.applock.wizard.AppListFragment;
import com.brivanix.applock.wizard.PasswordProvider;
import com.brivanix.applock.wizard.PatternWizardFragment;
import com.brivanix.applock.wizard.PermissionFragment;
import com.brivanix.applock.wizard.WizardTitleProvider;
import com.zennolix.detector.AppLockSettings;
import com.mone.app.lock.applock.R;

public class StartUpWizardActivity extends android.support.v7.app.AppCompatActivity implements LockModeView {

    TextView titleView;

    WizardTitleProvider appListStep;
    PasswordProvider passwordProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up_wizard);
        titleView = (TextView) findViewById(R.id.toolbar);
        final PatternWizardFragment fragment0 = new PatternWizardFragment();
        fragment0.setWizardTitle(R.string.wizard_step_1);
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // The first step replaces the container without being added to the back stack, so back
        // from it leaves the activity. Later steps are added with addToBackStack(null).
        fragmentManager.beginTransaction().replace(R.id.container, fragment0).commit();
        fragmentManager.addOnBackStackChangedListener(new StartUpWizardTitleUpdater(this, fragmentManager));
        titleView.setText(fragment0.getTitle());

    }

    @Override
    public void setLockMode(WizardTitleProvider wizardTitleProvider) {
        // A PasswordProvider step is kept for saveSettings and is followed by the app list step,
        // titled as step 3.
        if (wizardTitleProvider instanceof PasswordProvider) {
            passwordProvider = (PasswordProvider) wizardTitleProvider;
            AppListFragment fragment = new AppListFragment();
            fragment.setWizardTitle(R.string.wizard_step_3);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            titleView.setText(fragment.getTitle());
        } else if (wizardTitleProvider instanceof AppListFragment) {
            appListStep = wizardTitleProvider;
            // saveSettings reads passwordProvider, so this branch relies on a PasswordProvider
            // having reached setLockMode earlier. Below Lollipop the permission step is skipped
            // and the wizard ends here.
            saveSettings();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                finishWizard();
            } else {
                PermissionFragment fragment = new PermissionFragment();
                fragment.setWizardTitle(R.string.wizard_step_4);
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                titleView.setText(fragment.getTitle());
            }
        } else if (wizardTitleProvider instanceof PermissionFragment) {
            finishWizard();
        }
    }

    private void finishWizard() {
        AppLockerApplication app = (AppLockerApplication) getApplication();
        app.setShouldLock(false);
        Intent intent = new Intent(this, SwitcherActivity.class);
        startActivity(intent);
        // The wizard screen stays up for 2000 ms after SwitcherActivity is started, until the
        // posted runnable runs on this thread's looper.
        new Handler().postDelayed(new StartUpWizardFinishRunnable(this), 2000);
    }

    private void saveSettings() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        String password = passwordProvider.getPassword();
        // The step's class decides the lock kind: a PatternWizardFragment saves a pattern and
        // keypad type 1, and any other provider saves a PIN and type 0.
        if (passwordProvider instanceof PatternWizardFragment) {
            AppLockSettings.getInstance(this).setPattern(password);
            editor.putInt("default_keypad_type", 1);
        } else {
            AppLockSettings.getInstance(this).setPin(password);
            editor.putInt("default_keypad_type", 0);
        }

        if (appListStep instanceof AppListFragment) {
            String[] packages = ((AppListFragment)appListStep).getSelectedPackages();
            AppLockSettings.getInstance(this).setLockedPackages(packages);
        }

        // apply writes the preferences asynchronously. The "theme" local broadcast then reaches
        // only receivers in this process.
        editor.apply();
        Intent intent = new Intent();
        intent.setAction("theme");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStepFinished(android.support.v4.app.Fragment dialogFragment) {

    }
}
