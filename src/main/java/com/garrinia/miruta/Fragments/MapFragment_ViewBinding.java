/*
 * Connects MapFragment's view fields to the views of an inflated layout and later releases them.
 * The constructor looks up each view under source by resource id, casts it to the field's type and
 * stores it straight into the fragment, so those fields must stay non-private and keep matching
 * types. unbind nulls every one of those fields again and detaches the fragment. It may run only
 * once per binding, because a second call throws. Construction must come before any use of the
 * fields, and unbind after the view's life ends.
 */
package com.garrinia.miruta.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrinia.miruta.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements Butter Knife's Unbinder, so the owner can keep this object and release all view
 * references through one unbind call.
 */
public class MapFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment whose fields are filled. unbind sets it to null, and that null also marks the
	 * binding as already released.
	 */
	private MapFragment target;
	
	/**
	 * Must run on the UI thread, since it reads views from the hierarchy. Each lookup throws
	 * IllegalStateException, naming the field from its description string, if the id is missing
	 * under source or the view is not of the requested class. A layout change that drops or
	 * retypes one of these views therefore fails here rather than later with a null.
	 */
	@UiThread
	public MapFragment_ViewBinding(MapFragment target, View source) {
		this.target = target;
		
		target.btnCenter = Utils.findRequiredViewAsType(source, R.id.btnCenter, "field 'btnCenter'", FloatingActionButton.class);
		target.btnRestart = Utils.findRequiredViewAsType(source, R.id.btnRestart, "field 'btnRestart'", FloatingActionButton.class);
		target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btnFinish, "field 'btnFinish'", FloatingActionButton.class);
		target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", FloatingActionButton.class);
		// The field name and the layout id differ here: btnCancel takes the view whose id is
		// btnCancelSearch, so renaming either side needs this line updated.
		target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancelSearch, "field 'btnCancel'", Button.class);
		target.btnDrive = Utils.findRequiredViewAsType(source, R.id.btnDrive, "field 'btnDrive'", Button.class);
		target.btnCancelDrive = Utils.findRequiredViewAsType(source, R.id.btnCancelDrive, "field 'btnCancelDrive'", Button.class);
		target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
		// The cast is checked against the given class, so a subclass of LinearLayout (or of any
		// other requested type) is also accepted.
		target.layoutSpeed = Utils.findRequiredViewAsType(source, R.id.layoutSpeed, "field 'layoutSpeed'", LinearLayout.class);
		target.layoutTaxiInformation = Utils.findRequiredViewAsType(source, R.id.layoutTaxiInformation, "field 'layoutTaxiInformation'", LinearLayout.class);
		target.EstimatedFareContainer = Utils.findRequiredViewAsType(source, R.id.EstimatedFareContainer, "field 'EstimatedFareContainer'", LinearLayout.class);
		target.layoutDestination = Utils.findRequiredViewAsType(source, R.id.layoutDestination, "field 'layoutDestination'", LinearLayout.class);
		target.layoutFare = Utils.findRequiredViewAsType(source, R.id.layoutFare, "field 'layoutFare'", LinearLayout.class);
		target.layoutDestinationButtons = Utils.findRequiredViewAsType(source, R.id.layoutDestinationButtons, "field 'layoutDestinationButtons'", LinearLayout.class);
		target.layoutDriveInfo = Utils.findRequiredViewAsType(source, R.id.layoutDriveInfo, "field 'layoutDriveInfo'", LinearLayout.class);
		target.layoutRightButtons = Utils.findRequiredViewAsType(source, R.id.layoutRightButtons, "field 'layoutRightButtons'", LinearLayout.class);
		target.layoutContentFareStimationOriginDestiny = Utils.findRequiredViewAsType(source, R.id.layoutContentFareStimationOriginDestiny, "field 'layoutContentFareStimationOriginDestiny'",
		                                                                              LinearLayout.class);
		target.layoutTaxiOptions = Utils.findRequiredViewAsType(source, R.id.layoutTaxiOptions, "field 'layoutTaxiOptions'", LinearLayout.class);
		target.container_destiny = Utils.findRequiredViewAsType(source, R.id.container_destiny, "field 'container_destiny'", LinearLayout.class);
		target.container_origin = Utils.findRequiredViewAsType(source, R.id.container_origin, "field 'container_origin'", LinearLayout.class);
		target.layoutSearchBar = Utils.findRequiredViewAsType(source, R.id.layoutSearchBar, "field 'layoutSearchBar'", RelativeLayout.class);
		target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layoutSearch, "field 'layoutSearch'", RelativeLayout.class);
		// Looked up without a type, so any View class satisfies this binding; only a missing id
		// makes it fail.
		target.view_line_taxi_options = Utils.findRequiredView(source, R.id.view_line_taxi_options, "field 'view_line_taxi_options'");
		target.red_taxi_sedan = Utils.findRequiredViewAsType(source, R.id.red_taxi_sedan, "field 'red_taxi_sedan'", ImageView.class);
		target.red_taxi_rural = Utils.findRequiredViewAsType(source, R.id.red_taxi_rural, "field 'red_taxi_rural'", ImageView.class);
		target.red_taxi_discap = Utils.findRequiredViewAsType(source, R.id.red_taxi_discap, "field 'red_taxi_discap'", ImageView.class);
		target.orange_taxi_sedan = Utils.findRequiredViewAsType(source, R.id.orange_taxi_sedan, "field 'orange_taxi_sedan'", ImageView.class);
		target.orange_taxi_bus = Utils.findRequiredViewAsType(source, R.id.orange_taxi_bus, "field 'orange_taxi_bus'", ImageView.class);
		target.img_taxi_base = Utils.findRequiredViewAsType(source, R.id.img_taxi_base, "field 'img_taxi_base'", ImageView.class);
		target.img_taxi_type = Utils.findRequiredViewAsType(source, R.id.img_taxi_type, "field 'img_taxi_type'", ImageView.class);
		target.layoutContentScroll = Utils.findRequiredViewAsType(source, R.id.layoutContentScroll, "field 'layoutContentScroll'", ScrollView.class);
		// lblSpeed is bound to the id txtSpeed, another place where the field name and the id do
		// not match.
		target.lblSpeed = Utils.findRequiredViewAsType(source, R.id.txtSpeed, "field 'lblSpeed'", TextView.class);
		target.lblNoResults = Utils.findRequiredViewAsType(source, R.id.lblNoResults, "field 'lblNoResults'", TextView.class);
		target.lblOrigin = Utils.findRequiredViewAsType(source, R.id.lblOrigin, "field 'lblOrigin'", TextView.class);
		target.lblDestination = Utils.findRequiredViewAsType(source, R.id.lblDestination, "field 'lblDestination'", TextView.class);
		target.lblEstimatedFare = Utils.findRequiredViewAsType(source, R.id.lblEstimatedFare, "field 'lblEstimatedFare'", TextView.class);
		target.lblAddress = Utils.findRequiredViewAsType(source, R.id.lblAddress, "field 'lblAddress'", TextView.class);
		target.lblDistance = Utils.findRequiredViewAsType(source, R.id.lblDistance, "field 'lblDistance'", TextView.class);
		target.lblAddressOrigin = Utils.findRequiredViewAsType(source, R.id.lblAddressOrigin, "field 'lblAddressOrigin'", TextView.class);
		target.lblEstimatedTime = Utils.findRequiredViewAsType(source, R.id.lblEstimatedTime, "field 'lblEstimatedTime'", TextView.class);
		target.lblTaxi = Utils.findRequiredViewAsType(source, R.id.lblTaxi, "field 'lblTaxi'", TextView.class);
		target.lblFranchisee = Utils.findRequiredViewAsType(source, R.id.lblFranchisee, "field 'lblFranchisee'", TextView.class);
		target.lblOperation = Utils.findRequiredViewAsType(source, R.id.lblOperation, "field 'lblOperation'", TextView.class);
		target.lblType = Utils.findRequiredViewAsType(source, R.id.lblType, "field 'lblType'", TextView.class);
		target.lblFare = Utils.findRequiredViewAsType(source, R.id.lblFare, "field 'lblFare'", TextView.class);
		target.lblFareDistance = Utils.findRequiredViewAsType(source, R.id.lblFareDistance, "field 'lblFareDistance'", TextView.class);
		target.lblFareTime = Utils.findRequiredViewAsType(source, R.id.lblFareTime, "field 'lblFareTime'", TextView.class);
		target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
		target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pbSearch, "field 'pbSearch'", ProgressBar.class);
		// Despite the pb prefix this field is typed FrameLayout, so the view with id pbDestination
		// must be a FrameLayout or a subclass, or the cast check throws.
		target.pbDestination = Utils.findRequiredViewAsType(source, R.id.pbDestination, "field 'pbDestination'", FrameLayout.class);
		target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local and the field is cleared before the fragment's fields
		// are touched, so the binding counts as spent even while the nulling below is still
		// running.
		MapFragment target = this.target;
		// A null target means unbind already ran, and repeating it throws instead of silently
		// doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// Every field assigned in the constructor is nulled here, which drops the fragment's
		// references to the old view tree. Any field added to the constructor needs a matching
		// line here, and fragment code must not use these views after unbind.
		target.btnCenter = null;
		target.btnRestart = null;
		target.btnFinish = null;
		target.btnSearch = null;
		target.btnCancel = null;
		target.btnDrive = null;
		target.btnCancelDrive = null;
		target.btnStart = null;
		target.layoutSpeed = null;
		target.layoutTaxiInformation = null;
		target.EstimatedFareContainer = null;
		target.layoutDestination = null;
		target.layoutFare = null;
		target.layoutDestinationButtons = null;
		target.layoutDriveInfo = null;
		target.layoutRightButtons = null;
		target.layoutContentFareStimationOriginDestiny = null;
		target.layoutTaxiOptions = null;
		target.container_destiny = null;
		target.container_origin = null;
		target.layoutSearchBar = null;
		target.layoutSearch = null;
		target.view_line_taxi_options = null;
		target.red_taxi_sedan = null;
		target.red_taxi_rural = null;
		target.red_taxi_discap = null;
		target.orange_taxi_sedan = null;
		target.orange_taxi_bus = null;
		target.img_taxi_base = null;
		target.img_taxi_type = null;
		target.layoutContentScroll = null;
		target.lblSpeed = null;
		target.lblNoResults = null;
		target.lblOrigin = null;
		target.lblDestination = null;
		target.lblEstimatedFare = null;
		target.lblAddress = null;
		target.lblDistance = null;
		target.lblAddressOrigin = null;
		target.lblEstimatedTime = null;
		target.lblTaxi = null;
		target.lblFranchisee = null;
		target.lblOperation = null;
		target.lblType = null;
		target.lblFare = null;
		target.lblFareDistance = null;
		target.lblFareTime = null;
		target.txtSearch = null;
		target.pbSearch = null;
		target.pbDestination = null;
		target.rvSearch = null;
	}
}
