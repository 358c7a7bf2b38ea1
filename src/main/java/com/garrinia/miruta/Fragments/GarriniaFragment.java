package com.garrinia.miruta.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garrinia.miruta.R;
import com.garrinia.miruta.event.Event;
import com.garrinia.miruta.event.EventListener;
import com.garrinia.miruta.event.GeneralEvent;
import com.garrinia.miruta.event.SimpleEvent;
import com.garrinia.miruta.model.ModelGarrinia;
import com.garrinia.miruta.robosherlock.RoboSherlockFragment;
import com.garrinia.miruta.utils.AlertUtils;

/**
 * Base for fragments that receive a ModelGarrinia: subclasses build their UI and listeners, while
 * this class shows the model's error events as toasts and owns one shared progress dialog.
 */
public abstract class GarriniaFragment extends RoboSherlockFragment {

  private ModelGarrinia _model;

  private ProgressDialog _progressDialog;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
   * Stores the model, sets up the UI and registers the listeners
   */
  public void initFragment(ModelGarrinia model, View view) {

    // The model must be stored before the listeners are added, because addGeneralListeners does
    // nothing while _model is null.
    _model = model;

    setupUI(view);

    addGeneralListeners();
    addListeners();

  }

  private EventListener generalEventListener = new EventListener() {

    @Override
    public void onEvent(final Event event) {

      // Every "notifyErrorEvent" is expected to carry a SimpleEvent; any other Event type throws
      // ClassCastException here.
      SimpleEvent simpleEvent = (SimpleEvent) event;

      showErrorMessageFromEvent(simpleEvent);

    }
  };

  /**
   * add events listener
   */
  public void addGeneralListeners() {
    if (_model != null) {

      _model.addListener(GeneralEvent.NOTIFY_ERROR_EVENT, generalEventListener);
    }
  }

  /**
   * remove events listener
   */
  public void removeGeneralListeners() {
    if (_model != null) {
      _model.removeListener(GeneralEvent.NOTIFY_ERROR_EVENT, generalEventListener);
    }
  }

  /**
   * hide progress dialog and show an error message toast
   */
  private void showErrorMessageFromEvent(SimpleEvent event) {

    hideProgressDialog();

    AlertUtils.showToast(event.getActionMessage(), getActivity());

  }

  /**
   * init progress dialog
   */
  private void initProgressDialog() {

    // The dialog is built once and reused, and it cannot be cancelled, so only hideProgressDialog
    // closes it.
    if (_progressDialog == null) {
      _progressDialog = new ProgressDialog(getActivity());
      _progressDialog.setIndeterminate(true);
      _progressDialog.setCancelable(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

  }


  @Override
  public void onPause() {
    super.onPause();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

      // Detaches from the model so it stops calling back into this destroyed fragment.
      hideProgressDialog();


      removeGeneralListeners();
    removeListeners();
  }

  public abstract void onMenuClicked(int menuIdt);

  public abstract void setupUI(View view);

  public abstract void addListeners();

  public abstract void removeListeners();

  /**
   * show progress dialog with a custom message
   */
  public void showProgressDialog(String message) {
    initProgressDialog();
    // If the dialog is already showing, the new message is ignored.
    if (!_progressDialog.isShowing()) {
      _progressDialog.setMessage(message);
      _progressDialog.show();
    }
  }

  /**
   * shows progress dialog with the default wait message
   */
  public void showProgressDialog() {
    initProgressDialog();
    if (!_progressDialog.isShowing()) {
      _progressDialog.setMessage(getString(R.string.message_wait_general));
      _progressDialog.show();
    }
  }

  /**
   * hides progress dialog if it is showing
   */
  public void hideProgressDialog() {
    // Builds the dialog if needed, so this can be called before any show.
    initProgressDialog();
    if (_progressDialog.isShowing()) {

      _progressDialog.dismiss();
    }
  }

  public void showProgressInActionBar() {
    getActivity().requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
  }

}
