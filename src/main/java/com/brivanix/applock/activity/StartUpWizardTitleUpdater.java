package com.brivanix.applock.activity;

class StartUpWizardTitleUpdater implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final StartUpWizardActivity activity;
    final android.support.v4.app.FragmentManager fragmentManager;

    StartUpWizardTitleUpdater(StartUpWizardActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBackStackChanged() {
        // A count of 0 shows passwordProvider's title. A count of 1 shows appListStep's title only
        // if it is set. Other counts leave the title unchanged.
        int backstackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backstackEntryCount == 0) {
            activity.titleView.setText(activity.passwordProvider.getTitle());
        } else if (backstackEntryCount == 1) {
            if (activity.appListStep != null) {
                activity.titleView.setText(activity.appListStep.getTitle());
            }
        }
    }
}
