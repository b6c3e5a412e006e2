/*
 * Launches TapPreferenceActivity under Robolectric and prints its screen as an indented text tree.
 * Each top-level group's title is printed, then one line per row inside it, with check boxes shown
 * as [x] or [ ] before the title and other rows shown as title and summary.
 */
package com.syledor.tapatalkdrodiforums.activity.forum;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the settings screen under Robolectric and prints it as a user sees it.
 * Run it with: mvn -q test -Dtest=SettingsScreen
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreen
{
    @Test
    public void show() {
        // setup() takes the activity through create and resume, so the rows and their summaries
        // exist before they are read.
        TapPreferenceActivity activity = Robolectric.buildActivity(TapPreferenceActivity.class).setup().get();
        PreferenceGroup root = activity.getPreferenceScreen();
        for (int i = 0; i < root.getPreferenceCount(); i++) {
            // Every top-level row must be a group; a plain row here would throw
            // ClassCastException.
            PreferenceGroup category = (PreferenceGroup) root.getPreference(i);
            System.out.println(category.getTitle());
            for (int j = 0; j < category.getPreferenceCount(); j++) {
                Preference row = category.getPreference(j);
                if (row instanceof CheckBoxPreference) {
                    System.out.println("  [" + (((CheckBoxPreference) row).isChecked() ? "x" : " ") + "] " + row.getTitle());
                } else {
                    System.out.println("  " + row.getTitle() + ": " + row.getSummary());
                }
            }
        }
    }
}
