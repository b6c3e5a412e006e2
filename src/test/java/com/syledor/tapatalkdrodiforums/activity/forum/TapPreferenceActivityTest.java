/*
 * Drives TapPreferenceActivity under Robolectric by calling its listeners directly rather than
 * through real taps. It then checks both the row summaries and the static readers that take each
 * setting from the default shared preferences. Each test opens a fresh activity in open(), and the
 * helpers find rows by key, mimic a list choice or a check-box tap, and press buttons on the
 * latest AlertDialog. The last tests write raw strings straight into shared preferences to show
 * how the readers fall back on missing, unknown or differently cased values.
 */
package com.syledor.tapatalkdrodiforums.activity.forum;

import static com.syledor.tapatalkdrodiforums.activity.forum.TapPreferenceActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.syledor.tapatalkdrodiforums.activity.R;
import com.syledor.tapatalkdrodiforums.alarm.NotificationSetting;
import com.syledor.tapatalkdrodiforums.directory.SearchDirectorySuggestionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapPreferenceActivityTest
{
    /**
     * The readers under test take this as their Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private TapPreferenceActivity activity;

    @Before
    public void open() {
        // Runs before every test, so each test starts from a newly built screen with its listeners
        // attached.
        activity = Robolectric.buildActivity(TapPreferenceActivity.class).setup().get();
    }

    private Preference row(String key) {
        return activity.findPreference(key);
    }

    private String summary(String key) {
        CharSequence summary = row(key).getSummary();
        return summary == null ? null : summary.toString();
    }

    /** What a list's dialog does with a choice: the change listener, then the stored value. */
    private void choose(String key, String value) {
        ListPreference list = (ListPreference) row(key);
        // Like the platform, the listener runs before the value is stored, and a false return
        // leaves the old value. Every list row used here must have a change listener, or this
        // throws.
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value)) list.setValue(value);
    }

    /** What a tap on a check box does. */
    private void tap(String key) {
        CheckBoxPreference box = (CheckBoxPreference) row(key);
        boolean checked = !box.isChecked();
        // A box with no listener simply toggles; one whose listener returns false keeps its old
        // state.
        if (box.getOnPreferenceChangeListener() == null
                || box.getOnPreferenceChangeListener().onPreferenceChange(box, checked)) box.setChecked(checked);
    }

    private boolean checked(String key) {
        return ((CheckBoxPreference) row(key)).isChecked();
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String signature(int option) {
        // Stored values of the signature list come from this array by index: index 0 gives no
        // signature and index 3 the custom text, as the tests below show.
        return app.getResources().getStringArray(R.array.tapatalk_signature)[option];
    }

    @Test
    public void opensFiveCategoriesWithDefaults() {
        PreferenceScreen root = activity.getPreferenceScreen();
        String[] titles = {"General", "Layout", "Signatures", "Threads", "Miscellaneous"};
        assertEquals(titles.length, root.getPreferenceCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], root.getPreference(i).getTitle().toString());
        }
        assertEquals("Light", summary(THREADTHEME));
        assertEquals("Topics", summary(TABPREF));
        assertEquals("Normal", summary(FONTSIZE));
        // Option 1 of the list, which includes the device model, is the default signature.
        assertEquals("Sent from my " + Build.MODEL + " using Forum Reader", summary(SIGNPREFENCE));
        // With no custom text saved, its row shows an empty summary rather than none.
        assertEquals("", summary(CUSTOMERSIGNPREFENCE));
        assertEquals("10 posts per page", summary(POSTCOUNTPREF));
        assertEquals("Go to the first unread post", summary(JUMPUNREAD));
        assertFalse(checked(BBCODE));
        assertTrue(checked(SMILIES));
        assertFalse(checked(SFRPREF));
        assertTrue(checked(AD));
    }

    @Test
    public void darkThemeShowsMessageAndSummary() {
        choose(THREADTHEME, "Dark");
        // Picking a theme also shows the Preference_Change_Message toast, and the reader then
        // returns the new theme name.
        assertEquals(app.getString(R.string.Preference_Change_Message), ShadowToast.getTextOfLatestToast());
        assertEquals("Dark", summary(THREADTHEME));
        assertFalse(isLightTheme(app));
        assertEquals("Dark", getTheme(app));
    }

    @Test
    public void startTab() {
        choose(TABPREF, "Private messages");
        assertEquals("Private messages", summary(TABPREF));
        assertEquals("Private messages", getInitialTab(app));
    }

    @Test
    public void clearSearchHistoryAsksFirst() {
        for (String query : new String[]{"kayak", "canoe"}) {
            ContentValues search = new ContentValues();
            search.put("display1", query);
            search.put("query", query);
            search.put("date", System.currentTimeMillis());
            // Rows go straight into the provider, using the column names that
            // SearchRecentSuggestions writes.
            app.getContentResolver().insert(SUGGESTIONS, search);
        }
        Preference clear = row(CLEANSEARCHHISTORY);

        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        // The negative button leaves both saved searches in place; only the positive one clears
        // them.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, savedSearches());

        clear.getOnPreferenceClickListener().onPreferenceClick(clear);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, savedSearches());
    }

    /**
     * Content URI of the provider's suggestions table, built from its AUTHORITY.
     */
    private static final Uri SUGGESTIONS = Uri.parse("content://" + SearchDirectorySuggestionProvider.AUTHORITY + "/suggestions");

    private int savedSearches() {
        // try-with-resources closes the cursor after counting.
        try (Cursor cursor = app.getContentResolver().query(SUGGESTIONS, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void notificationRowOpensNotificationSetting() {
        Preference notification = row(NOTIFICATION);
        notification.getOnPreferenceClickListener().onPreferenceClick(notification);
        // Robolectric records the Intent instead of starting the activity, so only its target
        // class is checked.
        assertEquals(NotificationSetting.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void largeFont() {
        choose(FONTSIZE, "Large");
        assertEquals("Large", summary(FONTSIZE));
        // Large maps to 17, while an unset size gives 0 (see readersFallBackWhenUnsetOrUnknown).
        assertEquals(17, getFontSize(app));
    }

    @Test
    public void bbcodeAndSmiliesBoxes() {
        tap(BBCODE);
        tap(SMILIES);
        assertTrue(isEnableBBCode(app));
        assertFalse(isEnableSmilies(app));
    }

    @Test
    public void signatureChoice() {
        CharSequence[] entries = ((ListPreference) row(SIGNPREFENCE)).getEntries();
        assertEquals("Sent from my " + Build.MODEL + " using Forum Reader", entries[1].toString());
        assertEquals("Sent from my " + Build.MODEL, entries[2].toString());

        // The list is chosen by its stored value (signature(2)), but the summary shows the entry
        // text that includes the model.
        choose(SIGNPREFENCE, signature(2));
        assertEquals("Sent from my " + Build.MODEL, summary(SIGNPREFENCE));
        assertEquals("Sent from my " + Build.MODEL, getSingature(app));

        choose(SIGNPREFENCE, signature(0));
        // Option 0 clears both the summary and the signature, so the reader returns null rather
        // than an empty string.
        assertNull(summary(SIGNPREFENCE));
        assertNull(getSingature(app));
    }

    @Test
    public void customSignatureText() {
        EditTextPreference custom = (EditTextPreference) row(CUSTOMERSIGNPREFENCE);
        // The custom text is saved first; choosing option 3 then makes the reader return it, while
        // the list's own summary shows only the "Custom signature" label.
        if (custom.getOnPreferenceChangeListener().onPreferenceChange(custom, "Cheers")) custom.setText("Cheers");
        choose(SIGNPREFENCE, signature(3));
        assertEquals("Cheers", summary(CUSTOMERSIGNPREFENCE));
        assertEquals("Custom signature", summary(SIGNPREFENCE));
        assertEquals("Cheers", getSingature(app));
    }

    @Test
    public void postsPerPage() {
        choose(POSTCOUNTPREF, "30");
        assertEquals("30 posts per page", summary(POSTCOUNTPREF));
        assertEquals(30, getPostPerPageChoice(app));
    }

    @Test
    public void landingBehaviour() {
        choose(JUMPUNREAD, "Go to the last post");
        assertEquals("Go to the last post", summary(JUMPUNREAD));
        assertEquals("Go to the last post", getLandBehavior(app));
    }

    @Test
    public void sfrBox() {
        tap(SFRPREF);
        assertTrue(getSFR(app));
    }

    @Test
    public void turningAdsOffAsksForConfirmation() {
        tap(AD);
        // The first tap asks for confirmation, and only the positive answer turns ads off.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(checked(AD));
        assertFalse(isAdsOpen(app));

        // This tap turns ads back on with no dialog button pressed; the next tap asks again, and
        // the negative answer leaves them on.
        tap(AD);
        tap(AD);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked(AD));
        assertTrue(isAdsOpen(app));
    }

    @Test
    public void uploadQuality() {
        String[] choices = {"Better quality", "Fast transfer", "Full size"};
        // Parallel to choices: Better quality gives 2, Fast transfer 3 and Full size 1.
        int[] qualities = {2, 3, 1};
        for (int i = 0; i < choices.length; i++) {
            // commit writes synchronously, so the reader sees the value on the next line.
            prefs().edit().putString(UPLOADQUALITYPREF, choices[i]).commit();
            assertEquals(qualities[i], getUploadQuality(app));
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void readersFallBackWhenUnsetOrUnknown() {
        String option2 = "Sent from my " + Build.MODEL + " using Forum Reader";
        // With every key removed, each reader returns its own default, for example font size 0 and
        // 10 posts per page.
        prefs().edit().clear().commit();
        assertTrue(isLightTheme(app));
        assertEquals("Light", getTheme(app));
        assertEquals("Topics", getInitialTab(app));
        assertEquals(0, getFontSize(app));
        assertEquals(10, getPostPerPageChoice(app));
        assertEquals(option2, getSingature(app));
        assertEquals("Go to the first unread post", getLandBehavior(app));
        assertEquals(2, getUploadQuality(app));
        assertFalse(getSFR(app));
        assertFalse(isEnableBBCode(app));
        assertTrue(isEnableSmilies(app));
        assertTrue(isAdsOpen(app));

        // The custom option with no text saved gives an empty signature.
        prefs().edit().putString(SIGNPREFENCE, signature(3)).commit();
        assertEquals("", getSingature(app));

        SharedPreferences.Editor unknown = prefs().edit();
        // Every list key gets a value that no list offers, and the readers return the same
        // defaults as when it is unset.
        for (String key : new String[]{THREADTHEME, TABPREF, FONTSIZE, POSTCOUNTPREF, SIGNPREFENCE, UPLOADQUALITYPREF}) {
            unknown.putString(key, "bogus");
        }
        unknown.commit();
        assertTrue(isLightTheme(app));
        assertEquals("Topics", getInitialTab(app));
        assertEquals(0, getFontSize(app));
        assertEquals(10, getPostPerPageChoice(app));
        assertEquals(option2, getSingature(app));
        assertEquals(2, getUploadQuality(app));
    }

    @Test
    public void readersIgnoreCase() {
        // The reader matches "forums" without regard to case, but returns its own spelling,
        // "Forums".
        prefs().edit().putString(THREADTHEME, "dark").putString(TABPREF, "forums").putString(FONTSIZE, "LARGE").commit();
        assertFalse(isLightTheme(app));
        assertEquals("Forums", getInitialTab(app));
        assertEquals(17, getFontSize(app));
    }
}
