/*
 * Robolectric tests for the switcher screen. When a password is stored, creating the screen starts
 * the detector service, and each of its four buttons opens its own screen. When there is no
 * password, or the service is switched off in settings, no service start is recorded.
 */
package com.brivanix.applock.main;

import static com.brivanix.applock.main.MainTestSupport.app;
import static com.brivanix.applock.main.MainTestSupport.freshSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.brivanix.applock.activity.AppListActivity;
import com.brivanix.applock.activity.PhotoVaultActivity;
import com.brivanix.applock.activity.SwitcherActivity;
import com.brivanix.applock.activity.ThemeActivity;
import com.brivanix.applock.activity.UserPreferenceActivity;
import com.brivanix.applock.service.DetectorService;
import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private AppLockSettings settings;

    @Before
    public void setUp() throws Exception {
        settings = freshSettings();
    }

    @Test
    public void buttonsOpenTheirScreensAndServiceStartsWithAPassword() {
        // A stored pattern counts as a password just as a PIN does, so the service starts when the
        // screen is created.
        settings.setPattern("0124");
        SwitcherActivity activity = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        assertEquals(DetectorService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        int[] buttons = {R.id.lock, R.id.setting, R.id.theme, R.id.photoVault};
        Class<?>[] screens = {AppListActivity.class, UserPreferenceActivity.class, ThemeActivity.class,
                PhotoVaultActivity.class};
        // Buttons and screens are paired by index. Each started intent is taken off the queue, so
        // the next pass sees only the start caused by its own click.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void serviceStaysStoppedWithoutPasswordOrWhenSwitchedOff() {
        Robolectric.buildActivity(SwitcherActivity.class).setup();
        assertNull(shadowOf(app()).getNextStartedService());

        // Second case: a PIN is present but the service flag is off, so the flag alone must keep
        // the service from starting.
        settings.setPin("1234");
        settings.setServiceEnabled(false);
        Robolectric.buildActivity(SwitcherActivity.class).setup();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
