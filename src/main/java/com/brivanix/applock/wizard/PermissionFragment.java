/*
 * Guides the user to grant usage access. Each view creation shows a non-cancelable dialog whose OK
 * button opens the system usage access settings. When overlays can be drawn, a full-screen
 * system-alert overlay with instructions is also added 500 ms later, above that screen. The dialog
 * listeners and overlay helpers reach back into this fragment through the package-private dialog
 * and tracker fields and the package-level methods.
 */
package com.brivanix.applock.wizard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.brivanix.applock.AppLockerApplication;
import com.crashlytics.android.Crashlytics;
import com.mone.app.lock.applock.R;

/**
 * Fragment for users to grant the usage access permission.
 */
public class PermissionFragment extends android.support.v4.app.Fragment implements WizardTitleProvider {
    /**
     * A new dialog is created in each onCreateView. Either dialog button or onDestroyView
     * dismisses it.
     */
    Dialog dialog;
    private View usageButton;
    private Button nextButton;
    /**
     * Package-private so that CancelDialogListener and OpenSettingsDialogListener can send their
     * events through it.
     */
    com.google.android.gms.analytics.Tracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_permission, container, false);
        usageButton = v.findViewById(R.id.open_usage_setting);
        nextButton = (Button) v.findViewById(R.id.next_or_finish);
        bindUsageButton();
        bindNextButton();
        dialog = new Dialog(getContext());
        showLastStepDialog();
        // The tracker is assigned after show, but dialog clicks only arrive later as user input,
        // when the field is already set.
        dialog.show();
        tracker = ((AppLockerApplication)getActivity().getApplication()).getTracker();
        return v;
    }

    /**
     * Prepares the last-step dialog with its cancel and OK buttons.
     */
    private void showLastStepDialog() {
        // requestWindowFeature must come before setContentView, so these two calls cannot be
        // swapped.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps cannot close the dialog; only its two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_last_step);
        dialog.findViewById(R.id.dlg_cancel).setOnClickListener(new CancelDialogListener(this));
        dialog.findViewById(R.id.dlg_ok).setOnClickListener(new OpenSettingsDialogListener(this));
    }

    /**
     * Launches the settings screen first, then posts showOverlay on the anchor's handler 500 ms
     * later. The overlay is posted even if the launch failed.
     */
    void openUsageSettingsWithDelay(View anchor) {
        openUsageSettings();
        anchor.postDelayed(new ShowOverlayTask(this), 500);
    }

    /**
     * Opens usage settings for the user to enable our function.
     */
    final void openUsageSettings() {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // A device without this settings screen, or one that refuses the intent, only gets a
        // Crashlytics log; no error is shown to the user.
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            Crashlytics.logException(e);
        } catch (ActivityNotFoundException e) {
            Crashlytics.logException(e);
        }
    }

    final void showOverlay() {
        // A translucent, full-screen system-alert window that also receives outside-touch events.
        // Adding it needs overlay permission, which is why OpenSettingsDialogListener takes this
        // path only when that is granted or below API 23.
        final LayoutParams params = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                LayoutParams.TYPE_SYSTEM_ALERT,
                LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.gravity = Gravity.CENTER;
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View aView = inflater.inflate(R.layout.dialog_enable_usage_access, null);
        // Making the view clickable and focusable lets OverlayFocusTask's requestFocus and click
        // listener take effect on it.
        aView.setClickable(true);
        aView.setFocusable(true);
        final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.addView(aView, params);
        // The listener keeps this view and manager, so the later tasks remove exactly this
        // overlay.
        aView.addOnAttachStateChangeListener(new OverlayAttachListener(this, aView, manager));
    }

    public void setWizardTitle(int resId) {
        Bundle args = new Bundle();
        args.putInt("wizard:title", resId);
        setArguments(args);
    }

    @Override
    public int getTitle() {
        // Relies on setWizardTitle having set the arguments first; otherwise getArguments is null.
        return getArguments().getInt("wizard:title");
    }

    private void bindUsageButton() {
        usageButton.setOnClickListener(new OverlayPermissionClickListener(this));
    }

    private void bindNextButton() {
        nextButton.setOnClickListener(new StepNavigationClickListener(this));
    }

    /** The dialog belongs to this view: a new one is shown when the view is created again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.setScreenName("查看使用权限引导");
        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }
}
