/*
 * Runs the main screen of a radio player. It hosts a two-page ViewPager, a transport bar whose
 * buttons send actions to AudioPlayerService, a volume slider mapped onto the music stream, and a
 * popup menu for channels, sharing, rating and contact. Station data, favorites and several views
 * live in static fields, so static helpers can look stations up by id or name and step between
 * them. onCreate wires views and listeners, and work that needs measured view sizes waits for the
 * first window focus. Exits are counted in shared preferences, and on some counts a rate, share or
 * contact dialog is shown before the process ends.
 */
package com.allevia.quranradio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import f.d.a.b;
import f.d.a.h_2;

import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends FragmentActivity {
    /**
     * Keys into the default shared preferences. The exit and open counters are stored as ints, and
     * the rate, share and contact flags as booleans; loadPreferences reads all five.
     */
    private static final String PREF_EXIT_COUNTER = "exit_counter";
    static final String PREF_RATE_KEY = "rate_key";
    static final String PREF_SHARE_PRESSED = "share_pressed";
    static final String PREF_CONTACT_PRESSED = "contact_pressed";
    private static final String PREF_APP_OPENED = "app_opened";
    /**
     * Key under which the favorite station ids are stored as one joined string.
     */
    private static final String STORAGE_FAVES_KEY = "Fave_values";

    /**
     * Id of the station in use. nextStationId and previousStationId overwrite it whenever they
     * actually move.
     */
    public static int currentStationId = 50000;
    @SuppressLint("StaticFieldLeak")
    public static TextView mainRadioNameView;
    @SuppressLint("StaticFieldLeak")
    public static TextView mainRadioLocationView;
    static ViewPager pager;
    static TextView radioTitleView;
    /**
     * Ordered station list scanned by every lookup and by next/previous stepping, so list order
     * decides what next and previous mean.
     */
    public static ArrayList<StationEntry> stations = new ArrayList<>();
    /**
     * Favorite station ids. onCreate replaces this list with what FavoritesLoader reads, and
     * saveFavorites writes it back.
     */
    public static ArrayList<Integer> favorites = new ArrayList<>();
    public static boolean isFirstLaunch = true;

    /**
     * Held statically so static methods and other classes can reach these without an activity
     * reference. They are assigned in onCreate or initBackgroundAnimator and stay null until then.
     */
    private static ImageView startOrStopImage;
    private static AudioManager audioManager;
    private static ImageView wallpaperImage;
    private static ImageView speakerImage;
    private static BackgroundAnimator backgroundAnimator;
    private static SharedPreferences preferences;

    private LinearLayout volumeTrack;
    private LinearLayout volumeKnob;
    LinearLayout mainLastLayout;
    private Typeface typeface;
    /**
     * Single dialog shared by the rate, share and contact prompts. Whichever of them runs first
     * builds it, and later ones reuse that window and its layout, replacing only texts and
     * listeners.
     */
    Dialog dialog;

    /**
     * Volume stored by toggleMute just before muting, and restored on unmute.
     */
    private int savedVolume;

    private boolean firstRun = true;
    /**
     * True until the first window focus change, which runs the setup that needs laid-out view
     * sizes.
     */
    private boolean windowFocusPending = true;
    private HeadsetPlugReceiver headphonesPlugReceiver;
    boolean ratePressed = false;

    boolean sharePressed = false;

    boolean contactPressed = false;
    private int appOpenedCount = 0;
    private int exitCounter = 0;
    FrameLayout frontFrame;

    /**
     * Latest touch on the volume bar. adjustVolumeFromTouch reads its X, so it must be set before
     * that call.
     */
    MotionEvent lastTouchEvent;
    ImageView plusView;
    ImageView nextScreenView;
    ImageView nextScreen1View;

    /**
     * Slides the wallpaper layout left at a constant speed by the amount it is wider than the
     * screen, then back, repeating without end. For a 1600 px layout on a 1080 px screen it moves
     * 520 px over 200 seconds each way. Any exception is swallowed, so the rest of the screen
     * keeps working without the scroll.
     */
    private void startWallpaperScroll() {
        try {
            Point screenSize = new Point();
            getWindowManager().getDefaultDisplay().getSize(screenSize);
            LinearLayout wallpaperLayout = findViewById(R.id.wallpaper);
            // This needs the measured width, which is why the method runs from
            // onWindowFocusChanged; before layout, getWidth returns 0.
            int distance = wallpaperLayout.getWidth() - screenSize.x;
            TranslateAnimation scrollAnimation =
                    new TranslateAnimation(0, -distance, 0, 0);
            scrollAnimation.setInterpolator(new LinearInterpolator());
            scrollAnimation.setDuration(200000L);
            scrollAnimation.setFillAfter(true);
            scrollAnimation.setRepeatMode(Animation.REVERSE);
            scrollAnimation.setRepeatCount(Animation.INFINITE);
            wallpaperLayout.startAnimation(scrollAnimation);
        } catch (Exception ignored) {
        }
    }

    static void scrollToSecondPage() {
        goToSecondPage();
    }

    /**
     * Re-reads the image view from WallpaperProvider. If initBackgroundAnimator has already
     * created an animator, that animator is asked to refresh; otherwise only the field changes.
     */
    public static void refreshWallpaper() {
        wallpaperImage = WallpaperProvider.getImageView();
        if (backgroundAnimator != null) {
            backgroundAnimator.refresh();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setVolumeTouchListener(LinearLayout volumeBar) {
        volumeBar.setOnTouchListener(new VolumeBarTouchListener(this));
    }

    /**
     * Maps the touch X onto the music stream. The usable track is its width minus the knob width,
     * split into one segment per volume step, and the knob is centred under the finger. With a max
     * volume of 15, a 330 px track and a 30 px knob, each step is 20 px, so a touch at 115 puts
     * the knob at 100 and sets volume 5. A knob that ends at 0 forces volume 0 and shows the muted
     * icon.
     */
    final void adjustVolumeFromTouch() {
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float barWidth = volumeTrack.getWidth() - volumeKnob.getWidth();
        float volumePerSegment = barWidth / maxVolume;
        volumeKnob.setX(lastTouchEvent.getX() - volumeKnob.getWidth() / 2);
        // A touch left of the track gives a negative X, for example 10 gives -5. No volume is set
        // here in that case; the clamp below sets 0 instead.
        if (volumeKnob.getX() >= 0) {
            float volume = volumeKnob.getX() / volumePerSegment;
            // Truncation to int gives a knob between steps the lower step, so a knob at 119 px
            // gives 5, not 6.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        }
        if (volumeKnob.getX() >= barWidth) {
            volumeKnob.setX(barWidth);
        }
        if (volumeKnob.getX() <= 0) {
            volumeKnob.setX(0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            speakerImage.setImageResource(R.drawable.volume_muted);
        } else {
            speakerImage.setImageResource(R.drawable.volume_on);
        }
    }

    /**
     * Shows the no-internet dialog only when the flag is false. The dialog is sized to 80% by 45%
     * of the main layout, which must already be measured. It is a local dialog, so it never
     * touches the shared exit dialog. RetryClickListener and NoInternetCancelListener each receive
     * both the activity and this dialog.
     */
    private void showNoInternetDialog(boolean isNetworkEnabled) {
        if (!isNetworkEnabled) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.without_internet);
            FrameLayout mainLayoutFrame = findViewById(R.id.mainLayout);
            dialog.getWindow().setLayout((int) (mainLayoutFrame.getWidth() * 0.8),
                    (int) (mainLayoutFrame.getHeight() * 0.45));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button retryButton = dialog.getWindow().findViewById(R.id.retry);
            retryButton.setOnClickListener(new RetryClickListener(this, dialog));
            dialog.setOnCancelListener(new NoInternetCancelListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Places the knob from the current stream volume, the reverse of adjustVolumeFromTouch. With
     * volume 5 of 15 on a 300 px usable track, the knob sits at 100 px. The speaker shows the
     * muted icon exactly when the knob lands at 0.
     */
    private void updateVolumeSlider(AudioManager audioManager,
                                    LinearLayout volumeTrack,
                                    LinearLayout volumeKnob) {
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeUnit = (volumeTrack.getWidth() - volumeKnob.getWidth()) / maxVolume;
        volumeKnob.setX(currentVolume * volumeUnit);
        if (volumeKnob.getX() == 0) {
            speakerImage.setImageResource(R.drawable.volume_muted);
        } else {
            speakerImage.setImageResource(R.drawable.volume_on);
        }
    }

    /**
     * Sends action code 1 to stop foreground playback first. If the activity is not visible, the
     * process then ends at once; if it is visible, handleExit may show a prompt before exiting.
     */
    final void exitApp() {
        sendPlaybackAction(1);
        if (App.isActivityVisible(this)) {
            handleExit();
        } else {
            System.exit(0);
        }
    }

    /**
     * Returns the id after currentId in station order and records it in currentStationId. At the
     * last station the given id comes back unchanged. An id that is not in the list counts as
     * index 0, so it yields the second station.
     */
    public static int nextStationId(int currentId) {
        int index = indexOfStationId(currentId);
        if (index == stations.size() - 1) {
            return currentId;
        } else {
            currentStationId = stations.get(index + 1).id;
            return currentStationId;
        }
    }

    /**
     * Mirror of nextStationId. At index 0, which includes an id that is not in the list, the given
     * id is returned and currentStationId is left alone.
     */
    public static int previousStationId(int currentId) {
        int index = indexOfStationId(currentId);
        if (index == 0) {
            return currentId;
        } else {
            currentStationId = stations.get(index - 1).id;
            return currentStationId;
        }
    }

    public static ImageView getStartOrStopButton() {
        return startOrStopImage;
    }

    /**
     * Linear scan that returns the first matching station's name, or an empty string when no
     * station has the id.
     */
    public static String getStationNameById(int stationId) {
        for (StationEntry entry : stations) {
            if (stationId == entry.id) {
                return entry.name;
            }
        }
        return "";
    }


    /**
     * Matches by name, so stations sharing a name resolve to the first one. stationName must not
     * be null, because equals is called on it. Returns an empty string when nothing matches.
     */
    public static String getStationLocationByName(String stationName) {
        for (StationEntry station : stations) {
            if (stationName.equals(station.name)) {
                return station.location;
            }
        }
        return "";
    }

    /**
     * Same lookup as getStationLocationByName, but returns the subtitle.
     */
    public static String getStationSubtitleByName(String stationName) {
        for (StationEntry station : stations) {
            if (stationName.equals(station.name)) {
                return station.subtitle;
            }
        }
        return "";
    }


    /**
     * Returns 0 for an unknown id, the same as for the first station, so callers cannot tell the
     * two apart. indexOf makes a second pass to turn the match into its position.
     */
    private static Integer indexOfStationId(int stationId) {
        for (StationEntry station : stations) {
            if (stationId == station.id) {
                return stations.indexOf(station);
            }
        }
        return 0;
    }


    /**
     * Like indexOfStationId but matched by name; an unknown name also gives 0.
     */
    public static Integer indexOfStationName(String stationName) {
        for (StationEntry station : stations) {
            if (stationName.equals(station.name)) {
                return stations.indexOf(station);
            }
        }
        return 0;
    }

    /**
     * Loads the custom font from assets. The three exit dialogs reuse this typeface, so this must
     * run before any of them.
     */
    private void initViews() {
        typeface = Typeface.createFromAsset(getAssets(), "fonts/font.otf");

        radioTitleView = findViewById(R.id.radioTitle);
        radioTitleView.setTypeface(typeface);

        plusView = findViewById(R.id.plus);

        frontFrame = findViewById(R.id.frame_main_front);
    }

    /**
     * Returns true while the active network is connected or connecting, and false when there is no
     * active network at all.
     */
    final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null &&
                networkInfo.isConnectedOrConnecting();
    }

    /**
     * Restores the counters and flags that handleExit and onCreate use. The open counter defaults
     * to 1, so on first launch onCreate increments it and stores 2.
     */
    private void loadPreferences() {
        exitCounter = preferences.getInt(PREF_EXIT_COUNTER, 0);
        ratePressed = preferences.getBoolean(PREF_RATE_KEY, false);
        sharePressed = preferences.getBoolean(PREF_SHARE_PRESSED, false);
        contactPressed = preferences.getBoolean(PREF_CONTACT_PRESSED, false);
        appOpenedCount = preferences.getInt(PREF_APP_OPENED, 1);
    }

    /**
     * Opens the store app's search for the developer's name through the market scheme. If that
     * fails, the same search is tried as a web URL, and a second failure is ignored.
     */
    final void openDeveloperStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:"
                + getString(R.string.Developer_Name)));
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:"
                        + getString(R.string.Developer_Name)));
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * pager is static and stays null until onCreate assigns it.
     */
    private static void goToSecondPage() {
        pager.setCurrentItem(1, true);
    }

    /**
     * A volume of 0 counts as muted, so this call restores savedVolume. Otherwise the current
     * level is saved first and the stream is set to 0. Either way, the slider is redrawn from the
     * new volume.
     */
    final void toggleMute() {
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        } else {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
        updateVolumeSlider(audioManager, volumeTrack, volumeKnob);
    }

    /**
     * Counts exits persistently and uses the counter modulo 5 to pick at most one prompt.
     * Remainder 3 offers rating while ratePressed is false. Remainders 4 and 2 offer sharing and
     * contact while their flags are false and the counter is under 20. For example, count 8 shows
     * the rate prompt and count 14 the share prompt, while count 24 exits because it is not under
     * 20. Every other case ends the process.
     */
    private void handleExit() {
        exitCounter++;
        // commit writes synchronously, so the new count is stored before System.exit can end the
        // process.
        saveIntPreference(PREF_EXIT_COUNTER, exitCounter);
        if ((exitCounter % 5) == 3 && !ratePressed) {
            showRateDialog();
        } else if ((exitCounter % 5) == 4 && !sharePressed &&
                exitCounter < 20) {
            showShareDialog();
        } else if ((exitCounter % 5) == 2 && !contactPressed &&
                exitCounter < 20) {
            showContactDialog();
        } else {
            System.exit(0);
        }
    }

    /**
     * Sends a plain-text share through a chooser, with a store link built from this package name
     * appended to the share message.
     */
    final void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txtShare));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ShareMsg)
                + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.txtShare)));
    }

    /**
     * Joins the ids with FavoritesLoader.SEPARATOR and stores the result under name, so ids 3 and
     * 7 become "3", the separator, then "7"; an empty list stores an empty string. apply writes
     * asynchronously.
     */
    private static void saveStationList(String name, ArrayList<Integer> stationIds) {
        Objects.requireNonNull(name);
        preferences.edit().putString(name,
                TextUtils.join(FavoritesLoader.SEPARATOR, stationIds)).apply();
    }

    /**
     * Opens this app's store page through the market scheme, in a separate document task that
     * leaves no history. Only when no activity handles that scheme does it fall back to the web
     * page URL.
     */
    final void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id=" +
                            getPackageName())));
        }
    }

    /**
     * Changing stream volume can need Do Not Disturb policy access. Without it, the settings
     * screen opens with request code 3, and onActivityResult calls this method again once access
     * has been granted. Below API 23 the method does nothing.
     */
    final void adjustVolumeWithPolicy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager.isNotificationPolicyAccessGranted())
            adjustVolumeFromTouch();
        else {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Same gate as adjustVolumeWithPolicy, but for toggleMute. It uses request code 2, so
     * onActivityResult retries the toggle after access is granted. Below API 23 it returns without
     * toggling.
     */
    final void toggleMuteWithPolicy() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager.isNotificationPolicyAccessGranted())
            toggleMute();
        else {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Synchronous write; handleExit relies on this so the stored count survives an immediate exit.
     */
    private void saveIntPreference(String name, Integer value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * Writes asynchronously with apply, unlike saveIntPreference.
     */
    final void saveBooleanPreference(String name, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    /**
     * Translates a numeric code into the service action: 1 sends STOPFOREGROUND_ACTION, 2
     * PLAY_STOP, 3 PLAY_NEXT and 4 PLAY_PREV. Any other code sends the intent with no action. If
     * startService throws, API 26 and above retry with startForegroundService, and earlier
     * versions call startService again.
     */
    final void sendPlaybackAction(int playbackAction) {
        Intent playbackIntent = new Intent(this, AudioPlayerService.class);
        switch (playbackAction) {
            case 3:
                playbackIntent.setAction("PLAY_NEXT");
                break;
            case 4:
                playbackIntent.setAction("PLAY_PREV");
                break;
            case 2:
                playbackIntent.setAction("PLAY_STOP");
                break;
            case 1:
                playbackIntent.setAction("STOPFOREGROUND_ACTION");
                break;
        }
        try {
            startService(playbackIntent);
        } catch (Exception ignored) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(playbackIntent);
            } else {
                startService(playbackIntent);
            }
        }
    }

    /**
     * Persists the static favorites list under the same key that onCreate passes to
     * FavoritesLoader.
     */
    public static void saveFavorites() {
        saveStationList(STORAGE_FAVES_KEY, favorites);
    }

    /**
     * Animates the pager back to page 0. pager must already have been set in onCreate.
     */
    public static void goToFirstPage() {
        pager.setCurrentItem(0, true);
    }

    /**
     * Fills the shared dialog with the contact title, message and buttons, then shows it. If this
     * call is the one that builds the dialog, it uses exit_dialog sized 80% by 40% of the main
     * layout. Listeners are replaced on every call so they match the current prompt. Any exception
     * ends the process.
     */
    private void showContactDialog() {
        try {
            if (dialog == null) {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exit_dialog);
                FrameLayout mainLayoutFrame = findViewById(R.id.mainLayout);
                dialog.getWindow().setLayout((int) (mainLayoutFrame.getWidth() * 0.8),
                        (int) (mainLayoutFrame.getHeight() * 0.4));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView msg = dialog.getWindow().findViewById(R.id.exit_dialogMessage);
            TextView title = dialog.getWindow().findViewById(R.id.exit_dialogTitle);
            title.setText(getString(R.string.contact));
            msg.setText(getString(R.string.contacting));
            Button sendMail = dialog.getWindow().findViewById(R.id.confirm);
            Button exitButton = dialog.getWindow().findViewById(R.id.cancel);
            title.setTypeface(typeface);
            sendMail.setTypeface(typeface);
            exitButton.setTypeface(typeface);
            sendMail.setText(getString(R.string.send_email));
            exitButton.setText(getString(R.string.exit));
            sendMail.setOnClickListener(new ContactConfirmClickListener(this));
            exitButton.setOnClickListener(new ContactExitClickListener(this));
            dialog.setOnCancelListener(new ContactCancelListener(this));
            dialog.show();
        } catch (Exception e) {
            System.exit(0);
        }

    }

    /**
     * Rate version of showContactDialog. It builds the window from rate_dialog and marks it
     * cancelable only when it is the first of the three prompts to run. Otherwise it refills
     * whichever layout the shared dialog already holds, and a missing view id leads to the exit in
     * the catch.
     */
    private void showRateDialog() {
        try {
            if (dialog == null) {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.rate_dialog);
                dialog.setCancelable(true);
                FrameLayout mainLayoutFrame = findViewById(R.id.mainLayout);
                dialog.getWindow().setLayout((int) (mainLayoutFrame.getWidth() * 0.8),
                        (int) (mainLayoutFrame.getHeight() * 0.4));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView msg = dialog.getWindow().findViewById(R.id.exit_dialogMessage);
            TextView title = dialog.getWindow().findViewById(R.id.exit_dialogTitle);
            title.setText(getString(R.string.rate));
            msg.setText(getString(R.string.rating));
            Button yesButton = dialog.getWindow().findViewById(R.id.confirm);
            Button exitButton = dialog.getWindow().findViewById(R.id.cancel);
            title.setTypeface(typeface);
            yesButton.setTypeface(typeface);
            exitButton.setTypeface(typeface);
            yesButton.setText(getString(R.string.rate));
            exitButton.setText(getString(R.string.exit));

            yesButton.setOnClickListener(new RateConfirmClickListener(this));
            exitButton.setOnClickListener(new RateExitClickListener(this));
            dialog.setOnCancelListener(new RateCancelListener(this));
            dialog.show();
        } catch (Exception e) {
            System.exit(0);
        }
    }

    /**
     * Share version of showContactDialog, with the same build-once, refill-each-time behaviour and
     * the same exit on any exception.
     */
    private void showShareDialog() {
        try {
            if (dialog == null) {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.exit_dialog);
                FrameLayout mainLayoutFrame = findViewById(R.id.mainLayout);
                dialog.getWindow().setLayout((int) (mainLayoutFrame.getWidth() * 0.8),
                        (int) (mainLayoutFrame.getHeight() * 0.4));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView msg = dialog.getWindow().findViewById(R.id.exit_dialogMessage);
            TextView title = dialog.getWindow().findViewById(R.id.exit_dialogTitle);
            title.setText(getString(R.string.App_Sharing));
            msg.setText(getString(R.string.shaing));
            Button yesButton = dialog.getWindow().findViewById(R.id.confirm);
            Button exitButton = dialog.getWindow().findViewById(R.id.cancel);
            title.setTypeface(typeface);
            yesButton.setTypeface(typeface);
            exitButton.setTypeface(typeface);
            yesButton.setText(getString(R.string.App_Sharing));
            exitButton.setText(getString(R.string.exit));
            yesButton.setOnClickListener(new ShareConfirmClickListener(this));
            exitButton.setOnClickListener(new ShareExitClickListener(this));
            dialog.setOnCancelListener(new ShareCancelListener(this));
            dialog.show();
        } catch (Exception e) {
            System.exit(0);
        }

    }

    /**
     * Creates and starts a BackgroundAnimator over the current wallpaper image view. After this,
     * refreshWallpaper can forward refreshes to it.
     */
    public static void initBackgroundAnimator() {
        wallpaperImage = WallpaperProvider.getImageView();
        backgroundAnimator = new BackgroundAnimator(wallpaperImage);
        backgroundAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 2 and 3 come from the policy-access checks. The change is retried only
        // once access has been granted, so declining does not reopen settings.
        boolean accessGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ((NotificationManager) getApplicationContext()
                .getSystemService(NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted();
        if (requestCode == 2 && accessGranted) {
            toggleMuteWithPolicy();
        } else if (requestCode == 3 && accessGranted) {
            adjustVolumeWithPolicy();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here. initViews must run before plusView gets its listener, and preferences
     * must be assigned before loadPreferences and saveIntPreference use it. View sizes are not
     * known yet, so work that measures views waits for onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        initViews();

        // Below API 26 the activity is locked to portrait in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        loadPreferences();
        appOpenedCount++;
        final int APP_OPENED_KEY_LIMIT = 1000;
        // The open counter wraps at 1000, so a stored 999 becomes 1000 here and is saved as 0.
        if (appOpenedCount == APP_OPENED_KEY_LIMIT) {
            appOpenedCount = 0;
        }
        saveIntPreference(PREF_APP_OPENED, appOpenedCount);

        FavoritesLoader favoritesLoader = new FavoritesLoader(this);
        favorites = favoritesLoader.load(STORAGE_FAVES_KEY);

        plusView.setOnClickListener(new PlusClickListener(this));

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));

        nextScreen1View = findViewById(R.id.nextScreen1);
        nextScreenView = findViewById(R.id.nextScreen);
        // Six entries, each built from a string and an icon, are added in this order: channels,
        // share, rate, more apps, contact, exit. The same popupMenu object then goes to both
        // next-screen click listeners.
        final h_2 popupMenu = new h_2(this, nextScreenView);
        popupMenu.a(new b(getString(R.string.channels), R.drawable.launcher));
        popupMenu.b();
        popupMenu.a(new b(getString(R.string.txtShare), R.drawable.ic_action_share));
        popupMenu.b();
        popupMenu.a(new b(getString(R.string.rate), R.drawable.ic_star));
        popupMenu.b();
        popupMenu.a(new b(getString(R.string.more_apps), R.drawable.ic_more_app));
        popupMenu.b();
        popupMenu.a(new b(getString(R.string.contact), R.drawable.ic_email));
        popupMenu.b();
        popupMenu.a(new b(getString(R.string.exit), R.drawable.ic_menu_exit));
        popupMenu.b();
        popupMenu.d(new MenuItemClickListener(this));
        nextScreenView.setOnClickListener(new NextScreenClickListener(this, popupMenu));
        nextScreen1View.setOnClickListener(new NextScreen1ClickListener(this, popupMenu));

        speakerImage = findViewById(R.id.speaker);
        speakerImage.setOnTouchListener(new SpeakerTouchListener(this));
        volumeTrack = findViewById(R.id.linearLayout_t);
        mainLastLayout = findViewById(R.id.layout_main_last);
        volumeKnob = findViewById(R.id.button_t);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The headset receiver is registered only below API 31, which is why onDestroy unregisters
        // it only when it exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            headphonesPlugReceiver = new HeadsetPlugReceiver(getApplicationContext());
            registerReceiver(headphonesPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }

        final ImageView previous = findViewById(R.id.previous_btn);
        final ImageView next = findViewById(R.id.next_btn);
        // Static so getStartOrStopButton can hand this view to other classes.
        startOrStopImage = findViewById(R.id.start_or_stop_btn);
        previous.setOnTouchListener(new PreviousTouchListener(this));
        next.setOnTouchListener(new NextTouchListener(this));
        startOrStopImage.setOnTouchListener(new StartStopTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        if (headphonesPlugReceiver != null) {
            unregisterReceiver(headphonesPlugReceiver);
        }
        super.onDestroy();
    }

    /**
     * Back sends the task to the background instead of finishing, and returning true stops the
     * default back handling. Volume keys redraw the slider and still pass on to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            updateVolumeSlider(audioManager, volumeTrack, volumeKnob);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Redrawing again on release keeps the knob in step with the stream volume once the key press
     * has been handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            updateVolumeSlider(audioManager, volumeTrack, volumeKnob);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Paired with activityResumed; exitApp asks App.isActivityVisible to choose between prompting
     * first and exiting at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        App.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstRun) {
            firstRun = false;
        }
        App.activityResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The first focus change comes after layout, so the one-time work that reads view widths runs
     * here: the wallpaper scroll, the volume bar listener and the no-internet check. Every focus
     * change redraws the slider from the stream volume, including returning from the policy
     * settings screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFocusPending) {
            mainRadioNameView = findViewById(R.id.mainRadioName);
            mainRadioLocationView = findViewById(R.id.mainRadioLocation);
            startWallpaperScroll();
            setVolumeTouchListener(volumeTrack);
            showNoInternetDialog(isNetworkAvailable());
            // Cleared last, so if a step above throws, the whole setup runs again on the next
            // focus change.
            windowFocusPending = false;
        }
        updateVolumeSlider(audioManager, volumeTrack, volumeKnob);
    }
}
