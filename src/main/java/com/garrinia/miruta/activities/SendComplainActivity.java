/*
 * Collects a passenger's complaint about a bus or train route and sends it through a
 * ReportIncident model. onCreate reads the route kind and id from the intent and loads the
 * matching route. setupUI fills in the route name, the plate field and today's date. sendComplain
 * validates the form and calls reportIncident while a progress dialog shows. The screen listens on
 * the same ReportIncident for its report event, which hides the dialog, shows a success toast and
 * closes the screen.
 */
package com.garrinia.miruta.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.garrinia.miruta.R;
import com.garrinia.miruta.event.Event;
import com.garrinia.miruta.event.EventListener;
import com.garrinia.miruta.model.BusRoute;
import com.garrinia.miruta.model.ReportIncident;
import com.garrinia.miruta.model.TrainRoute;
import com.garrinia.miruta.utils.AlertUtils;
import com.garrinia.miruta.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_send_complain)
public class SendComplainActivity extends GarriniaActivity {
	@InjectView(R.id.editTextFullName)
	private EditText _editTextFullName;
	@InjectView(R.id.textViewRouteName)
	private TextView _textViewRouteName;
	@InjectView(R.id.editTextChargedAmmount)
	private EditText _editTextChargedAmmount;
	@InjectView(R.id.editTextDate)
	private EditText _editTextDate;
	@InjectView(R.id.editTextEmail)
	private EditText _editTextEmail;
	@InjectView(R.id.editTextID)
	private EditText _editTextID;
	@InjectView(R.id.editTextPhoneNumber)
	private EditText _editTextPhoneNumber;
	@InjectView(R.id.editTextPlateNumber)
	private EditText _editTextPlateNumber;
	
	private long _routeId;
	private boolean _isBus;
	private BusRoute _bus;
	private TrainRoute _train;
	private ReportIncident _reportIncident;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		// A missing isBus extra defaults to a bus, and a missing routeId defaults to 0. Exactly
		// one of _bus or _train is loaded; the other stays null, and setupUI and sendComplain read
		// only the one chosen by _isBus.
		_isBus = getIntent().getBooleanExtra("isBus", true);
		_routeId = getIntent().getLongExtra("routeId", 0);
		if(_isBus) {
			_bus = BusRoute.load(BusRoute.class, _routeId);
		}
		else {
			_train = TrainRoute.load(TrainRoute.class, _routeId);
		}
		// The same instance is passed to initActivity, gets the listener in addListeners and sends
		// the report, so the success event comes from the object this screen listens to.
		_reportIncident = new ReportIncident();
		initActivity(_reportIncident);
	}
	
	@Override
	public void setupUI() {
		this.setTitle("Denuncia");
		String route = "";
		if(_isBus) {
			route = _bus.getRouteName();
			_editTextPlateNumber.setText("");
			_editTextPlateNumber.setVisibility(View.VISIBLE);
		}
		else {
			route = _train.getRouteName();
			// The train plate field is hidden but filled with "Tren", so the non-empty plate check
			// in validateInfo passes and that text is sent as the plate.
			_editTextPlateNumber.setText("Tren");
			_editTextPlateNumber.setVisibility(View.GONE);
		}
		_textViewRouteName.setText(route);
		// Prefills a two-digit day, month and year separated by slashes, using the default locale
		// and time zone; the user can still edit it.
		String pattern = "dd/MM/yy";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		String todays = format.format(new Date());
		_editTextDate.setText(todays);
	}
	
	@Override
	public void addListeners() {
		_reportIncident.addListener(ReportIncident.ReportIncidentEvent.EVENTS_REPORT_INCIDENT, eventReportIncident);
	}

	@Override
	public void removeListeners() {
		_reportIncident.removeListener(ReportIncident.ReportIncidentEvent.EVENTS_REPORT_INCIDENT, eventReportIncident);
	}
	
	/**
	 * Created with the activity object, so the very same listener reference is added and later
	 * removed.
	 */
	private EventListener eventReportIncident = new EventListener() {
		@Override
		public void onEvent(Event rawEvent) {
			closeReportIncidentEvent();
		}
	};
	
	public void closeReportIncidentEvent() {
		hideProgressDialog();
		AlertUtils.showToast("Su denuncia ha sido enviada exitosamente", this);
		closeActivity();
	}
	
	public void closeActivity() {
		finish();
	}
	
	/**
	 * Trains carry no route code here, so routeCode is fixed at 1 and the route name identifies
	 * the train line.
	 */
	public void sendComplain(View view){
		int routeCode;
		String routeName = "";
		if(_isBus) {
			routeCode = _bus.getRouteId();
			routeName =  _bus.getRouteName();
		}
		else {
			routeName = _train.getRouteName();
			routeCode = 1;
		}
		if(validateInfo()) {
			showProgressDialog("Enviando denuncia");
			_reportIncident.reportIncident(_editTextFullName.getText().toString(), _editTextID.getText().toString(),
					_editTextPhoneNumber.getText().toString(), _editTextEmail.getText().toString(), 
					_editTextChargedAmmount.getText().toString(), _editTextDate.getText().toString(), 
					_editTextPlateNumber.getText().toString(), routeCode, routeName);
		}
	}
	  
	/**
	 * Checks the fields top to bottom and stops at the first failure, showing one error dialog and
	 * returning false. For example, an empty name together with a bad email reports only the name.
	 * The email goes through StringUtils.isValidEmailAddress, while every other field is rejected
	 * only when its text is empty.
	 */
	public boolean validateInfo(){
		  
		  if(_editTextFullName.getText().toString().isEmpty()){
			  AlertUtils.showErrorDialog("", "Debe de ingresar su nombre completo", this);
			  return false;
		  }		  
		  if(_editTextChargedAmmount.getText().toString().isEmpty()){
			  AlertUtils.showErrorDialog("", "Debe de ingresar el monto que el cobraron", this);
			  return false;
		  }
		  if(_editTextDate.getText().toString().isEmpty()){
			  AlertUtils.showErrorDialog("", "Debe de ingresar la fecha", this);
			  return false;
		  }
		  if(!StringUtils.isValidEmailAddress(_editTextEmail.getText().toString())){
			  AlertUtils.showErrorDialog("", "Debe de ingresar un correo electr\ufffdnico v\ufffdlido", this);
			  return false;
		  }
		  if(_editTextID.getText().toString().isEmpty()){
			  AlertUtils.showErrorDialog("", "Debe de ingresar su c\ufffddula", this);
			  return false;
		  }
		  if(_editTextPhoneNumber.getText().toString().isEmpty()){
			  AlertUtils.showErrorDialog("", "Debe de ingresar su tel\ufffdfono", this);
			  return false;
		  }
		  if(_editTextPlateNumber.getText().toString().isEmpty()){
			  AlertUtils.showErrorDialog("", "Debe de ingresar el n\ufffdmero de placa", this);
			  return false;
		  }
		  return true;  
	}
	
	@Override
	public void onMenuClicked(int menuId) {
	}
}
