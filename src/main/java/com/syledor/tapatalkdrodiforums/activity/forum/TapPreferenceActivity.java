/*
 * Builds the app's settings screen in code and offers static readers that other code uses to
 * interpret the saved settings. onCreate builds a tree of preference categories. Each preference
 * saves under one of the key constants in the default SharedPreferences, and change listeners
 * rewrite its summary text. The static getters read those same keys and map the stored string to a
 * number or text by comparing it, ignoring case, with resource strings, with a fallback when
 * nothing matches. Clicks on the two plain preferences reach onPreferenceClick, which either opens
 * a managed confirmation dialog built in onCreateDialog or starts the notification settings
 * activity.
 */
package com.syledor.tapatalkdrodiforums.activity.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.SearchRecentSuggestions;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.syledor.tapatalkdrodiforums.activity.R;
import com.syledor.tapatalkdrodiforums.alarm.NotificationSetting;
import com.syledor.tapatalkdrodiforums.directory.SearchDirectorySuggestionProvider;

public class TapPreferenceActivity extends PreferenceActivity implements OnPreferenceClickListener
{
    /**
     * Storage keys shared by the preference widgets built below and by the static getters.
     * Renaming a value strands whatever is already saved under the old string, and the getters
     * then fall back to their defaults.
     */
    public static final String PREFERENCE = "com.syledor.tapatalkdrodiforums.activity.prefernece",
                               THREADTHEME = "com.syledor.tapatalkdrodiforums.activity.prefernece.threadtheme",
                               POSTCOUNTPREF = "com.syledor.tapatalkdrodiforums.activity.prefernece.postcount",
                               SFRPREF = "com.syledor.tapatalkdrodiforums.activity.prefernece.sfr",
                               TABPREF = "com.syledor.tapatalkdrodiforums.activity.prefernece.tab",
                               CLEANSEARCHHISTORY = "com.syledor.tapatalkdrodiforums.activity.prefernece.cleansearchhistory",
                               UPLOADQUALITYPREF = "com.syledor.tapatalkdrodiforums.activity.prefernece.uploadquality",
                               FONTSIZE = "com.syledor.tapatalkdrodiforums.activity.preference.fontsize",
                               BBCODE   = "com.syledor.tapatalkdrodiforums.activity.preference.bbcode",
                               SMILIES  = "com.syledor.tapatalkdrodiforums.activity.preference.smilies",
                               AD       = "com.syledor.tapatalkdrodiforums.activity.prefernece.openad",
                               SIGNPREFENCE = "com.syledor.tapatalkdrodiforums.activity.prefernece.signature",
                               CUSTOMERSIGNPREFENCE = "com.syledor.tapatalkdrodiforums.activity.prefernece.customersignature",
                               JUMPUNREAD = "com.syledor.tapatalkdrodiforums.activity.prefernece.jumpunread",
                               NOTIFICATION = "com.syledor.tapatalkdrodiforums.activity.prefernece.notification";
    /**
     * Self reference used by the anonymous listeners and by getSingatureList. It is set in
     * onCreate before the hierarchy is built, and createPreferenceHierarchy relies on that.
     */
    private TapPreferenceActivity mActivity;
    int post_count_pref;
    PreferenceScreen  root;
    TextView postCountText;
    Button   post_count_change;
    ToggleButton sign_toggle;
    /**
     * Ids passed to showDialog and matched in the switch in onCreateDialog, so each value must
     * stay unique.
     */
    public static final int CLEAR_SHORTCUTS_CONFIRM_DIALOG = 1, AD_BANNER_CONFIRM_DIALOG = 2;
    CheckBoxPreference adPref;
    /**
     * Values returned by getPostPerPageChoice, one for each of the five post_per_page strings.
     */
    public static final int POST_PER_PAGE_CHOICE_1 = 10;
    public static final int POST_PER_PAGE_CHOICE_2 = 20;
    public static final int POST_PER_PAGE_CHOICE_3 = 30;
    public static final int POST_PER_PAGE_CHOICE_4 = 40;
    public static final int POST_PER_PAGE_CHOICE_5 = 50;
    public static final int POST_COUNT = 0;
    public static final String NOTIFICATION_CHECK_CHOICE_4 = "notification_checkrate_4";
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before createPreferenceHierarchy, which builds categories with mActivity as
        // their context and reads it in getSingatureList.
        mActivity = this;
        setPreferenceScreen(createPreferenceHierarchy());
    }
    

    
    /**
     * Builds the whole screen in code: General, Layout, Signatures, Threads and Miscellaneous
     * categories. Each category is added to root before any child is added to it. Returns root and
     * also keeps it in the field.
     */
    private PreferenceScreen createPreferenceHierarchy() {
        
        
        root = getPreferenceManager().createPreferenceScreen(this);
        // Used only to seed each summary with the currently saved value. The widgets themselves
        // save through their keys.
        SharedPreferences prefs = 
            PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        PreferenceCategory generalGroup = new PreferenceCategory(mActivity);
        generalGroup.setTitle(R.string.TapPreferenceActivity_general);
        root.addPreference(generalGroup);
        
        //the choices for the thread theme
        ListPreference threadThemeChoices;
        threadThemeChoices = new ListPreference(this);
        threadThemeChoices.setDefaultValue(getString(R.string.TapPreferenceActivity_thread_theme_light));
        threadThemeChoices.setEntries(R.array.thread_theme);
        threadThemeChoices.setEntryValues(R.array.thread_theme);
        threadThemeChoices.setDialogTitle(R.string.TapPreferenceActivity_thread_theme_title);
        threadThemeChoices.setKey(THREADTHEME);
        threadThemeChoices.setTitle(R.string.TapPreferenceActivity_thread_theme_title);
        // The fallback here equals the default set above, so on first run the summary shows the
        // value that will be saved.
        threadThemeChoices.setSummary(prefs.getString(THREADTHEME, getString(R.string.TapPreferenceActivity_thread_theme_light)));
        threadThemeChoices.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Only the theme change shows a toast. The message text comes from a resource.
                Toast.makeText(mActivity, getText(R.string.Preference_Change_Message).toString(), Toast.LENGTH_LONG).show();
                
                // The change listener runs before the value is saved, so newValue is used for the
                // summary. Returning true lets the value be saved. Returning false would reject
                // it.
                preference.setSummary(newValue.toString());
                return true;
            }
            
        });
        generalGroup.addPreference(threadThemeChoices);
        
        //tab preference
        ListPreference tabChoices;
        tabChoices = new ListPreference(this);
        tabChoices.setDefaultValue(getString(R.string.forumnavigateactivity_string_TOPICTITLE));
        tabChoices.setEntries(R.array.tapatalk_tab);
        tabChoices.setEntryValues(R.array.tapatalk_tab);
        tabChoices.setDialogTitle(R.string.TapPreferenceActivity_tab_title);
        tabChoices.setKey(TABPREF);
        tabChoices.setTitle(R.string.TapPreferenceActivity_tab_title);
        // Same default as setDefaultValue above. getInitialTab also falls back to this topic-title
        // string for an empty or unknown value.
        tabChoices.setSummary(prefs.getString(TABPREF, getString(R.string.forumnavigateactivity_string_TOPICTITLE)));
        tabChoices.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                preference.setSummary(newValue.toString());
                return true;
            }
            
        });
        generalGroup.addPreference(tabChoices);
        
        //clear search history
        Preference clearSearch = new Preference(this);
        clearSearch.setTitle(getString(R.string.clear_shortcuts));
        clearSearch.setSummary(getString(R.string.clear_shortcuts_summary));
        // The activity itself handles the click. onPreferenceClick tells this row apart from the
        // notification row only by the key set below, so the key is required.
        clearSearch.setOnPreferenceClickListener(this);
        clearSearch.setKey(CLEANSEARCHHISTORY);
        generalGroup.addPreference(clearSearch); 
        
        //Notification Preference
        
        Preference notificationSetting = new Preference(this);
        notificationSetting.setTitle(getString(R.string.notification_setting));
        notificationSetting.setSummary(getString(R.string.notification_summary));
        // Shares the click handler with clearSearch. Its NOTIFICATION key selects the branch that
        // starts NotificationSetting.
        notificationSetting.setOnPreferenceClickListener(this);
        notificationSetting.setKey(NOTIFICATION);
        generalGroup.addPreference(notificationSetting);
        
        PreferenceCategory layoutGroup = new PreferenceCategory(mActivity);
        layoutGroup.setTitle(R.string.TapPreferenceActivity_layout);
        root.addPreference(layoutGroup);
        
        //font size
        ListPreference fontChoices = new ListPreference(this);
        fontChoices.setEntries(R.array.font_size_array);
        fontChoices.setEntryValues(R.array.font_size_array);
        fontChoices.setDialogTitle(R.string.TapPreferenceActivity_font_title);
        fontChoices.setKey(FONTSIZE);
        fontChoices.setDefaultValue(getString(R.string.font_size_normal));
        fontChoices.setTitle(R.string.TapPreferenceActivity_font_title);
        // The seeded summary uses the same default as getFontSize, which treats font_size_normal
        // and any unknown value alike.
        fontChoices.setSummary(prefs.getString(FONTSIZE, getString(R.string.font_size_normal)));
        fontChoices.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                preference.setSummary(newValue.toString());
                return true;
            }
            
        });
        layoutGroup.addPreference(fontChoices);
        
    	// Checkbox defaults must match the fallbacks in isEnableBBCode (false) and isEnableSmilies
    	// (true), or the screen and the readers would disagree before the user first changes them.
    	CheckBoxPreference bbcodePref = new CheckBoxPreference(this);
        bbcodePref.setKey(BBCODE);
        bbcodePref.setTitle(R.string.TapPreferenceActivity_bbcode);
        bbcodePref.setDefaultValue(false);
        layoutGroup.addPreference(bbcodePref);
        
        CheckBoxPreference smiliesPref = new CheckBoxPreference(this);
        smiliesPref.setKey(SMILIES);
        smiliesPref.setTitle(R.string.TapPreferenceActivity_smilies);
        smiliesPref.setDefaultValue(true);
        layoutGroup.addPreference(smiliesPref);
        
        PreferenceCategory signGroup = new PreferenceCategory(mActivity);
        signGroup.setTitle(getText(R.string.Signatures).toString());
        root.addPreference(signGroup);
        
        //sign flag
        ListPreference signatureChoices = new ListPreference(this);
        // Option two is the default. getSingature also returns that same formatted text for an
        // empty or unmatched stored value.
        signatureChoices.setDefaultValue(getString(R.string.tapatalk_singature_2));
        signatureChoices.setKey(SIGNPREFENCE);
        signatureChoices.setTitle(R.string.perfernence_sign_flag_title);
        signatureChoices.setDialogTitle(R.string.perfernence_sign_flag_title);
        // Without a choice argument, getSingature reads the saved choice. Because the context here
        // is this activity, option four yields its own label, not the custom text.
        signatureChoices.setSummary(getSingature(mActivity));
        
        // Labels shown are formatted with the device model and app title, while the saved values
        // are the raw array items. getSingature matches the saved value against four separate
        // string resources, so those resources and this array must stay in step, in the same
        // order.
        signatureChoices.setEntries(getSingatureList());
        signatureChoices.setEntryValues(R.array.tapatalk_signature);
        signatureChoices.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Passes newValue explicitly because the new choice has not been saved yet when
                // this runs.
                preference.setSummary(getSingature(mActivity, newValue.toString()));
                return true;
            }
            
        });
        signGroup.addPreference(signatureChoices);  
        
        EditTextPreference customerSign = new EditTextPreference(this);
        customerSign.setKey(CUSTOMERSIGNPREFENCE);
        customerSign.setTitle(R.string.perfernence_sign_customer_flag_title);
        customerSign.setDialogTitle(R.string.perfernence_sign_customer_flag_title);
        // An empty default means no summary text until a custom signature is entered. Outside this
        // screen, getSingature returns this stored text for option four.
        customerSign.setSummary(prefs.getString(CUSTOMERSIGNPREFENCE, ""));
        customerSign.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                preference.setSummary(newValue.toString());
                return true;
            }
        });
        signGroup.addPreference(customerSign);
        
        PreferenceCategory postsGroup = new PreferenceCategory(mActivity);
        // Literal title, unlike the other categories, which use string resources.
        postsGroup.setTitle("Threads");
        root.addPreference(postsGroup);
        
        //the choices for the post page count 
        ListPreference postPerPageChoices;
        postPerPageChoices = new ListPreference(this);
        postPerPageChoices.setDefaultValue(getString(R.string.post_per_page_1));
        postPerPageChoices.setEntries(R.array.post_per_page);
        postPerPageChoices.setEntryValues(R.array.post_per_page);
        postPerPageChoices.setDialogTitle(R.string.postperpage_choices_title);
        postPerPageChoices.setKey(POSTCOUNTPREF);
        postPerPageChoices.setTitle(R.string.postperpage_choices_title);
        // Summary is the stored choice followed by a space and the postperpage_summery text. The
        // listener below rebuilds it the same way from the new value.
        postPerPageChoices.setSummary(prefs.getString(POSTCOUNTPREF, getString(R.string.post_per_page_1)) + " " +getString(R.string.postperpage_summery));
        postPerPageChoices.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference,
                    Object newValue) {
                preference.setSummary(newValue.toString() + " " +mActivity.getString(R.string.postperpage_summery));
                return true;
            }
            
        });
        postsGroup.addPreference(postPerPageChoices);
        
        ListPreference jumpunread;
        jumpunread = new ListPreference(this);
        jumpunread.setDefaultValue(getString(R.string.jump_unread_first_unread));
        jumpunread.setKey(JUMPUNREAD);
        jumpunread.setTitle(R.string.jump_unread_title);
        jumpunread.setDialogTitle(R.string.jump_unread_title);
        // getLandBehavior with no choice returns the stored value or the first-unread default.
        jumpunread.setSummary(getLandBehavior(mActivity));
        jumpunread.setEntries(R.array.landing_behavior);
        jumpunread.setEntryValues(R.array.landing_behavior);
        jumpunread.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // getLandBehavior returns a non-null choice unchanged, so this equals using
                // newValue directly.
                preference.setSummary(getLandBehavior(mActivity, newValue.toString()));
                return true;
            }
            
        });
        postsGroup.addPreference(jumpunread); 
        
        PreferenceCategory miscellaneousGroup;
        miscellaneousGroup = new PreferenceCategory(mActivity);
        miscellaneousGroup.setTitle(R.string.TapPreferenceActivity_miscellaneous);
        root.addPreference(miscellaneousGroup);
        
        //the open the sfr
        CheckBoxPreference sfrPref = new CheckBoxPreference(this);
        sfrPref.setKey(SFRPREF);
        sfrPref.setTitle(R.string.TapPreferenceActivity_sfr_title);
        sfrPref.setDefaultValue(false);
        miscellaneousGroup.addPreference(sfrPref);
        
        //the open the ads, turning it off asks for confirmation
        adPref = new CheckBoxPreference(this);
        adPref.setKey(AD);
        adPref.setTitle(R.string.TapPreferenceActivity_ads_title);
        adPref.setDefaultValue(true);
        adPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Only unchecking opens the dialog. Since true is returned either way, false is
                // saved at once, and only the dialog's negative button writes true back through
                // setChecked. Re-checking needs no confirmation.
                if(!((Boolean)newValue))
                    mActivity.showDialog(AD_BANNER_CONFIRM_DIALOG);
                return true;
            }
            
        });
        miscellaneousGroup.addPreference(adPref);
        
        return root;
        
        
    }
    
    /**
     * Builds the display labels from the raw signature array, which must hold at least four items.
     * Item 1 is formatted with the device model and app title, item 2 with the model only, and
     * items 0 and 3 are used as they are. The order must match the entry values set from the same
     * array.
     */
    public String[] getSingatureList(){
        String[] rawSignature = mActivity.getResources().getStringArray(R.array.tapatalk_signature);
        return new String[]{
                rawSignature[0],
                String.format(rawSignature[1], Build.MODEL, getString(R.string.app_title)),
                String.format(rawSignature[2], Build.MODEL),
                rawSignature[3]};
    }
    
    /**
     * SFR flag, false when never saved, matching the checkbox default.
     */
    public static boolean getSFR(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(SFRPREF, false);
    }
    
    /**
     * BBCode flag, false when never saved, matching the checkbox default.
     */
    public static boolean isEnableBBCode(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(BBCODE, false);
    }
    
    /**
     * Smilies flag, true when never saved, matching the checkbox default.
     */
    public static boolean isEnableSmilies(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(SMILIES, true);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    
    /**
     * Light unless the stored text equals the dark-theme string, ignoring case. The empty default
     * therefore counts as light, so it agrees with the light default used elsewhere.
     */
    public static boolean isLightTheme(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String choice = prefs.getString(THREADTHEME, "");
        if(choice.equalsIgnoreCase(context.getResources().getString(R.string.TapPreferenceActivity_thread_theme_dark))){
            return false;
        }else{
            return true;
        }
    }
    
    /**
     * Ads flag, true when never saved, matching the adPref default.
     */
    public static boolean isAdsOpen(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(AD, true);
    }
    
    /**
     * Returns the raw stored theme string, with the light-theme string when unset. isLightTheme
     * gives the boolean view of the same key.
     */
    public static String getTheme(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(THREADTHEME, context.getString(R.string.TapPreferenceActivity_thread_theme_light));
    }
    
    /**
     * Turns a signature choice into the text to use. A null choice is replaced by the saved one,
     * with an empty default. Option one returns null. Options two and three return the formatted
     * array items. An empty or unknown choice takes the option-two text.
     */
    public static String getSingature(Context context, String choice){
        String[] rawSignature =  context.getResources().getStringArray(R.array.tapatalk_signature);
        
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(choice == null){
            choice = prefs.getString(SIGNPREFENCE, "");
        }
        
        if(choice.equalsIgnoreCase(context.getResources().getString(R.string.tapatalk_singature_1))){
            return null;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.tapatalk_singature_2))){
            return String.format(rawSignature[1], Build.MODEL, context.getString(R.string.app_title));
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.tapatalk_singature_3))){
            return String.format(rawSignature[2], Build.MODEL);
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.tapatalk_singature_4))){
            // Within this settings activity the option-four label itself is returned for use as a
            // summary. Any other context gets the custom signature text, which is empty if none
            // was entered.
            return context instanceof TapPreferenceActivity ? choice : prefs.getString(CUSTOMERSIGNPREFENCE, "");
        }else{
            return String.format(rawSignature[1], Build.MODEL, context.getString(R.string.app_title));
        }
    }
    
    /**
     * Reads the saved choice, because the two-argument form treats null as "look it up".
     */
    public static String getSingature(Context context){
        return getSingature(context, null);
    }
    
    /**
     * Maps the stored upload-quality string to 1 (full), 2 (better quality) or 3 (fast transfer).
     * An empty or unmatched value gives 2, the same as better quality.
     */
    public static int getUploadQuality(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String choice = prefs.getString(UPLOADQUALITYPREF, "");
        if(choice.equalsIgnoreCase(context.getResources().getString(R.string.TapPreferenceActivity_upload_better_quality))){
            return 2;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.TapPreferenceActivity_upload_fast_transfer))){
            return 3;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.TapPreferenceActivity_upload_full))){
            return 1;
        }else{
            return 2;
        }
    }
    
    /**
     * Returns the resource text instead of the stored text, so a stored value that differs only in
     * case comes back spelled as the resource is. An empty or unknown value gives the topic-title
     * tab.
     */
    public static String getInitialTab(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String choice = prefs.getString(TABPREF, "");
        if(choice.equalsIgnoreCase(context.getResources().getString(R.string.forumnavigateactivity_string_TOPICTITLE))){
            return context.getText(R.string.forumnavigateactivity_string_TOPICTITLE).toString();
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.forumnavigateactivity_string_FORUMTITLE))){
            return context.getText(R.string.forumnavigateactivity_string_FORUMTITLE).toString();
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.forumnavigateactivity_string_SUBSCRIBETITLE))){
            return context.getText(R.string.forumnavigateactivity_string_SUBSCRIBETITLE).toString();
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.PM_Title))){
            return context.getText(R.string.PM_Title).toString();
        }else{
            return context.getText(R.string.forumnavigateactivity_string_TOPICTITLE).toString();
        }
    }
    
    /**
     * Returns 17 only for the large-size string. Normal, empty and unknown values all give 0.
     */
    public static int getFontSize(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String choice = prefs.getString(FONTSIZE, "");
        if(choice.equalsIgnoreCase(context.getResources().getString(R.string.font_size_normal))){
            return 0;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.font_size_large))){
            return 17;
        }else{
            return 0;
        }
    }
    
    /**
     * Maps each post_per_page string to 10, 20, 30, 40 or 50 through the POST_PER_PAGE constants.
     * Empty or unmatched values give 10, the same as the first choice, which is also the widget's
     * default.
     */
    public static int getPostPerPageChoice(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String choice = prefs.getString(POSTCOUNTPREF, "");
        if(choice.equalsIgnoreCase(context.getResources().getString(R.string.post_per_page_1))){
            return POST_PER_PAGE_CHOICE_1;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.post_per_page_2))){
            return POST_PER_PAGE_CHOICE_2;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.post_per_page_3))){
            return POST_PER_PAGE_CHOICE_3;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.post_per_page_4))){
            return POST_PER_PAGE_CHOICE_4;
        }else if(choice.equalsIgnoreCase(context.getResources().getString(R.string.post_per_page_5))){
            return POST_PER_PAGE_CHOICE_5;
        }else{
            return POST_PER_PAGE_CHOICE_1;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        String key = preference.getKey();
        // Only clearSearch and notificationSetting register this listener, and both have keys set,
        // so the key is not null here.
        if(key.equals(CLEANSEARCHHISTORY)){
            // Uses the activity's managed dialogs, so onCreateDialog builds the dialog for this id
            // on first use and the activity reuses it afterward.
            showDialog(CLEAR_SHORTCUTS_CONFIRM_DIALOG);
        }else if(key.equals(NOTIFICATION)){
            Intent notifyIntent = new Intent(this, NotificationSetting.class);
            startActivity(notifyIntent);
        }
        // Returns true for both branches and also for any other key, marking the click as handled.
        return true;
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // An id that matches no case leaves this null, and the activity then shows nothing.
        AlertDialog dialog = null;
        switch(id){
        case CLEAR_SHORTCUTS_CONFIRM_DIALOG:
            dialog = new AlertDialog.Builder(this)
            .setTitle( R.string.clear_shortcuts )
            .setMessage( R.string.clear_shortcuts_prompt )
            .setPositiveButton( R.string.agree, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    // The authority and mode must match those of the provider that records search
                    // queries, or the history cleared would not be the one recorded.
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mActivity,
                            SearchDirectorySuggestionProvider.AUTHORITY, SearchDirectorySuggestionProvider.MODE);
                    suggestions.clearHistory();
                }
            })
            .setNegativeButton( R.string.disagree, null)
            .create();
            break;
        case AD_BANNER_CONFIRM_DIALOG:
            dialog = new AlertDialog.Builder(this)
            .setTitle( R.string.TapPreferenceActivity_ads_dialog_title )
            .setMessage( R.string.TapPreferenceActivity_ads_dialog_content )
            .setPositiveButton( R.string.yes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    // Confirms the unchecked state that the adPref listener has already saved.
                    adPref.setChecked(false);
                }
            })
            .setNegativeButton( R.string.disagree, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Declining restores the ads setting. setChecked saves true again under the AD
                    // key, undoing the false saved when the box was unchecked.
                    adPref.setChecked(true);
                }
                
            }).create();
            
            break;
        }
        return dialog;
    }
    
    /**
     * A non-null choice is returned unchanged. A null choice is replaced by the stored landing
     * behavior, or by the first-unread string when none is saved.
     */
    public static String getLandBehavior(Context context, String choice){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(choice == null){
            choice = prefs.getString(JUMPUNREAD, context.getString(R.string.jump_unread_first_unread));
        }
        
        return choice;
    }
    public static String getLandBehavior(Context context){
        return getLandBehavior(context, null);
    }
}
