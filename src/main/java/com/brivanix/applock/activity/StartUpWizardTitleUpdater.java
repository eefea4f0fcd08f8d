package com.brivanix.applock.activity;

class StartUpWizardTitleUpdater implements android.support.v4.app.ac {
    final StartUpWizardActivity activity;
    final android.support.v4.app.ab fragmentManager;

    StartUpWizardTitleUpdater(StartUpWizardActivity activity, android.support.v4.app.ab fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void a() {
        // A count of 0 shows firstStepTitle's text. A count of 1 shows secondStepTitle's text only
        // if it is set. Other counts leave the title unchanged.
        int backstackEntryCount = fragmentManager.d();
        if (backstackEntryCount == 0) {
            activity.titleView.setText(activity.firstStepTitle.getTitleText());
        } else if (backstackEntryCount == 1) {
            if (activity.secondStepTitle != null) {
                activity.titleView.setText(activity.secondStepTitle.getTitleText());
            }
        }
    }
}
