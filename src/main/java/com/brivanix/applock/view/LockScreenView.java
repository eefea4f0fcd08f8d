/*
 * Lock screen overlay for a locked app: it builds a pattern or numeric keypad from saved
 * preferences and an optional JSON theme, then checks each entry against the stored password. On a
 * match it hides itself, broadcasts the unlocked package name and remembers which keypad type
 * succeeded. The keypad lives as the first child of the container layout, and the keypadView field
 * points at it; menu and settings listeners in this package swap that child out through
 * setupKeypad and the create/apply/configure methods. A system-dialog receiver and a settings
 * receiver are registered while attached, and ads and analytics events are set up alongside.
 */
package com.brivanix.applock.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.detector.AppLockSettings;
import com.brivanix.applock.AppLockerApplication;
import com.brivanix.applock.contract.LockInputView;
import com.brivanix.applock.contract.StealthLockView;
import com.brivanix.applock.contract.TactileLockScreen;
import com.brivanix.applock.listener.PasswordEntryListener;
import com.brivanix.applock.util.ThemeUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.mone.app.lock.applock.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenView extends RelativeLayout implements PasswordEntryListener {


    /**
     * Read by NativeAdListener, which checks that loaded-ad callbacks refer to this instance.
     */
    NativeAd nativeAd;
    /**
     * Registered while the view is attached or visible; it stays null while unregistered, which
     * lets register and unregister each run at most once.
     */
    private CloseReceiver closeReceiver = null;
    /**
     * Set by setLockedApp; it is sent in the success broadcast and decides which icon is shown.
     */
    private String lockedPackageName;

    private String lockedLabel;

    private SettingsReceiver settingsReceiver;

    private AdView bannerAdView;

    /**
     * Shared with the menu listeners, which send their own events through it.
     */
    Tracker tracker;

    public LockScreenView(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout must be inflated first, because every later findViewById call, including those
     * inside setupKeypad, reads from it.
     */
    private void initView() {
        final Context context = getContext();
        LayoutInflater li = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lock_screen_layout, this);

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        String keypadTheme = PreferenceManager.getDefaultSharedPreferences(context).getString("theme", null);
        setupKeypad(context, container, keypadTheme);
        // setupKeypad only builds and configures the keypad, so adding it to the container is left
        // to the caller.
        container.addView(keypadView);

        findViewById(R.id.more).setOnClickListener(new MoreMenuClickListener(this, context));
        setOnClickListener(new MenuDismissListener(this));

        initAds();

        tracker = ((AppLockerApplication) context.getApplicationContext()).getTracker();
    }

    /**
     * Chooses the keypad from the stored default_keypad_type (1 when unset) and the theme string.
     * For example, with type 0 and a theme that is not a pattern theme, a themed ButtonView is
     * built; with type 0 and no theme, a plain PasswordKeypadView is built. A pattern theme is
     * used only with type 1, and any other theme only with type 0. In every other case the plain
     * view is used.
     */
    final void setupKeypad(Context context, LinearLayout container, String keypadTheme) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isValidTheme = false;
        if (keypadTheme != null) {
            isValidTheme = ThemeUtils.isPatternTheme(keypadTheme);
        }
        int defaultKeypadType = prefs.getInt("default_keypad_type", 1);
        if (defaultKeypadType == 1) {
            if (keypadTheme != null && isValidTheme) {
                keypadView = createThemedPatternView(container, context);
                applyPatternTheme((ThemedPatternView) keypadView, keypadTheme);
            } else {
                keypadView = createPatternView(container, context);
            }
        } else {
            if (keypadTheme != null && !isValidTheme) {
                keypadView = createThemedPasswordView(container, context);
                applyPasswordTheme((ButtonView) keypadView, keypadTheme);
            } else {
                keypadView = createPasswordView(container, context);
            }
        }

        // The cast in each branch assumes every keypad built above implements either
        // StealthLockView or TactileLockScreen.
        if (keypadView instanceof StealthLockView) {
            configurePasswordView(context, (StealthLockView) keypadView);
        } else {
            configurePatternView(context, (TactileLockScreen) keypadView);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The check runs only on key-up, so a single back press acts once rather than once each
        // for down and up; the event is still passed to super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            setVisibility(View.GONE);
            Context context = getContext();
            Intent startMain = new Intent();
            startMain.setAction(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK is required because the context is a View's context and may not be an
            // Activity.
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startMain);
            LinearLayout container = (LinearLayout) findViewById(R.id.container);
            String keypadLabel;
            // The analytics label is based on the keypad currently in the container.
            if (container.getChildAt(0) instanceof StealthLockView) {
                keypadLabel = "手势";
            } else {
                keypadLabel = "数字";
            }
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("解锁").setAction("后退").setLabel(keypadLabel).build());
        }
        return super.dispatchKeyEvent(event);
    }

    private void registerCloseReceiver(Context context) {
        // This guard matters because registration is attempted from both onAttachedToWindow and
        // onVisibilityChanged.
        if (closeReceiver == null) {
            closeReceiver = new CloseReceiver(this);
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(closeReceiver, filter);
        }
    }

    private void unregisterCloseReceiver(Context context) {
        if (closeReceiver != null) {
            context.unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Both receivers are registered when attached and removed when detached, so neither
        // remains registered once the view leaves the window.
        registerCloseReceiver(getContext());
        registerSettingsReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterCloseReceiver(getContext());
        unregisterSettingsReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == VISIBLE) {
            ImageView icon = (ImageView) findViewById(R.id.icon);
            // The locked app's own icon is shown, except when no package has been set or the
            // locked package is this app itself; then the generic lock image is shown.
            if (lockedPackageName != null && !lockedPackageName.equals(getContext().getPackageName())) {
                PackageManager pm = getContext().getPackageManager();
                try {
                    Drawable lockedAppIcon = pm.getApplicationInfo(lockedPackageName, 0).loadIcon(pm);
                    icon.setImageDrawable(lockedAppIcon);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package cannot be found, the error is logged and the icon is left as
                    // it was.
                    Crashlytics.logException(e);
                }
            } else {
                icon.setImageResource(R.drawable.lock_large);
            }
            registerCloseReceiver(getContext());
            tracker.setScreenName("解锁");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            ((AppLockerApplication) getContext().getApplicationContext()).log("LockScreenView", "visible");
        } else if (visibility == GONE) {
            // The close receiver is dropped only on GONE; INVISIBLE leaves it registered.
            unregisterCloseReceiver(getContext());
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Always refers to the keypad that was last built; onPasswordEntered reads the container's
     * first child directly instead.
     */
    View keypadView;

    /**
     * Callback from the keypad when an entry is finished. It compares the input with the stored
     * pattern password when the keypad is a StealthLockView, and with the PIN otherwise.
     */
    @Override
    public void onPasswordEntered(String input) {
        String keypadLabel;
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        View keypadView = container.getChildAt(0);
        final Context context = getContext();

        AppLockSettings settings = AppLockSettings.getInstance(context);
        String password;
        if (keypadView instanceof StealthLockView) {
            password = settings.getPatternPassword();
            keypadLabel = "手势";
        } else {
            password = settings.getPinPassword();
            keypadLabel = "数字";
        }

        LockInputView lockInputView = null;
        if (keypadView instanceof LockInputView) {
            lockInputView = (LockInputView) keypadView;
        }
        String authLabel;
        if (input.equals(password)) {
            setVisibility(GONE);

            // The same intent goes out both as a system-wide broadcast and through
            // LocalBroadcastManager, so receivers registered either way hear about the unlocked
            // package.
            final Intent intent = new Intent().setAction("com.mone.applock.applicationpassedtest")
                    .putExtra("com.mone.applock.extra.package.name", lockedPackageName);
            context.sendBroadcast(intent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Stores 1 for a StealthLockView keypad and 0 for any other, so setupKeypad opens the
            // keypad type that last succeeded.
            if (keypadView instanceof StealthLockView) {
                editor.putInt("default_keypad_type", 1);
            } else {
                editor.putInt("default_keypad_type", 0);
            }
            editor.apply();
            lockInputView.clearInput();
            authLabel = "成功";
        } else {
            lockInputView.showError();
            authLabel = "失败";
        }
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("解锁").setAction(authLabel).setLabel(keypadLabel).build());

    }

    /**
     * Must be called before the view becomes visible so that the icon and the success broadcast
     * use this package.
     */
    public void setLockedApp(String packageName, String packageLabel) {
        lockedPackageName = packageName;
        lockedLabel = packageLabel;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The orientation is overwritten before super runs, so this view always handles the change
        // as portrait.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    final ThemedPatternView createThemedPatternView(LinearLayout container, Context context) {
        ThemedPatternView patternView = new ThemedPatternView(context);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Centers a 280dp-wide keypad. For example, a 1080px-wide screen at density 3 gives 840px,
        // so 120px of padding is set on each side.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        int padding = (metrics.widthPixels - width) / 2;
        container.setPadding(padding, 0, padding, 0);
        return patternView;
    }

    final View createPatternView(LinearLayout container, Context context) {
        // Unthemed views use the plain background colour; the themed versions get theirs from the
        // theme JSON.
        findViewById(R.id.background).setBackgroundColor(context.getResources().getColor(R.color.lockScreenBackground));

        LockPatternView lockPatternView = new LockPatternView(context);
        lockPatternView.setNormalColorResourceId(R.color.textWhite);
        lockPatternView.setHightlightColorResourceId(R.color.textWhite);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        int padding = (metrics.widthPixels - width) / 2;
        container.setPadding(padding, 0, padding, 0);
        return lockPatternView;
    }

    final View createPasswordView(LinearLayout container, Context context) {
        findViewById(R.id.background).setBackgroundColor(context.getResources().getColor(R.color.lockScreenBackground));

        PasswordKeypadView keypadView = new PasswordKeypadView(context);
        keypadView.setPasswordIndicatorBackgroundResource(R.drawable.number_password_indicator_white);
        keypadView.setPasswordNumberBackgroundResource(R.drawable.number_password_number);
        keypadView.setPasswordNumberTextColor(getResources().getColor(R.color.textWhite));
        keypadView.setDeleteDrable(R.drawable.delete_white);

        // Padding is reset because an earlier pattern keypad may have left side padding on the
        // shared container.
        container.setPadding(0, 0, 0, 0);
        return keypadView;
    }


    /**
     * pattern_visible defaults to true, so stealth mode is off unless the user has turned
     * visibility off; the vibration preference defaults to off.
     */
    StealthLockView configurePasswordView(Context context, StealthLockView lockInputView) {
        lockInputView.setOnValidatePasswordListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean inStealthMode = !prefs.getBoolean("pattern_visible", true);
        lockInputView.setInStealthMode(inStealthMode);

        boolean isVibration = prefs.getBoolean("vibration_feedback", false);
        lockInputView.setTactileFeedbackEnabled(isVibration);

        return lockInputView;
    }

    LockInputView configurePatternView(Context context, TactileLockScreen lockInputView) {
        lockInputView.setOnValidatePasswordListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isVibration = prefs.getBoolean("vibration_feedback", false);
        lockInputView.setTactileFeedbackEnabled(isVibration);
        boolean isRandomKeyboard = prefs.getBoolean("random_keyboard", false);
        // setInputEnabled is called only when random_keyboard is true, so a false preference never
        // changes the view's current state here.
        if (isRandomKeyboard) {
            lockInputView.setInputEnabled(isRandomKeyboard);
        }

        return lockInputView;
    }

    View createThemedPasswordView(LinearLayout container, Context context) {
        ButtonView keypadView = new ButtonView(context);
        container.setPadding(0, 0, 0, 0);
        return keypadView;
    }

    /**
     * Reads themeId, bgImagePath and numberInfo with its cancel images, indicatorInfos and
     * numberInfos. Each entry becomes a state drawable built from its default and selected images.
     * It returns the view on success and null when the theme is null or any key is missing; parts
     * applied before the missing key, such as the background, stay in place.
     */
    ButtonView applyPasswordTheme(ButtonView keypadView, String keypadTheme) {
        if (keypadTheme != null) {
            try {
                JSONObject theme = new JSONObject(keypadTheme);
                Context context = getContext();

                int themeId = theme.getInt("themeId");
                String bgImg = theme.getString("bgImagePath");
                Drawable keypadBg = ThemeUtils.loadDrawable(context, themeId, bgImg);
                // Only the background view is changed here; the rest of the styling goes onto the
                // keypad itself.
                findViewById(R.id.background).setBackground(keypadBg);

                JSONObject numberInfo = theme.getJSONObject("numberInfo");

                Drawable cancelNormal = ThemeUtils.loadDrawable(context, themeId, numberInfo.getString("cancelNormalfilePath"));
                Drawable cancelPressed = ThemeUtils.loadDrawable(context, themeId, numberInfo.getString("cancelPressfilePath"));
                keypadView.setDeleteImage(ThemeUtils.createStateDrawable(cancelNormal, cancelPressed));

                JSONArray indicatorInfos = numberInfo.getJSONArray("indicatorInfos");
                ArrayList<Drawable> indicatorImgList = new ArrayList<Drawable>();
                for (int i = 0; i < indicatorInfos.length(); i++) {
                    JSONObject indicatorInfo = indicatorInfos.getJSONObject(i);
                    Drawable key = ThemeUtils.loadDrawable(context, themeId, indicatorInfo.getString("defaultbgfilePath"));
                    Drawable value = ThemeUtils.loadDrawable(context, themeId, indicatorInfo.getString("selectedbgfilePath"));
                    indicatorImgList.add(ThemeUtils.createStateDrawable(key, value));
                }
                keypadView.setPasswordImages(indicatorImgList);

                JSONArray numberInfos = numberInfo.getJSONArray("numberInfos");
                ArrayList<Drawable> numberImgList = new ArrayList<Drawable>();
                for (int i = 0; i < numberInfos.length(); i++) {
                    JSONObject numberInfoTmp = numberInfos.getJSONObject(i);
                    Drawable key = ThemeUtils.loadDrawable(context, themeId, numberInfoTmp.getString("defaultbgfilePath"));
                    Drawable value = ThemeUtils.loadDrawable(context, themeId, numberInfoTmp.getString("selectedbgfilePath"));
                    numberImgList.add(ThemeUtils.createStateDrawable(key, value));
                }
                keypadView.setNumberImages(numberImgList);
                return keypadView;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Same shape as applyPasswordTheme, but numberInfo holds a single normal and selected image
     * for the pattern cells, and the theme also carries the colour and width of the drawn line.
     */
    ThemedPatternView applyPatternTheme(ThemedPatternView patternView, String keypadTheme) {
        if (keypadTheme != null) {
            try {
                JSONObject theme = new JSONObject(keypadTheme);
                Context context = getContext();
                int themeId = theme.getInt("themeId");
                //整体的背景图片
                String bgImgPath = theme.getString("bgImagePath");
                Drawable keypadBg = ThemeUtils.loadDrawable(context, themeId, bgImgPath);
                findViewById(R.id.background).setBackground(keypadBg);

                //私有UI风格描述（如键盘样式）
                JSONObject numberInfo = theme.getJSONObject("numberInfo");
                Drawable defaultBgfilePath = ThemeUtils.loadDrawable(context, themeId, numberInfo.getString("defaultbgfilePath"));
                patternView.setNormalDrawable(defaultBgfilePath);
                Drawable selectedbgfilePath = ThemeUtils.loadDrawable(context, themeId, numberInfo.getString("selectedbgfilePath"));
                patternView.setSelectedDrawable(selectedbgfilePath);

                //键盘滑过轨迹颜色
                JSONObject drawlineColor = theme.getJSONObject("drawlineColor");
                int r = drawlineColor.getInt("R");
                int g = drawlineColor.getInt("G");
                int b = drawlineColor.getInt("B");
                int alpha = drawlineColor.getInt("alpha");
                // For example, R=255, G=0, B=0 and alpha=128 give a half-transparent red line.
                patternView.setPathColor(Color.argb(alpha, r, g, b));
                //轨迹粗细
                patternView.setPathSize(theme.getInt("drawLineSize"));
                return patternView;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void registerSettingsReceiver() {
        if (settingsReceiver == null) {
            settingsReceiver = new SettingsReceiver(this);
            IntentFilter filter = new IntentFilter();
            // The action names match the preference keys, and SettingsReceiver reads each changed
            // value from an extra with the same key.
            filter.addAction("pattern_visible");
            filter.addAction("vibration_feedback");
            filter.addAction("random_keyboard");
            filter.addAction("theme");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(settingsReceiver, filter);
        }
    }

    private void unregisterSettingsReceiver() {
        if (settingsReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(settingsReceiver);
            settingsReceiver = null;
        }
    }

    private void initAds() {
        nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        // If the native ad fails to load, the listener falls back to the banner ad.
        nativeAd.setAdListener(new NativeAdListener(this));
        nativeAd.loadAd();
        // Download and display an ad
    }

    /**
     * The label names the keypad the user would switch to, not the one currently shown.
     */
    final void updateChangeKeypadLabel() {
        TextView changeView = (TextView) findViewById(R.id.change_keypad);
        if (keypadView instanceof StealthLockView) {
            changeView.setText(R.string.numeric_keypad);
        } else {
            changeView.setText(R.string.gesture_keypad);
        }
    }

    /**
     * Called only as the fallback when the native ad fails to load.
     */
    final void loadBannerAd() {
        bannerAdView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        bannerAdView.loadAd(adRequestBuilder.build());
    }
}
