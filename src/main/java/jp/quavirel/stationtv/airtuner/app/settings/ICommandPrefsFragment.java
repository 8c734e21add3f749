/*
 * Runs the remote-control account settings screen: on resume it binds to the tuner service, asks
 * for the connection state (11007) and the current settings (8006), and fills in the preferences
 * from the 8006 reply. The account and test preferences start disabled in onCreate and are enabled
 * in this file only by setICommandInfo. Later replies refresh the settings (4007), show the saved
 * user name (8007) or report a login test (8008) after hiding the spinner built in onCreate.
 * ICommandDialog is the account entry dialog and keeps its OK button disabled until both fields
 * hold text.
 */
package jp.quavirel.stationtv.airtuner.app.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.Date;

import jp.co.quavirel.AirTunerService.Message.iCommandSettings;
import jp.quavirel.stationtv.airtuner.app.DeviceInfoProvider;
import jp.quavirel.stationtv.airtuner.app.DeviceConfig;
import jp.quavirel.stationtv.airtuner.app.R;
import jp.quavirel.stationtv.common.AlertDialogFragment;
import jp.quavirel.stationtv.common.DialogBuilder;
import jp.quavirel.stationtv.common.MessageHandler;
import jp.quavirel.stationtv.common.ServiceMessenger;
import jp.quavirel.stationtv.common.log.AppLog;

public final class ICommandPrefsFragment extends ATPreferenceFragment implements MessageHandler{
    public  static final String TAG = "StationTV";
    /**
     * Spinner for the login test; built once in onCreate and hidden when the 8008 reply arrives.
     */
    ProgressDialog mProgressDialog;

    String user_name_ = null;

    public ICommandPrefsFragment() {
        super();
    }

    //  Operator function for receive message
    @Override
    public final void handleMessage(Message msg) {
        // Replies that arrive after the fragment is destroyed are dropped before any branch
        // touches the activity.
        if ( isDestroyed() ) return;

        AppLog.log("Message Received.") ;

        switch( msg.what ){
            case 0 :
                ServiceMessenger.getInstance().unbindExceptLast();
                DeviceInfoProvider.getInstance().sendDeviceInfo(null);
                break;

            // Code 4007 triggers a fresh 8006 request, so the preferences are rebuilt from the
            // service's current settings.
            case 4007:
                // Get Settings.
                ServiceMessenger.getInstance().sendWithParcelable( (Messenger) null, 8006, 0, 0, (Object) null, (String) null, (Parcelable) null);
                break;

            case 11007 :
                if ( msg.arg1 == 0) {
                    onDisConnectAirTuner();
                }
                break;

            case 8006:
                // Get iCommand settings
                Bundle data_get = msg.getData() ;
                // With no bundle the preferences stay as they were; the class loader is set so the
                // iCommandSettings parcelable can be rebuilt.
                if ( data_get != null ) {
                    data_get.setClassLoader(getActivity().getClassLoader());
                    iCommandSettings icommand_settings = data_get.getParcelable("iCommandSettings") ;
                    setICommandInfo(icommand_settings);
                }
                break;

            case 8007:
                // On arg1 0 the stored user_name_ is shown, but only when the account preference
                // is already enabled, which first happens after an 8006 reply.
                if( msg.arg1 == 0 )
                {
                    PreferenceScreen icommand_setting = (PreferenceScreen)findPreference(getString(R.string.preference_key_icommandsetting));
                    if (icommand_setting != null) {
                        if( icommand_setting.isEnabled() == true ) {
                            icommand_setting.setSummary(user_name_);
                        }
                    }
                }
                break ;

            case 8008:
                // Hide progress dialog
                mProgressDialog.hide();

                // iCommand test check
                final DialogBuilder dialog = new DialogBuilder(getActivity());
                dialog.setPositiveButton(R.string.label_general_ok, null);
                // An arg1 of 0 reports a successful login; any other value shows the error text.
                if( msg.arg1 == 0 ) dialog.setMessage(R.string.label_setting_icommand_test_login);
                else                dialog.setMessage(R.string.label_setting_icommand_test_error);
                AlertDialogFragment.show(getActivity(), dialog);
                break;

            default :
                break ;
        }
    }

    /**
     * Fills the account, last-sync and test preferences from one settings snapshot; the preference
     * under the account key must be a PreferenceScreen, because the cast throws ClassCastException
     * otherwise.
     */
    private void setICommandInfo(iCommandSettings icommand_settings) {
        Preference icommand_setting = null;
        Preference icommand_latest = null;
        if( icommand_settings.getRemoteControlUsing() == true ) {
            // user setting menu
            icommand_setting = (PreferenceScreen) findPreference(getString(R.string.preference_key_icommandsetting));
            if (icommand_setting != null) {
                String nuser_name = icommand_settings.getiCommandUserName();
                // A null or empty user name shows the no-user label instead of a blank summary.
                if( nuser_name == null ) {
                    nuser_name = getString(R.string.label_setting_icommand_no_user);
                }else if( nuser_name.isEmpty() ) {
                    nuser_name = getString(R.string.label_setting_icommand_no_user);
                }

                icommand_setting.setEnabled(true);
                icommand_setting.setSummary(nuser_name);
            }

            // last sync info
            icommand_latest = (Preference) findPreference(getString(R.string.preference_key_icommandlastestinfo));
            // The test button is enabled inside this block, so it stays disabled if the last-sync
            // preference is absent.
            if (icommand_latest != null) {
                String sync_msg = "";
                long sync_time = icommand_settings.getLastSyncTime() ;
                int func_err = icommand_settings.getICommandError() ;
                int net_err = icommand_settings.getNetworkError() ;
                int at_err = icommand_settings.getAirTunerError() ;

                // Get TimeStamp
                Date date = new Date(sync_time * 1000L);
                java.text.DateFormat dfm_date = android.text.format.DateFormat.getDateFormat(getActivity().getApplicationContext());
                java.text.DateFormat dfm_time = android.text.format.DateFormat.getTimeFormat(getActivity().getApplicationContext());
                sync_msg = dfm_date.format(date) + " " + dfm_time.format(date) + " ";

                // Check Status
                int msg_color = 0xFFBEBEBE ;
                // Success needs func_err 200 or 304, net_err 200 and bit 0x00000800 of at_err
                // clear; e.g. func_err 304, net_err 200 and at_err 0x801 give the sync-error text
                // in 0xFFFF4444. Any other func_err shows the server-error text with that code
                // filled in.
                if( func_err == 200 || func_err == 304) {
                    if( net_err == 200 && (at_err & 0x00000800) == 0 ) {
                        // Sync succeeded
                        sync_msg += getString(R.string.label_setting_icommand_res_sync_succeed);
                    }else{
                        sync_msg += getString(R.string.label_setting_icommand_res_sync_err);
                        msg_color = 0xFFFF4444 ;
                    }
                }else{
                    // Error
                    sync_msg += String.format(getString(R.string.label_setting_icommand_res_sync_svr_err), func_err);
                    msg_color = 0xFFFF4444 ;
                }
                SpannableString sync_string = new SpannableString(sync_msg);
                // The span covers the whole summary, so timestamp and status share one color.
                sync_string.setSpan(new ForegroundColorSpan(msg_color), 0 , sync_string.length(), 0);
                icommand_latest.setSummary(sync_string);

                // Test Button
                PreferenceScreen icommand_test = (PreferenceScreen)findPreference(getString(R.string.preference_key_icommandtest));
                if (icommand_test != null) {
                    icommand_test.setEnabled(true);
                }
            }
        }else{
            // user setting menu
            icommand_setting = (PreferenceScreen) findPreference(getString(R.string.preference_key_icommandsetting));
            // Without the remote-control option the account stays editable with the no-user label
            // and the test button is disabled, though only when the account preference exists.
            if (icommand_setting != null) {
                icommand_setting.setEnabled(true);
                icommand_setting.setSummary(R.string.label_setting_icommand_no_user);
                PreferenceScreen icommand_test = (PreferenceScreen) findPreference(getString(R.string.preference_key_icommandtest));
                if (icommand_test != null) {
                    icommand_test.setEnabled(false);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsPreferences.created = true ;

        // Set XML
        addPreferencesFromResource( R.xml.settings_preferences_icommand );

        // Set icommand property information
        Preference icommand_setting = (PreferenceScreen)findPreference(getString(R.string.preference_key_icommandsetting));
        // Both preferences stay disabled until setICommandInfo enables them from an 8006 reply.
        if (icommand_setting != null) {
            icommand_setting.setEnabled(false);
            icommand_setting.setOnPreferenceClickListener(new ICommandDialogClickListener(this));
        }
        // Set icommand property information
        Preference icommand_test = (PreferenceScreen)findPreference(getString(R.string.preference_key_icommandtest));
        if (icommand_test != null) {
            icommand_test.setEnabled(false);
            icommand_test.setOnPreferenceClickListener(new ICommandSendClickListener(this) );
        }

        // Set Connecting dialog parameters.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back and outside touches cannot dismiss the spinner; in this file only the 8008 reply
        // hides it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.label_setting_icommand_test_progress));
    }

    @Override
    public final void onPause(){
        super.onPause() ;
        DeviceInfoProvider.getInstance().sendDeviceInfoAlt(null);
    }

    @Override
    public final void onResume()  {
        super.onResume();

        // bind service.
        ServiceMessenger.getInstance().setContext(getActivity());
        // Each resume rebinds and re-requests the connection state and the settings, so the screen
        // is refreshed on every return to it.
        AppLog.log("bind = " + ServiceMessenger.getInstance().bind(this, DeviceConfig.getAirtunerServiceAction())) ;

        // Only check connected or not.
        ServiceMessenger.getInstance().sendWithParcelable( (Messenger) null, 11007, 0, 0, (Object) null, (String) null, (Parcelable) null);

        // Get iCommand Setting Information.
        ServiceMessenger.getInstance().sendWithParcelable( (Messenger) null, 8006, 0, 0, (Object) null, (String) null, (Parcelable) null);
    }

    /**
     * The constructor takes the owning fragment, which the ValidFragment lint check would flag.
     */
    @SuppressLint("ValidFragment")
    public static class ICommandDialog extends DialogFragment {
        View mRootView = null;
        AlertDialog mMyAlertDialog = null;
        final ICommandPrefsFragment fragment;

        @SuppressLint("ValidFragment")
        public ICommandDialog(final ICommandPrefsFragment fr) {
            super();
            fragment = fr;
        }

        /**
         * OK is enabled only when both fields hold text, and a missing field counts as empty, so
         * user "a" with an empty password leaves it disabled. A null button, as before the dialog
         * is shown, is skipped.
         */
        public void CheckDialogPositive() {
            String user_name = "";
            String passwd = "";
            boolean positive_enable = false;

            // Get AlertDialog
            Button positiveButton = mMyAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            EditText editUserName = (EditText)mRootView.findViewById(R.id.userNameEditText);
            if( editUserName != null )user_name = editUserName.getText().toString();
            EditText editPassword = (EditText)mRootView.findViewById(R.id.passwordEditText);
            if( editPassword != null ) passwd = editPassword.getText().toString();

            positive_enable = (!user_name.isEmpty());
            if( positive_enable == true ) positive_enable = !passwd.isEmpty();

            if( positiveButton != null )  positiveButton.setEnabled(positive_enable) ;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get parameter view
            LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = inflater.inflate(R.layout.icommand_dialog, null);

            // Set input filter to user name editor.
            EditText editUserName = (EditText)mRootView.findViewById(R.id.userNameEditText);
            if( editUserName != null ) {
                editUserName.setFilters(new InputFilter[]{new MaxLengthInputFilter(this, 199)});
                editUserName.addTextChangedListener(new UserNameTextWatcher(this));
            }

            // Set input filter to passwd editor.
            EditText editPassword = (EditText)mRootView.findViewById(R.id.passwordEditText);
            if( editPassword != null ) {
                editPassword.setFilters(new InputFilter[]{new MaxLengthInputFilter(this, 0)});
                editPassword.addTextChangedListener(new PasswordTextWatcher(this));
            }

            // Alert dialog
            final AlertDialog.Builder alertDialog =  new AlertDialog.Builder(getActivity());
            alertDialog.setView(mRootView);
            alertDialog.setPositiveButton((CharSequence)getText(R.string.label_general_ok), new DialogPositiveListener(this));
            alertDialog.setNegativeButton((CharSequence) getText(R.string.label_general_cancel), new DialogNegativeListener(this));
            alertDialog.setTitle(getText(R.string.label_setting_icommandsetting));

            // The dialog is kept in mMyAlertDialog so CheckDialogPositive can reach its positive
            // button; touches outside it do not close it.
            mMyAlertDialog = alertDialog.create();
            mMyAlertDialog.setCanceledOnTouchOutside(false);
            return mMyAlertDialog;
        }


        @Override
        public void onResume() {
            super.onResume();

            // AlertDialog buttons exist only once the dialog is shown, so the first OK state is
            // set here rather than in onCreateDialog.
            CheckDialogPositive();
        }
    }
}
