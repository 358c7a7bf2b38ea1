/*
 * Base class for the app's screens: it routes model events to a shared progress dialog and error
 * toasts, fixes portrait orientation with an up button, and reloads data after the app returns
 * from background. Each instance creates its own DataLoader in the constructor and subscribes to
 * its error, show-progress and hide-progress events. initActivity does the same for an optional
 * screen model, then calls addListeners and setupUI in that order. onDestroy unsubscribes both
 * models and calls removeListeners. onPause starts the application's transition timer. onResume
 * stops it, after calling checkForData if the application reports it was in background.
 */
package com.garrinia.miruta.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garrinia.miruta.GarriniaApplication;
import com.garrinia.miruta.R;
import com.garrinia.miruta.event.Event;
import com.garrinia.miruta.event.EventListener;
import com.garrinia.miruta.event.GeneralEvent;
import com.garrinia.miruta.event.SimpleEvent;
import com.garrinia.miruta.model.DataLoader;
import com.garrinia.miruta.model.ModelGarrinia;
import com.garrinia.miruta.robosherlock.RoboSherlockFragmentActivity;
import com.garrinia.miruta.utils.AlertUtils;

public abstract class GarriniaActivity extends RoboSherlockFragmentActivity {

    /**
     * An instance of a UI Specific model.
     */
    private ModelGarrinia _model;

    /** A dialog to be used in general for communication bettwen different views*/
    private ProgressDialog _progressDialog;


    /**
     * Data loader which loades information from the server
     */
    private DataLoader dataLoaderModel;



    /**
     * Instance field initializers, including the three event listeners, run before this body, so
     * they are non-null when the loader registers them.
     */
    public GarriniaActivity(){
        initDataLoader();
    }


    void initDataLoader(){
        dataLoaderModel = new DataLoader();
        this.addGeneralListeners(dataLoaderModel);
    }



    /**
     * This listener will manage all error events
     */
    private EventListener generalEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // Assumes every error event is a SimpleEvent; any other event type throws
            // ClassCastException here.
            showErrorMessageFromEvent((SimpleEvent) event);
        }
    };

    private EventListener showProgressIndicatorListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            SimpleEvent simpleEvent = (SimpleEvent) event;

            // A null action message falls back to the default wait text; otherwise the event's
            // message is shown.
            if( simpleEvent.getActionMessage() == null){
                showProgressDialog();
            } else {
                showProgressDialog(simpleEvent.getActionMessage());
            }
        }
    };

    private EventListener hideProgressIndicatorListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            hideProgressDialog();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up button is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * The parameter shadows the field it is stored in. Null is accepted, because
     * addGeneralListeners ignores it. addListeners runs before setupUI.
     */
    public void initActivity(ModelGarrinia _model){
        this._model = _model;
        this.addGeneralListeners(_model);
        addListeners();
        setupUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home finishes the screen and returns without calling onMenuClicked; every other item is
        // forwarded to onMenuClicked and then to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        this.onMenuClicked(item.getItemId());
        return super.onOptionsItemSelected(item);
    }


    public void addGeneralListeners(ModelGarrinia model){
        // Null models are skipped, which lets screens pass null to initActivity.
        if(model != null){
            // The same listener instances are passed here and in removeGeneralListeners, so
            // removal matches registration.
            model.addListener(GeneralEvent.NOTIFY_ERROR_EVENT, generalEventListener);
            model.addListener(ModelGarrinia.ProgressEvent.EVENT_SHOW_PROGRESS_INDICATOR, showProgressIndicatorListener);
            model.addListener(ModelGarrinia.ProgressEvent.EVENT_HIDE_PROGRESS_INDICATOR, hideProgressIndicatorListener);
        }
    }

    public void removeGeneralListeners(ModelGarrinia model){
        if(model != null){
            model.removeListener(GeneralEvent.NOTIFY_ERROR_EVENT, generalEventListener);
            model.removeListener(ModelGarrinia.ProgressEvent.EVENT_SHOW_PROGRESS_INDICATOR, showProgressIndicatorListener);
            model.removeListener(ModelGarrinia.ProgressEvent.EVENT_HIDE_PROGRESS_INDICATOR, hideProgressIndicatorListener);
        }
    }

	/*
     * Abstract Methods that will be called during the life cycle of the application
	 */

    public abstract void onMenuClicked(int menuId);
    public abstract void setupUI();
    public abstract void addListeners();
    public abstract void removeListeners();

    /**
     * Shows a message notifying the error in the event
     * @param event
     */
    private void showErrorMessageFromEvent(SimpleEvent event){
        // The dialog is hidden first, so a failed load does not leave the non-cancelable dialog
        // blocking the screen.
        this.hideProgressDialog();

        AlertUtils.showToast(event.getActionMessage(), this);
    }


    /**
     * Creates the progress dialog used for general loading
     */
    private void initProgressDialog(){
        // Created lazily once per activity; non-cancelable, so the back key cannot dismiss it
        // while work is pending.
        if(_progressDialog == null){
            _progressDialog = new ProgressDialog(this);
            _progressDialog.setIndeterminate(true);
            _progressDialog.setCancelable(false);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        // On API 11 and above the options menu is rebuilt on each resume, so onCreateOptionsMenu
        // is re-evaluated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }

        GarriniaApplication app = ((GarriniaApplication)this.getApplication());

        // The loader checks for data only when the application reports a return from background.
        if (app.wasInBackground) {
            dataLoaderModel.checkForData();
        }
        // The timer is stopped after the check, so moving between activities does not count as
        // going to background.
        app.stopActivityTransitionTimer();
    }

    @Override
    public void onPause() {
        // Starting the timer here pairs with stopping it in the next activity's onResume.
        super.onPause();
        ((GarriniaApplication)this.getApplication()).startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the screen model (null is ignored), the screen's own listeners and the
        // loader, so none of them keeps calling into this destroyed activity.
        this.removeGeneralListeners(_model);
        this.removeListeners();
        this.removeGeneralListeners(dataLoaderModel);
    }

    public void showProgressDialog(String message){
        initProgressDialog();

        // If the dialog is already visible, only its message is replaced.
        if(!_progressDialog.isShowing()){
            _progressDialog.setMessage(message);
            _progressDialog.show();
        } else {
            _progressDialog.setMessage(message);
        }
    }

    public void showProgressDialog(){
        initProgressDialog();

        // Unlike the message overload, this leaves the current message unchanged when the dialog
        // is already visible.
        if( !_progressDialog.isShowing()){
            _progressDialog.setMessage(getString(R.string.message_wait_general));
            _progressDialog.show();

        }
    }

    public void hideProgressDialog(){
        // Creates the dialog if needed so isShowing can be checked safely before any dialog was
        // shown.
        initProgressDialog();

        if( _progressDialog.isShowing()){
            _progressDialog.dismiss();
        }
    }

    public void showProgressInActionBar(){
        // The spinner appears only on screens that requested the indeterminate progress window
        // feature, as ChatActivity does.
        setSupportProgressBarIndeterminateVisibility(true);
    }

    public void hideProgressInActionBar(){
        setSupportProgressBarIndeterminateVisibility(false);
    }


    public void dismissKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view must hold focus here; with nothing focused, getCurrentFocus returns null and this
        // call throws.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
    }

    public void setDismissKeyboard(EditText editText){
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Done action dismisses the keyboard and consumes the event; returning
                // false lets the default handling run for other actions.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dismissKeyboard();
                    return true;
                }
                return false;
            }
        });
    }
}
