/*
 * Checks the notification check-rate row end to end: its default label, the summary update made by
 * its change listener, and the value stored in the default shared preferences. A reopened screen
 * must show the stored choice.
 */
package com.syledor.tapatalkdrodiforums.alarm;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest
{
    private ListPreference openCheckRate() {
        // Builds a new activity on each call, so the last assertion reads the saved value rather
        // than the state of an earlier screen.
        NotificationSetting screen = Robolectric.buildActivity(NotificationSetting.class).setup().get();
        return (ListPreference) screen.findPreference(NotificationSetting.CHECKRATE);
    }

    @Test
    public void checkRateIsStoredAndShown() {
        ListPreference checkRate = openCheckRate();
        assertEquals("Every 4 hours", checkRate.getSummary().toString());

        // Mimics the list dialog: the listener runs first, and the value is stored only if it
        // accepts.
        if (checkRate.getOnPreferenceChangeListener().onPreferenceChange(checkRate, "notification_checkrate_2")) {
            checkRate.setValue("notification_checkrate_2");
        }
        assertEquals("Every 30 minutes", checkRate.getSummary().toString());
        assertEquals("notification_checkrate_2", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(NotificationSetting.CHECKRATE, null));
        // A freshly opened screen loads the stored value and shows its label.
        assertEquals("Every 30 minutes", openCheckRate().getSummary().toString());
    }
}
