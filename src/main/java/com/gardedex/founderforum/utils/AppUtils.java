/*
 * Static helpers shared across screens: they store login and configuration responses in named
 * SharedPreferences groups and mirror each response as a JSON file in private storage. They also
 * tear all of that down again on logout, show standard alert dialogs, check Bluetooth and GPS
 * before beacon use, and convert between epoch-second timestamps and display strings. The save
 * methods write preferences first and end by calling the matching file writer, and logout deletes
 * those same files by the same logical names. Each JSON file is stored under a name derived from
 * its logical name, so writeJsonFile, readJsonFile and deleteJsonFile must be given identical
 * strings to reach one file.
 */
package com.gardedex.founderforum.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.StringUtils;
import com.kelltontech.utils.ToastUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.disruptivedemos.DisruptiveDemosListDao;
import com.gardedex.founderforum.ffactor.FFactorListDao;
import com.gardedex.founderforum.program.cache.ProgramListCache;
import com.gardedex.founderforum.risingstar.cache.RisingStarListCache;
import com.gardedex.founderforum.database.speaker.SpeakerListTable;
import com.gardedex.founderforum.database.sponsor.SponsorListTable;
import com.gardedex.founderforum.application.FFApplication;
import com.gardedex.founderforum.models.conf_configuration.ConfigModel;
import com.gardedex.founderforum.models.login.LoginModel;
import com.gardedex.founderforum.ui.activity.FFBaseActivity;
import com.gardedex.founderforum.ui.activity.HomeActivity;
import com.gardedex.founderforum.ui.activity.SplashActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.altbeacon.beacon.BeaconManager;
import org.jivesoftware.smack.SmackException;

public class AppUtils
{
    /**
     * Log tag used by the save methods below; it resolves to "AppUtils".
     */
    public static String TAG = AppUtils.class.getSimpleName();

    public static void openHomeActivity(AppCompatActivity activity)
    {
        Intent intent = new Intent(activity, HomeActivity.class);
        // With CLEAR_TOP, if a HomeActivity is already in the task, every activity above it is
        // finished, so Back does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Logout tears down in this order: chat connection, preference groups, JSON files, database
     * tables, in-memory application state, then the task itself. Each step casts the Application
     * to FFApplication, and that cast throws ClassCastException for any other Application class.
     */
    public static void logout(AppCompatActivity activity)
    {
        if (((FFApplication) activity.getApplication()).helper != null)
        {
            // A chat client that is already disconnected is only logged, so logout still goes on
            // to clear local data.
            try
            {
                if (((FFApplication) activity.getApplication()).helper.chatClient != null)
                    ((FFApplication) activity.getApplication()).helper.chatClient.disconnect();
            } catch (SmackException.NotConnectedException e)
            {
                e.printStackTrace();
            }
            ((FFApplication) activity.getApplication()).helper = null;
        }
        // Clears each named group; the spf_ua_data group written by saveLoginData is not in this
        // list and keeps its values.
        PrefsUtils.clearPreferences(activity, "spf_user_data");
        PrefsUtils.clearPreferences(activity, "spf_linkedin_data");
        PrefsUtils.clearPreferences(activity, "spf_version_data");
        PrefsUtils.clearPreferences(activity, "spf_twitter_oauth");
        PrefsUtils.clearPreferences(activity, "spf_config_data");
        PrefsUtils.clearPreferences(activity, "spf_hunt_data");
        PrefsUtils.clearPreferences(activity, "spf_internet_data");
        PrefsUtils.clearPreferences(activity, "spf_rising_star_vote_data");
        PrefsUtils.clearPreferences(activity, "spf_chat_count_data");
        // deleteJsonFile hashes these logical names exactly as writeJsonFile does, so they must
        // match the names used when saving.
        AppUtils.deleteJsonFile(activity, "program_category_file");
        AppUtils.deleteJsonFile(activity, "config_file");
        AppUtils.deleteJsonFile(activity, "connect_file");
        AppUtils.deleteJsonFile(activity, "login_file");
        AppUtils.deleteJsonFile(activity, "matched_file");

        // Each table helper is built on the Application context with its table name and then
        // emptied; the name must match the one used when the data was cached.
        DisruptiveDemosListDao disruptiveDemosListDao = new DisruptiveDemosListDao(activity.getApplication(), "disruptiveDemosListTable");
        disruptiveDemosListDao.clearAll();

        FFactorListDao fFactorListDao = new FFactorListDao(activity.getApplication(), "fFactorListTable");
        fFactorListDao.clearAll();

        RisingStarListCache risingStarListCache = new RisingStarListCache(activity.getApplication(), "risingStarListTable");
        risingStarListCache.removeAllSponsors();

        ProgramListCache programListCache = new ProgramListCache(activity.getApplication(), "programListTable");
        programListCache.removeAllPrograms();

        SpeakerListTable speakerListTable = new SpeakerListTable(activity.getApplication(), "speakerListTable");
        speakerListTable.removeAllData();

        SponsorListTable sponsorListTable = new SponsorListTable(activity.getApplication(), "sponsorListTable");
        sponsorListTable.removeAllData();

        ((FFApplication) activity.getApplication()).connectListModel = null;
        ((FFApplication) activity.getApplication()).pageOffset = 0;
        ((FFApplication) activity.getApplication()).scrollPosition = 0;
        ((FFApplication) activity.getApplication()).setConnectList(new ArrayList<>());

        Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK discards the whole back stack before the splash screen starts,
        // and finish() ends the calling activity, so Back cannot return to a logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Copies the login response fields into preferences, then mirrors the same data object to
     * login_file. Every getter chain dereferences the response and its data, so a missing response
     * or data throws NullPointerException before anything is written.
     */
    public static void saveLoginData(FFBaseActivity activity, LoginModel loginModel)
    {
        // The token is saved with a "Bearer " prefix, so a token abc becomes "Bearer abc".
        PrefsUtils.putValue(activity, "spf_user_data", "spk_api_token", "Bearer " + loginModel.getResponse().getData().getApiToken());
        // intValue() unboxes, so a null id throws NullPointerException and every write after this
        // one is skipped.
        PrefsUtils.putValue(activity, "spf_user_data", "spk_delegate_id", loginModel.getResponse().getData().getId().intValue());
        PrefsUtils.putValue(activity, "spf_user_data", "chat_id", loginModel.getResponse().getData().getChatId());
        PrefsUtils.putValue(activity, "spf_user_data", "chat_login", loginModel.getResponse().getData().getChatLogin());
        PrefsUtils.putValue(activity, "spf_user_data", "chat_password", loginModel.getResponse().getData().getChatPassword());
        // A null first or last name is joined in as the text "null".
        PrefsUtils.putValue(activity, "spf_user_data", "user_name", loginModel.getResponse().getData().getFirstName() + " " + loginModel.getResponse().getData().getLastName());
        PrefsUtils.putValue(activity, "spf_user_data", "user_image", loginModel.getResponse().getData().getImage());
        PrefsUtils.putValue(activity, "spf_user_data", "user_linkdin_image", loginModel.getResponse().getData().getLinkedinProfileImage());
        // Beacon major and UUID go to spf_config_data here, while saveConfigData writes the same
        // keys into spf_user_data.
        PrefsUtils.putValue(activity, "spf_config_data", "spk_beacon_major", loginModel.getResponse().getData().getBeaconMajor());
        PrefsUtils.putValue(activity, "spf_config_data", "spk_beacon_uuid", loginModel.getResponse().getData().getBeaconUuid());

        // Only the value 1 turns the flag on; 0 or any other number stores false.
        if (loginModel.getResponse().getData().getShowParticipation() == 1)
        {
            PrefsUtils.putValue(activity, "spf_user_data", "is_show_participation_icon", true);
        } else
        {
            PrefsUtils.putValue(activity, "spf_user_data", "is_show_participation_icon", false);
        }

        // Same 1-only rule, applied to the list visibility flag.
        if (loginModel.getResponse().getData().getShowInList() == 1)
        {
            PrefsUtils.putValue(activity, "spf_user_data", "is_show_in_list", true);
        } else
        {
            PrefsUtils.putValue(activity, "spf_user_data", "is_show_in_list", false);
        }
        Log.d(TAG, "LOGIN-->" + loginModel.getResponse().getData().getIsTokenSaved() + "--" +
                loginModel.getResponse().getData().getUaApid() + "--" +
                loginModel.getResponse().getData().getToken());

        // As with the id, the intValue() calls here and in the can_* flags below throw on a null
        // value, leaving the later keys and the login file unwritten.
        PrefsUtils.putValue(activity, "spf_user_data", "is_token_saved", loginModel.getResponse().getData().getIsTokenSaved().intValue());
        PrefsUtils.putValue(activity, "spf_user_data", "type", loginModel.getResponse().getData().getType());
        PrefsUtils.putValue(activity, "spf_user_data", "spk_user_type", loginModel.getResponse().getData().getType());

        // Kept in their own group, spf_ua_data, apart from the user data.
        PrefsUtils.putValue(activity, "spf_ua_data", "server_channel_id", loginModel.getResponse().getData().getUaApid());
        PrefsUtils.putValue(activity, "spf_ua_data", "registration_token", loginModel.getResponse().getData().getToken());

        PrefsUtils.putValue(activity, "spf_user_data", "can_chat", loginModel.getResponse().getData().getCanChat().intValue());
        PrefsUtils.putValue(activity, "spf_user_data", "can_create_meeting", loginModel.getResponse().getData().getCanCreateMeeting().intValue());
        PrefsUtils.putValue(activity, "spf_user_data", "can_create_meeting_with_delegate", loginModel.getResponse().getData().getCanCreateMeetingWithDelegate().intValue());
        PrefsUtils.putValue(activity, "spf_user_data", "can_create_meeting_with_sponsor", loginModel.getResponse().getData().getCanCreateMeetingWithSponsor().intValue());

        // Runs last, so the file is written only after every preference write above has succeeded.
        saveLoginDataToFile(activity, loginModel);
    }

    /**
     * Serialises only the data object, not the whole LoginModel, so the data fields sit at the top
     * level of login_file.
     */
    public static void saveLoginDataToFile(FFBaseActivity activity, LoginModel loginModel)
    {
        Gson gson = new Gson();

        try
        {
            String json = gson.toJson(loginModel.getResponse().getData());
            // the JSON holds the API token and chat password, so its content is not logged
            Log.d(TAG, "saveLoginDataInFile-->");
            AppUtils.writeJsonFile(activity, json, "login_file");
        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * isUpdateOnBoard only decides how an empty onboarding value is stored; every other value is
     * written the same way, and the whole model is then mirrored to config_file.
     */
    public static void saveConfigData(FFBaseActivity activity, ConfigModel configModel, boolean isUpdateOnBoard)
    {

        // getTwitter() is dereferenced here before any write, so a config without a twitter block
        // fails before anything is stored.
        Log.d(TAG, "CONF_CONFIGURATION-->" + configModel.getResponse().getData().getTwitter().getTags() + "--" +
                configModel.getResponse().getData().getTwitter().getShare() + "--" +
                configModel.getResponse().getData().getMap());
        PrefsUtils.putValue(activity, "spf_config_data", "buzz_tags", configModel.getResponse().getData().getTwitter().getTags());
        PrefsUtils.putValue(activity, "spf_config_data", "share_tags", configModel.getResponse().getData().getTwitter().getShare());
        PrefsUtils.putValue(activity, "spf_config_data", "linkedin_url", configModel.getResponse().getData().getSocialUrl().getLinkedinUrl());
        PrefsUtils.putValue(activity, "spf_config_data", "youtube_url", configModel.getResponse().getData().getSocialUrl().getYoutubeUrl());
        PrefsUtils.putValue(activity, "spf_config_data", "website_url", configModel.getResponse().getData().getSocialUrl().getWebsiteUrl());
        PrefsUtils.putValue(activity, "spf_config_data", "map_url", configModel.getResponse().getData().getMap());
        PrefsUtils.putValue(activity, "spf_config_data", "heat_map_url", configModel.getResponse().getData().getHeatMapUrl());
        PrefsUtils.putValue(activity, "spf_config_data", "help_desk_url", configModel.getResponse().getData().getHelpDeskUrl());
        PrefsUtils.putValue(activity, "spf_config_data", "facebook_feed_url", configModel.getResponse().getData().getFacebookFeedUrl());


        // The registration, app settings and cms blocks are also required: the chained getters and
        // intValue() throw NullPointerException when any of them is null.
        PrefsUtils.putValue(activity, "spf_config_data", "register_on_grip", configModel.getResponse().getData().getRegistration().getRegisterOnGrip().intValue());
        PrefsUtils.putValue(activity, "spf_config_data", "in_app_registration", configModel.getResponse().getData().getRegistration().getInAppRegistration().intValue());

        PrefsUtils.putValue(activity, "spf_config_data", "profile_onboard", configModel.getResponse().getData().getAppSettings().getShowDelegateProfileWizard().intValue());
        PrefsUtils.putValue(activity, "spf_config_data", "venue_detail_url", configModel.getResponse().getData().getCms().getVenueDetailUrl());
        PrefsUtils.putValue(activity, "spf_config_data", "henkel_page_url", configModel.getResponse().getData().getCms().getPartnerPageUrl());

        // With the flag true, the server value replaces the stored one even if it is null or
        // empty. With it false, an empty value is stored as the no_data_found string instead.
        if (isUpdateOnBoard)
        {
            PrefsUtils.putValue(activity, "spf_config_data", "onboard_image_url", configModel.getResponse().getData().getOnboardJourney());
        } else
        {
            if (StringUtils.isNullOrEmpty(configModel.getResponse().getData().getOnboardJourney()))
                PrefsUtils.putValue(activity, "spf_config_data", "onboard_image_url", activity.getString(R.string.no_data_found));
            else
                PrefsUtils.putValue(activity, "spf_config_data", "onboard_image_url", configModel.getResponse().getData().getOnboardJourney());
        }
        PrefsUtils.putValue(activity, "spf_user_data", "spk_beacon_major", configModel.getResponse().getData().getBeaconMajor());
        PrefsUtils.putValue(activity, "spf_user_data", "spk_beacon_uuid", configModel.getResponse().getData().getBeaconUuid());

        PrefsUtils.putValue(activity, "spf_config_data", "is_home_team_field_exist", configModel.getResponse().getData().getAppSettings().getIsHomeTeamFieldExist().intValue());
        PrefsUtils.putValue(activity, "spf_config_data", "is_survey_field_exist", configModel.getResponse().getData().getAppSettings().getShowSurvey().intValue());
        PrefsUtils.putValue(activity, "spf_config_data", "has_sponsor_representative", configModel.getResponse().getData().getAppSettings().getHasSponsorRepresentative().intValue());
        PrefsUtils.putValue(activity, "spf_config_data", "meeting_type", configModel.getResponse().getData().getAppSettings().getMeetingSelectionType().intValue());
        // These three URLs are written only when non-null, so a null from the server leaves any
        // earlier stored value in place.
        if (configModel.getResponse().getData().getCms().getAboutGripUrl() != null)
            PrefsUtils.putValue(activity, "spf_config_data", "about_grip_url", configModel.getResponse().getData().getCms().getAboutGripUrl());
        if (configModel.getResponse().getData().getCms().getAboutAppUrl() != null)
            PrefsUtils.putValue(activity, "spf_config_data", "about_app_url", configModel.getResponse().getData().getCms().getAboutAppUrl());
        if (configModel.getResponse().getData().getCms().getAboutConferenceUrl() != null)
            PrefsUtils.putValue(activity, "spf_config_data", "about_conference_url", configModel.getResponse().getData().getCms().getAboutConferenceUrl());

        saveConfigDataToFile(activity, configModel);
    }

    /**
     * Unlike saveLoginDataToFile, this serialises the whole ConfigModel, including its response
     * wrapper.
     */
    public static void saveConfigDataToFile(FFBaseActivity activity, ConfigModel configModel)
    {
        Gson gson = new Gson();
        try
        {
            String json = gson.toJson(configModel);
            Log.d(TAG, "saveConfigDataInFile-->" + json);
            AppUtils.writeJsonFile(activity, json, "config_file");
        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Bluetooth is available and the GPS provider is on. When Bluetooth is
     * off it shows one dialog and returns false without checking GPS. When GPS is off, or querying
     * it fails, it shows the location dialog and returns false.
     */
    public static boolean isBleAndGpsEnabled(AppCompatActivity activity)
    {
        boolean gps_enabled = false;
        try
        {
            // If the beacon check throws a RuntimeException, the outer catch absorbs it, no dialog
            // is shown and false is returned.
            if (!BeaconManager.getInstanceForApplication(activity).checkAvailability())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.alert_title));
                builder.setMessage(activity.getString(R.string.turn_on_ble));
                // A null listener means OK only dismisses the dialog.
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            } else
            {
                try
                {
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    if (!gps_enabled)
                    {
                        showLocationOffDialog(activity);
                    }

                } catch (Exception e)
                {
                    // Any exception from the location service is treated the same as GPS being
                    // off.
                    showLocationOffDialog(activity);
                }

            }
        } catch (RuntimeException e)
        {
        }

        return gps_enabled;
    }

    public static void showLocationOffDialog(AppCompatActivity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.alert_title));
        builder.setMessage(activity.getString(R.string.turn_on_location));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }


    /**
     * The timestamp is in seconds and is multiplied into milliseconds. Output is in UTC, so 3600
     * gives "01:00" whatever the device's time zone.
     */
    public static String formatTimeOfDay(long timestamp)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date date = new Date(timestamp * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return formatter.format(date);
    }

    public static String formatDate(long timestamp)
    {
        // Month names come from the default locale, so the same timestamp can print differently on
        // devices set to other languages.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        Date date = new Date(timestamp * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return formatter.format(date);
    }

    /**
     * Any SimpleDateFormat pattern is accepted; an invalid pattern throws IllegalArgumentException
     * from the constructor.
     */
    public static String formatDateWithPattern(long timestamp, String pattern)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = new Date(timestamp * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return formatter.format(date);
    }

    /**
     * Same steps as formatDateWithPattern: seconds become milliseconds and are formatted in UTC
     * with the caller's pattern.
     */
    public static String formatDateWithCustomPattern(long timestamp, String pattern)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = new Date(timestamp * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return formatter.format(date);
    }

    public static String formatDateWithWeekday(long timestamp)
    {
        // The weekday comes first, and the year follows the comma with no space.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM dd,yyyy");
        Date date = new Date(timestamp * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return formatter.format(date);
    }

    /**
     * Both buttons share one listener, so it must tell them apart by its which argument,
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog is not cancelable, so Back
     * and outside taps do not dismiss it.
     */
    public static void showConfirmDialog(final Activity context, DialogInterface.OnClickListener listener, String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(context.getString(R.string.alert_title));
        builder.setCancelable(false);

        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Cancel", listener);

        builder.show();
    }


    /**
     * Same shape as showConfirmDialog, with Logout on the positive button; logging out is left to
     * the listener.
     */
    public static void showLogoutDialog(final Activity context, DialogInterface.OnClickListener listener, String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(context.getString(R.string.alert_title));
        builder.setCancelable(false);
        builder.setPositiveButton("Logout", listener);
        builder.setNegativeButton("Cancel", listener);
        builder.show();
    }

    /**
     * Looks the class up by its fully qualified name through the context's class loader, and
     * ClassNotFoundException propagates to the caller. The cast is unchecked, so a class that is
     * not an Activity subclass is not rejected here.
     */
    public static Class<? extends Activity> loadActivityClass(String activityName, Context context) throws Exception
    {
        ClassLoader cl = context.getClassLoader();
        Class<?> activityClass = cl.loadClass(activityName);
        return (Class<? extends Activity>) activityClass;
    }

    public static void deleteJsonFile(Context context, String fileName)
    {
        try
        {
            // The stored name is the logical name's String.hashCode in decimal plus .json, so a
            // negative hash gives a name starting with a minus sign. deleteFile returns false when
            // no such file exists.
            if (context.deleteFile(String.valueOf(fileName.hashCode()).trim() + ".json"))
            {
                System.out.println("file Deleted :");

            } else
            {
                System.out.println("file not Deleted :");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole private file.
     */
    public static void writeJsonFile(Context context, String json, String fileName)
    {
        // MODE_PRIVATE keeps the file readable only by this app, and try-with-resources closes the
        // writer, which flushes the text. A write failure is only logged, so callers cannot tell
        // it failed.
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(String.valueOf(fileName.hashCode()).trim() + ".json", Context.MODE_PRIVATE)))
        {
            outputStreamWriter.write(json);
        } catch (IOException e)
        {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    public static String readJsonFile(Context context, String fileName)
    {
        String ret = "";
        // Returns the file content, or an empty string when the file is missing or unreadable, so
        // callers cannot tell an empty file from a missing one.
        try (InputStream inputStream = context.openFileInput(String.valueOf(fileName.hashCode()).trim() + ".json"))
        {

            if (inputStream != null)
            {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line breaks and they are not added back, so a multi-line file
                // comes back as one joined line; single-line JSON from writeJsonFile is unchanged.
                while ((receiveString = bufferedReader.readLine()) != null)
                {
                    stringBuilder.append(receiveString);
                }

                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e)
        {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e)
        {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }


    /**
     * Single OK button; because the dialog cannot be cancelled, pressing OK is the only way to
     * close it, and that runs the listener.
     */
    public static void showOkDialog(final Activity context, String msg, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(context.getString(R.string.alert_title));
        builder.setCancelable(false);

        builder.setPositiveButton("OK", listener);

        builder.show();
    }

    public static boolean isRegisterOnGripEnabled(FFBaseActivity activity)
    {
        // Reads the flag saved by saveConfigData. A missing key defaults to 0, so this is false
        // until a config has been stored, and only 1 counts as enabled.
        if (PrefsUtils.getInt(activity, "spf_config_data", "register_on_grip", 0) == 1)
            return true;
        else
            return false;
    }

    /**
     * Reads the same form that formatDateTime and convertDateFormat produce, but in the device's
     * default time zone, whereas formatDateTime writes UTC. Null, empty or unparsable input yields
     * the current time rather than an error.
     */
    public static Calendar parseDateTime(String dateTime)
    {
        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isNullOrEmpty(dateTime))
        {
            DateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm");
            Date date;

            try
            {
                date = format.parse(dateTime);
                calendar.setTime(date);
            } catch (ParseException e)
            {
                e.printStackTrace();
                calendar.setTime(new Date());
            }
        } else
            calendar.setTime(new Date());
        return calendar;
    }

    /**
     * Equal to the current system time in milliseconds; the Calendar round trip does not change
     * the value.
     */
    public static long getCurrentTimeMillis()
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    //this is to convert received date time to show formate
    public static String convertDateFormat(String date_time)
    {
        // Replaces the numeric month with its short name and keeps day, year and time, turning "dd
        // MM yyyy HH:mm" into "dd MMM yyyy HH:mm", the form parseDateTime reads. A parse failure
        // returns an empty string.
        String dateFinal = "";
        SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy HH:mm");
        Date dateTest;

        try
        {
            dateTest = format.parse(date_time);
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM yyyy HH:mm");
            dateFinal = simpleDate.format(dateTest);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return dateFinal;
    }

    public static boolean isFutureDateTime(FFBaseActivity activity, String dateTime)
    {
        // now check date and time.
        boolean isValid = true;
        // An empty or unparsable string becomes the current time inside parseDateTime, which runs
        // before currentTime is read, so it is never later and is rejected. Equal times are
        // rejected too, since the test is strictly greater, and every rejection shows a toast.
        Calendar selectedDateTime = parseDateTime(dateTime);
        long currentTime = getCurrentTimeMillis();
        long selectedTime = selectedDateTime.getTimeInMillis();
        if (selectedTime > currentTime)
            isValid = true;
        else
        {
            ToastUtils.showToast(activity, activity.getString(R.string.future_valid_time_msg), Toast.LENGTH_SHORT);
            isValid = false;
        }

        return isValid;
    }

    /**
     * Writes the "dd MMM yyyy HH:mm" form that parseDateTime reads, but from epoch seconds and in
     * UTC; for 3600 the time part is 01:00.
     */
    public static String formatDateTime(long timestamp)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
        Date date = new Date(timestamp * 1000);
        formatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        return formatter.format(date);
    }

}
