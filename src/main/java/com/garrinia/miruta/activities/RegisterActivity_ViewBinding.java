/*
 * Connects RegisterActivity to its layout. It looks up each required view by id, stores it in the
 * activity's fields, and wires the enter button to submit through a debouncing listener. unbind
 * undoes all of this.
 */
package com.garrinia.miruta.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrinia.miruta.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View btnEnterView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw, and the quoted text names
    // the field in the error.
    target._nameText = Utils.findRequiredViewAsType(source, R.id.txtName, "field '_nameText'", EditText.class);
    target._emailText = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field '_emailText'", EditText.class);
    target._IDText = Utils.findRequiredViewAsType(source, R.id.txtID, "field '_IDText'", EditText.class);
    target._IDText2 = Utils.findRequiredViewAsType(source, R.id.txtID2, "field '_IDText2'", EditText.class);
    target._sp_type = Utils.findRequiredViewAsType(source, R.id.sp_type, "field '_sp_type'", Spinner.class);
    // The button view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btnEnter, "method 'submit'");
    btnEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Nulling target makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._nameText = null;
    target._emailText = null;
    target._IDText = null;
    target._IDText2 = null;
    target._sp_type = null;

    btnEnterView.setOnClickListener(null);
    btnEnterView = null;
  }
}
