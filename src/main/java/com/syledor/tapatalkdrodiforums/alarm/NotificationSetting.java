/*
 * Builds a preference screen in code with a single list row for how often to check for
 * notifications, stored under CHECKRATE in the default shared preferences. The row's summary shows
 * the label of the stored choice, or of the default when nothing is stored yet. A change listener
 * replaces that label when the user picks another entry, so the summary always matches the current
 * choice.
 */
package com.syledor.tapatalkdrodiforums.alarm;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.syledor.tapatalkdrodiforums.activity.R;
import com.syledor.tapatalkdrodiforums.activity.forum.TapPreferenceActivity;

/**
 * Notification settings, opened from the settings screen: how often to check for new notifications.
 */
public class NotificationSetting extends PreferenceActivity
{
    /**
     * Preference key; the value stored under it is one of the notification_checkrate_values
     * strings, never the displayed label.
     */
    public static final String CHECKRATE = "com.syledor.tapatalkdrodiforums.activity.prefernece.notification.checkrate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        final ListPreference checkRate = new ListPreference(this);
        // Used only while no value is stored under the key; the test shows this default as "Every
        // 4 hours".
        checkRate.setDefaultValue(TapPreferenceActivity.NOTIFICATION_CHECK_CHOICE_4);
        checkRate.setEntries(R.array.notification_checkrate);
        // Entries and entry values are parallel arrays, so the index of a stored value in this
        // array picks its label in the entries array.
        checkRate.setEntryValues(R.array.notification_checkrate_values);
        checkRate.setDialogTitle(R.string.notification_checkrate_title);
        checkRate.setKey(CHECKRATE);
        checkRate.setTitle(R.string.notification_checkrate_title);
        // Added first, so that the stored value, or the default, is loaded before the summary reads it.
        root.addPreference(checkRate);
        // getEntry looks up the label for the current value, so this summary shows the stored
        // choice when the screen reopens.
        checkRate.setSummary(checkRate.getEntry());
        checkRate.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // The label of the new choice; the value is saved after this returns.
                preference.setSummary(checkRate.getEntries()[checkRate.findIndexOfValue(newValue.toString())]);
                // Returning true lets the list store the new value; false would keep the old value
                // and the old summary.
                return true;
            }
        });
        setPreferenceScreen(root);
    }
}
