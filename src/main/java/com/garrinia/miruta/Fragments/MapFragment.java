/*
 * Runs a taxi-meter map screen: it shows the device position, walks the user through a fare
 * estimate between two map points, and meters a live drive from GPS fixes and a one-second clock.
 * onCreate loads per-vehicle fare tables into maps keyed by a fare key, which the taxi buttons or
 * a plate lookup set in the static TAXI_TYPE_FARE before initDriveValues reads it. During a drive
 * each location fix forms a segment, and calculateSpeed then calculateFare update shared totals;
 * an estimate feeds each server route step through the same calculateFare. Button actions depend
 * on current labels and step flags, so both change together.
 */
package com.garrinia.miruta.Fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garrinia.miruta.Interfaces.PlacesListener;
import com.garrinia.miruta.Interfaces.TaxiInfoListener;
import com.garrinia.miruta.R;
import com.garrinia.miruta.activities.DriveMapActivity;
import com.garrinia.miruta.activities.SplashActivity;
import com.garrinia.miruta.classes.CheckNetwork;
import com.garrinia.miruta.classes.Constants;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.classes.HTTP.VolleyHelper;
import com.garrinia.miruta.classes.HTTP.ws_info.Controller;
import com.garrinia.miruta.classes.Map.CustomMapFragment;
import com.garrinia.miruta.classes.Map.DirectionsJSONParser;
import com.garrinia.miruta.classes.Map.FusedLocation;
import com.garrinia.miruta.classes.Map.MapRouteDownloadTask;
import com.garrinia.miruta.classes.Map.MapWrapperLayout;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.Fare;
import com.garrinia.miruta.classes.Objects.Fare_Information;
import com.garrinia.miruta.classes.Objects.GeneralParams;
import com.garrinia.miruta.classes.Objects.MapPlace;
import com.garrinia.miruta.classes.Objects.Segment;
import com.garrinia.miruta.classes.Objects.SegmentDetails;
import com.garrinia.miruta.classes.Objects.Taxi_Information;
import com.garrinia.miruta.classes.RecyclerView.VerticalSpaceItemDecoration;
import com.garrinia.miruta.event.SendDriveInfoCallback;
import com.garrinia.miruta.services.NotificationRemovalService;
import com.garrinia.miruta.utils.GeoLocation;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The map calls back into onMapReady once getMapAsync finishes, and FusedLocation delivers fixes
 * to onLocationChanged; mMap stays null until the first of these has run, so map calls made
 * earlier depend on the guards in the centering helpers.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, FusedLocation.FusedLocationInterface {
    @BindView(R.id.layoutTaxiOptions)     LinearLayout layoutTaxiOptions;

    @BindView(R.id.img_taxi_base)                   ImageView img_taxi_base;
    @BindView(R.id.img_taxi_type)                   ImageView img_taxi_type;
    @BindView(R.id.lblFranchisee)                   TextView lblFranchisee;
    @BindView(R.id.lblOperation)                    TextView lblOperation;
    @BindView(R.id.lblType)                         TextView lblType;

    /**
     * Divider above the taxi option list; displayDriveTaxiOptions hides it while the list is shown
     * and shows it again when the list is hidden.
     */
    @BindView(R.id.view_line_taxi_options)               View view_line_taxi_options;
    //TAXIS TYPE
    @BindView(R.id.red_taxi_sedan)                       ImageView red_taxi_sedan;
    @BindView(R.id.red_taxi_rural)                       ImageView red_taxi_rural;
    @BindView(R.id.red_taxi_discap)                      ImageView red_taxi_discap;
    @BindView(R.id.orange_taxi_bus)                      ImageView orange_taxi_bus;
    @BindView(R.id.orange_taxi_sedan)                    ImageView orange_taxi_sedan;

    /**
     * The click handler for this button chooses its action by comparing the current label with
     * string resources, so every place that sets this label also decides what the next click does.
     */
    @BindView(R.id.btnDrive)              Button btnDrive;
    @BindView(R.id.btnSearch)             FloatingActionButton btnSearch;
    /**
     * Closes the search panel; what else it does depends on the fare-estimate step flags at the
     * time of the click.
     */
    @BindView(R.id.btnCancelSearch)       Button btnCancel;
    @BindView(R.id.layoutSearch)          RelativeLayout layoutSearch;
    @BindView(R.id.txtSearch)             EditText txtSearch;
    @BindView(R.id.pbSearch)              ProgressBar pbSearch;
    @BindView(R.id.rvSearch)              RecyclerView rvSearch;
    @BindView(R.id.lblNoResults)          TextView lblNoResults;
    @BindView(R.id.layoutSearchBar)       RelativeLayout layoutSearchBar;

    @BindView(R.id.layoutTaxiInformation) LinearLayout layoutTaxiInformation;
    @BindView(R.id.lblTaxi)     TextView lblTaxi;
    @BindView(R.id.layoutDriveInfo)       LinearLayout layoutDriveInfo;
    @BindView(R.id.layoutDestination)     LinearLayout layoutDestination;
    @BindView(R.id.layoutDestinationButtons) LinearLayout layoutDestinationButtons;

    @BindView(R.id.layoutSpeed)           LinearLayout layoutSpeed;
    @BindView(R.id.txtSpeed)              TextView lblSpeed;

    @BindView(R.id.layoutFare)            LinearLayout layoutFare;
    @BindView(R.id.lblFare)               TextView lblFare;
    @BindView(R.id.lblDistance)           TextView lblDistance;
    @BindView(R.id.lblFareDistance)       TextView lblFareDistance;
    @BindView(R.id.lblFareTime)           TextView lblFareTime;

    @BindView(R.id.layoutRightButtons)   LinearLayout layoutRightButtons;
    @BindView(R.id.layoutContentFareStimationOriginDestiny)   LinearLayout layoutContentFareStimationOriginDestiny;
    @BindView(R.id.container_origin)   LinearLayout container_origin;
    @BindView(R.id.container_destiny)   LinearLayout container_destiny;
    @BindView(R.id.lblOrigin)             TextView lblOrigin;
    @BindView(R.id.lblAddressOrigin)      TextView lblAddressOrigin;
    @BindView(R.id.lblDestination)        TextView lblDestination;
    @BindView(R.id.lblAddress)            TextView lblAddress;
    /**
     * Busy overlay. Besides showing progress, its visibility works as a lock: btnDrive clicks and
     * map taps return early while it is visible, and focusing the search field hides it and
     * cancels the pending Volley requests.
     */
    @BindView(R.id.pbDestination)         FrameLayout pbDestination;

    @BindView(R.id.lblEstimatedFare)             TextView lblEstimatedFare;
    @BindView(R.id.lblEstimatedTime)             TextView lblEstimatedTime;
    @BindView(R.id.EstimatedFareContainer)      LinearLayout EstimatedFareContainer;

    /**
     * Shown only when the user drags the map during a drive, so the camera can be brought back to
     * the last fix.
     */
    @BindView(R.id.btnCenter)             FloatingActionButton btnCenter;
    @BindView(R.id.btnRestart)            FloatingActionButton btnRestart;
    @BindView(R.id.btnFinish)             FloatingActionButton btnFinish;
    @BindView(R.id.btnCancelDrive)        Button btnCancelDrive;
    /**
     * Clicking this button calls startDrive directly, without the plate prompt; displayDestination
     * and displayTaxiInformation hide it and show btnDrive in its place.
     */
    @BindView(R.id.btnStart)              Button btnStart;
    @BindView(R.id.layoutContentScroll)   ScrollView layoutContentScroll;

    //TAXI TYPE
    static String TAXI_TYPE_FARE = "Sedan";
    /**
     * Selected vehicle; CleanTaxiTypeSelected resets it with the no-argument constructor, and
     * NextFareStimationStep_3 treats a taxi id of "NONE" as no selection.
     */
    static Taxi_Information TAXI_INFO =  new Taxi_Information();
    /**
     * currentStatus only takes these two values: map taps act only in STATUS_SEARCHING, and
     * onLocationChanged meters only in STATUS_DRIVING.
     */
    static final int STATUS_SEARCHING = 0;
    static final int STATUS_DRIVING = 1;
    /**
     * Delay in milliseconds before the first meter tick, so the clock label updates as soon as the
     * drive starts.
     */
    static final int TIMER_START_DELAY = 0;
    int currentStatus;

    /**
     * Step flags. STATUS_FARE_ESTIMATION marks the estimate flow and STATUS_DRIVE_INIT the
     * live-drive setup after the plate prompt; within the estimate, DESTINATION_STEP enables map
     * taps, LOCATION_STEP sends taps to the origin instead of the destination, and
     * TAXI_OPTION_STEP marks the vehicle list as shown.
     */
    boolean STATUS_FARE_ESTIMATION = false;
    boolean STATUS_DRIVE_INIT = false;
    boolean LOCATION_STEP = false;
    boolean DESTINATION_STEP = false;
    boolean TAXI_OPTION_STEP = false;
    /**
     * When true, loadDestination moves the origin back to the last GPS fix; a map tap sets it to
     * false just before calling loadDestination so the tapped point is kept, and loadDestination
     * sets it back to true at its end.
     */
    boolean STATUS_ORIGIN = true;

    GoogleMap mMap;
    CustomMapFragment mapFragment;
    PlacesClient placesClient;
    /**
     * Camera bearing in degrees, applied only when the map_rotation_enabled preference is true
     * (default true); otherwise the camera bearing is 0.
     */
    float mBearing = 0;
    /**
     * Previous fix. onLocationChanged forms a segment from this fix to the new one, so the first
     * fix after a null value only moves the camera; it is also the origin for Step_1 and the end
     * point saved by finishDrive.
     */
    Location mLastLocation;
    SegmentDetails DriveSegmentDetail;
    /**
     * Segment records of the current drive or estimate; each location fix or route step appends
     * one new SegmentDetails, and the list is stored in the Drive when it is finished or
     * estimated.
     */
    ArrayList<SegmentDetails> DriveSegments;
    Marker currentLocationMarker, destinationMarker;
    MapRouteDownloadTask downloadTask;
    Timer timer;
    String taxiType;
    /**
     * Meter totals: totalDistance in metres, totalTime in whole seconds (the live path advances it
     * once per timer tick, the estimate adds step durations), waitTime in seconds spent stopped,
     * lastSpeed in km/h. initDriveValues resets them at each drive or estimate.
     */
    double totalDistance, totalEstimatedDistance, waitTime = 0;
    int totalTime, totalEstimatedTime, lastSpeed = 0;
    double totalFare;
    FusedLocation fusedLocation;
    Notification driveNotification;
    NotificationManager notificationManager;
    /**
     * isInBackground follows onPause and onResume and gates showNotification. distanceOrTimeOK is
     * false until the first charge after the flag-drop fare, and then calculateFare charges per
     * segment.
     */
    boolean isInBackground, distanceOrTimeOK;
    /**
     * Time of the previous fix during a drive; startDrive sets it, so the first segment's duration
     * is measured from the start of the drive.
     */
    Date lastLocationUpdate;
    /**
     * Milliseconds of the previous permission result; 0 until the first result.
     */
    long lastPermissionResultTime;
    DBHelper dbHelper;
    /**
     * Only positive segment speeds are stored here, so stops do not lower the average saved at the
     * end of the drive.
     */
    ArrayList<Integer> speedHistory;
    Drive drive;
    Fare_Information GENERAL_FARE_INFO;

    /**
     * fareParams holds "Speed" (frontier speed in km/h) and "Delay" (wait threshold in seconds).
     * The other four are keyed by fare key: baseFare is the flag-drop amount, distanceFare a price
     * per km, delayFare and waitFare prices per hour. Values are unboxed when read, so each fare
     * key a button can set needs a matching table row.
     */
    private HashMap<String, Integer> fareParams = new HashMap<>(),
            baseFare = new HashMap<>(), distanceFare = new HashMap<>(),
            delayFare = new HashMap<>(), waitFare = new HashMap<>();
    /**
     * Route lines drawn by ParserTask, removed by clearPolylines; the red drive trail drawn in
     * onLocationChanged is not kept here and goes away only with mMap.clear().
     */
    private ArrayList<Polyline> polylines = new ArrayList<>();
    BroadcastReceiver mGpsSwitchStateReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Places client is created with the same Maps key string resource that
        // getDirectionsUrl appends to its request.
        Places.initialize(getContext(), getContext().getString(R.string.google_maps_key));
        placesClient = Places.createClient(getContext());
        // Sets the JVM default locale for the whole process, so later default-locale formatting
        // anywhere in the app follows it.
        Locale.setDefault(new Locale("es","CR"));
        dbHelper = new DBHelper(Objects.requireNonNull(getActivity()).getApplicationContext());
        // When no general parameters are stored, SHOW_CALCULATE_FARE keeps its previous value,
        // which is true unless an earlier instance changed it, since the field is static.
        GeneralParams SystemGeneralParams = dbHelper.getGeneralParams();
        if(SystemGeneralParams != null) {
            SHOW_CALCULATE_FARE= SystemGeneralParams.getShowViajeCalculado();
        }

        currentStatus = STATUS_SEARCHING;
        // Must come before setParamValues, which reads the frontier speed and wait time from
        // GENERAL_FARE_INFO.
        GENERAL_FARE_INFO = dbHelper.getFareInfo();
        setParamValues();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Creating FusedLocation does not start updates in this code; checkLocationIsEnabled
        // starts or stops them once permission and provider checks have run.
        fusedLocation = new FusedLocation(getActivity(), this);
        // Each provider change re-runs checkLocationIsEnabled, so updates restart when GPS is
        // switched back on and stop, with a prompt, when it is switched off.
        mGpsSwitchStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    checkLocationIsEnabled();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);

        // Registered against the activity here and unregistered in onDestroy; the two calls must
        // stay paired.
        getActivity().registerReceiver(mGpsSwitchStateReceiver, intentFilter);
        notificationManager = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        getActivity().startService(new Intent(getActivity(), NotificationRemovalService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the background flag before removing notifications, so a timer tick that runs
        // afterwards does not post the drive notification again.
        isInBackground = false;
        removeNotification();

    }

    @Override
    public void onPause() {
        super.onPause();
        // showNotification posts only while a drive is running; the timer then refreshes the
        // notification every second while the flag stays true.
        isInBackground = true;
        showNotification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        ButterKnife.bind(this, view);

        // The map is a child fragment of the inflated layout; its drag listener shows the centre
        // button only during a drive and always closes the keyboard.
        mapFragment = (CustomMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.setOnDragListener(new MapWrapperLayout.OnDragListener() {
            @Override
            public void onDrag(MotionEvent motionEvent) {
                if (currentStatus == STATUS_DRIVING) {
                    btnCenter.show();
                }
                Functions.closeKeyboard(getActivity());
            }
        });

        // onMapReady runs later on the main thread, and mMap stays null until then.
        mapFragment.getMapAsync(this);

        final MapFragment fragment = this;
        // Focusing the search field hides the destination panel, or, while a route request is
        // loading, hides the overlay and cancels every queued Volley request, which drops the
        // pending estimate.
        txtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(fragment.layoutDestination.getVisibility() == View.VISIBLE) {
                        fragment.displayAnimatedVertical(fragment.layoutDestination, fragment.layoutDestinationButtons, false);
                    } else if(fragment.pbDestination.getVisibility() == View.VISIBLE){
                        fragment.pbDestination.setVisibility(View.GONE);
                        VolleyHelper.getInstance(fragment.getActivity()).cancelAllRequests();
                    }
                }
            }
        });

        // Enter on the search field acts as a search-button click; only the key-down event is
        // consumed, so the key-up still reaches other handlers.
        txtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
                    btnSearch.performClick();
                    return true;
                }
                return false;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.displayAnimated(fragment.layoutRightButtons, false);
                fragment.findPlaces();
            }
        });

        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearch.addItemDecoration(new VerticalSpaceItemDecoration(Functions.getDP(getActivity(),10)));
        btnCenter.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             fragment.centerToOrigin();
                                         }
                                     }
        );

        // Dispatch by label: clicks are ignored while loading; a start label begins the drive once
        // setup is done, or the plate prompt otherwise; the accept label ends the estimate; during
        // the estimate, the taxi step either computes (label calcular) or cancels, and before that
        // step it advances to the vehicle list.
        btnDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pbDestination.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (btnDrive.getText().toString().equals(getString(R.string.iniciar_un_nuevo_viaje)) ||
                        btnDrive.getText().toString().equals(getString(R.string.iniciar_viaje))){
                    if (STATUS_DRIVE_INIT){
                        fragment.startDrive();
                    }else
                        fragment.StartDriveSteps();
                }else if (btnDrive.getText().toString().equals(getString(R.string.accept))){
                    fragment.FareStimationLastStep();
                }else if((STATUS_FARE_ESTIMATION) && (DESTINATION_STEP)){
                    if(TAXI_OPTION_STEP) {
                        if (btnDrive.getText().toString().equals(getString(R.string.calcular))) {
                            fragment.NextFareStimationStep_3();
                        } else {
                            fragment.CancelFareStimation();
                        }
                    }else {
                        fragment.NextFareStimationStep_2();
                        // One second after advancing, the network is checked and a dialog is shown
                        // only when no connection is found; the step change itself is not undone.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(CheckNetwork.isInternetAvailable(getActivity())) {
                                    // network available

                                } else {
                                    Functions.NoInternetDialog(getContext(), "Conexion a Internet", "Es necesario el acceso a internet para utilizar la aplicación.");
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });

        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.restartDrive();
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.finishDrive();
            }
        });

        // After closing the search panel, a destination step without origin selection cancels the
        // whole estimate, while an origin selection re-shows the destination panel instead.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.displayAnimatedCircular(fragment.btnSearch, fragment.layoutSearch, false);
                if((STATUS_FARE_ESTIMATION) && (DESTINATION_STEP) && !(LOCATION_STEP)) {
                    fragment.displayAnimated(fragment.layoutRightButtons, true);
                    fragment.CancelFareStimation();
                }else if((STATUS_FARE_ESTIMATION) && (DESTINATION_STEP) && (LOCATION_STEP)){
                    fragment.displayDestination(true);
                }
            }
        });

        // Dispatch by label: "atras" goes back one estimate step, "cancelar" ends either the
        // estimate or the drive setup, and "calcular tarifa" starts a new estimate.
        btnCancelDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btnCancelDrive.getText().toString().equals(getString(R.string.atras)) && (STATUS_FARE_ESTIMATION) && (DESTINATION_STEP)) {
                    if (TAXI_OPTION_STEP) {
                        fragment.BackFareStimationTaxiOptionStep();
                    } else {
                        fragment.BackFareStimationStep();
                    }
                }else if(btnCancelDrive.getText().toString().equals(getString(R.string.cancelar))) {
                    if (STATUS_FARE_ESTIMATION) {
                        fragment.CancelFareStimation();
                    } else if (STATUS_DRIVE_INIT){
                        fragment.displayAnimatedVertical(fragment.layoutDestinationButtons, fragment.layoutDestination, false);
                        fragment.CancelDriveSteps();
                    }
                }else if(btnCancelDrive.getText().toString().equals(getString(R.string.calcular_tarifa))){
                    fragment.StartFareStimationSteps();
                }
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                fragment.startDrive();
            }
        });

        // Listeners are attached before the initial labels are set; adjustUI resizes only when the
        // destination panel is already visible.
        originDestinyClickEvent();
        taxisClickevent();
        setInitTextButtons();
        adjustUI();

        return view;
    }

    /**
     * Runs adjustUI on the main thread after delay milliseconds; map taps pass 100 ms right after
     * closing the keyboard, so the size is computed after that layout change.
     */
    private void AdjustUILayout(long delay){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                adjustUI();
            }
        }, delay);
    }

    /**
     * Tapping the origin box makes later map taps move the origin, and tapping the destination box
     * switches them back; both taps do nothing once btnDrive reads accept, that is after the
     * estimate is shown, or outside the destination step.
     */
    private void originDestinyClickEvent(){
        final MapFragment fragment = this;
        container_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !(btnDrive.getText().equals(getResources().getString(R.string.accept)) ) ) {
                    if ((STATUS_FARE_ESTIMATION) && (DESTINATION_STEP) && !(LOCATION_STEP)) {
                        fragment.LOCATION_STEP = true;
                        txtSearch.setHint(R.string.ingresar_punto_de_partida);
                    }
                }
            }
        });

        container_destiny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( !(btnDrive.getText().equals(getResources().getString(R.string.accept)) ) ) {
                    if ((STATUS_FARE_ESTIMATION) && (DESTINATION_STEP) && (LOCATION_STEP)) {
                        fragment.LOCATION_STEP = false;
                        txtSearch.setHint(R.string.ingresar_destino);
                    }
                }
            }
        });
    }

    /**
     * Each of the five vehicle buttons highlights itself, clears the other four, and sets
     * TAXI_INFO and the matching fare key; during drive setup it also shows the chosen vehicle.
     * The type and base codes passed here are the same pairs setParamValues matches in the fare
     * table.
     */
    private void taxisClickevent(){
        final MapFragment fragment = this;
        ///SELECCION DE TAXI
        red_taxi_sedan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                red_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.lightGray));
                red_taxi_discap.setBackgroundColor(getResources().getColor(R.color.white));
                red_taxi_rural.setBackgroundColor(getResources().getColor(R.color.white));
                orange_taxi_bus.setBackgroundColor(getResources().getColor(R.color.white));
                orange_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
                // Arguments: type code, base operation, label, fare key and icon; the fare key
                // must equal a key setParamValues writes, here "Sedan" for SEDAN under REGULAR.
                TAXI_INFO= new Taxi_Information("SEDAN", "REGULAR", "Taxi Sedan", "Sedan", R.drawable.ic_notification);
                TAXI_TYPE_FARE = "Sedan";
                if(fragment.STATUS_DRIVE_INIT){
                    fragment.showSelectedDriveInfo();
                }
            }
        });

        red_taxi_discap.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
               red_taxi_discap.setBackgroundColor(getResources().getColor(R.color.lightGray));
               red_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
               red_taxi_rural.setBackgroundColor(getResources().getColor(R.color.white));
               orange_taxi_bus.setBackgroundColor(getResources().getColor(R.color.white));
               orange_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
               TAXI_INFO= new Taxi_Information("ADPTDO_DISCAPCIDAD", "REGULAR", "Taxi Adaptado", "Disabled",R.drawable.discapacitados);
               TAXI_TYPE_FARE = "Disabled";
                if(fragment.STATUS_DRIVE_INIT){
                    fragment.showSelectedDriveInfo();
                }
            }
        });

        red_taxi_rural.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                red_taxi_rural.setBackgroundColor(getResources().getColor(R.color.lightGray));
                red_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
                red_taxi_discap.setBackgroundColor(getResources().getColor(R.color.white));
                orange_taxi_bus.setBackgroundColor(getResources().getColor(R.color.white));
                orange_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
                TAXI_INFO= new Taxi_Information("RURAL", "REGULAR", "Taxi Rural", "Rural",R.drawable.ic_rural);
                TAXI_TYPE_FARE = "Rural";
                if(fragment.STATUS_DRIVE_INIT){
                    fragment.showSelectedDriveInfo();
                }
            }
        });

        orange_taxi_bus.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                orange_taxi_bus.setBackgroundColor(getResources().getColor(R.color.lightGray));
                red_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
                red_taxi_discap.setBackgroundColor(getResources().getColor(R.color.white));
                red_taxi_rural.setBackgroundColor(getResources().getColor(R.color.white));
                orange_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
                // The microbus exists only under the AEROPUERTO base, the same pair that fills the
                // "Airport_Bus" entries.
                TAXI_INFO= new Taxi_Information("MICROBUS", "AEROPUERTO", "Taxi Microbus", "Airport_Bus", R.drawable.ic_microbus);
                TAXI_TYPE_FARE = "Airport_Bus";
                if(fragment.STATUS_DRIVE_INIT){
                    fragment.showSelectedDriveInfo();
                }
            }
        });

        orange_taxi_sedan.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                orange_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.lightGray));
                red_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
                red_taxi_discap.setBackgroundColor(getResources().getColor(R.color.white));
                orange_taxi_bus.setBackgroundColor(getResources().getColor(R.color.white));
                red_taxi_rural.setBackgroundColor(getResources().getColor(R.color.white));
                TAXI_INFO= new Taxi_Information("SEDAN", "AEROPUERTO", "Taxi Sedan", "Airport_Sedan",R.drawable.ic_notification);
                TAXI_TYPE_FARE = "Airport_Sedan";
                if(fragment.STATUS_DRIVE_INIT){
                    fragment.showSelectedDriveInfo();
                }
            }
        });

    }


    /**
     * Used for a manual vehicle pick, so the franchise label reads as unknown and the same icon
     * fills both image views; it then swaps the vehicle list for the summary panel.
     */
    private void showSelectedDriveInfo(){
        lblFranchisee.setText("Desconocida");
        lblOperation.setText(TAXI_INFO.getTaxi_base());
        lblType.setText(TAXI_INFO.getTaxi_type());
        img_taxi_base.setImageResource(TAXI_INFO.getTaxi_icon_id());
        img_taxi_type.setImageResource(TAXI_INFO.getTaxi_icon_id());

        displayDriveTaxiOptions(false);
        displayTaxiInformation(true);
    }

    /**
     * STATUS_DRIVE_INIT is set before the plate prompt so a later vehicle tap shows the summary,
     * and a later click on a start label calls startDrive instead of prompting again. Without a
     * connection, nothing changes but the dialog.
     */
    private void StartDriveSteps(){
        if(CheckNetwork.isInternetAvailable(getActivity())) {
            STATUS_DRIVE_INIT=true;
            displayAnimatedVertical(layoutDestinationButtons, false);
            ShowCarPlate();
        } else {
            Functions.NoInternetDialog(getContext(),"Conexion a Internet","Es necesario el acceso a internet para utilizar la aplicación.");
        }
    }

    /**
     * Starts the estimate at the destination step with origin selection off, so the first map tap
     * places the destination; the panel is sized from the origin/destination box before it is
     * shown.
     */
    private void StartFareStimationSteps(){
        txtSearch.setHint(R.string.ingresar_destino);
        adjustDestOrinLayoutSize();
        STATUS_FARE_ESTIMATION = true;
        txtSearch.setText(null);
        displaySearch(true);
        setStepFareEstimation(false,true);
        displayAnimatedVertical(layoutDestinationButtons, false);
        layoutContentFareStimationOriginDestiny.setVisibility(View.VISIBLE);
        btnDrive.setText(getString(R.string.siguiente));
        btnCancelDrive.setText(getString(R.string.cancelar));
        btnCancelDrive.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    /**
     * Returns to plain searching: all step flags, the fare key (back to "Sedan") and the vehicle
     * highlight are reset, both markers are removed and nulled so later checks see no selection,
     * and route lines and panels are cleared.
     */
    private void CancelFareStimation(){
        STATUS_FARE_ESTIMATION = false;
        STATUS_DRIVE_INIT= false;
        TAXI_OPTION_STEP = false;
        currentStatus = STATUS_SEARCHING;
        TAXI_TYPE_FARE = "Sedan";
        CleanTaxiTypeSelected();
        setStepFareEstimation(false,false);

        if(currentLocationMarker != null) {
            currentLocationMarker.remove();
            currentLocationMarker = null;
        }

        if(destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }

        layoutContentFareStimationOriginDestiny.setVisibility(View.GONE);
        displayDestination(false);
        displaySearch(false);
        centerToOrigin();
        displayCenterInMbtn();
        setInitButtons();
        EstimatedFareContainer.setVisibility(View.GONE);
        clearPolylines();
    }

    /**
     * Passes the estimated Drive, with code "VC", to SendDriveInfoCallback, then resets the
     * screen. It expects drive from calculateDriveInformation and both markers to exist, as they
     * do after NextFareStimationStep_3; mMap.clear() already removes the markers and route lines
     * from the map.
     */
    private void FareStimationLastStep(){

        new SendDriveInfoCallback(getContext(), drive,"VC", null).execute("");
        //Poner todo como estaba antes
        mMap.clear();
        btnStart.setVisibility(View.GONE);
        btnCancelDrive.setVisibility(View.VISIBLE);
        btnDrive.setVisibility(View.VISIBLE);

        destinationMarker.remove();
        destinationMarker = null;

        currentLocationMarker.remove();
        currentLocationMarker = null;

        TAXI_OPTION_STEP = false;
        STATUS_FARE_ESTIMATION=false;
        LOCATION_STEP =false;
        DESTINATION_STEP=false;

        displayDestination(false);
        EstimatedFareContainer.setVisibility(View.GONE);
        displaySearch(false);

        lblAddressOrigin.setText("");
        CleanTaxiTypeSelected();
        setInitButtons();

    }

    /**
     * Leaves the vehicle list, resizes the panel to the origin/destination box and clears
     * TAXI_OPTION_STEP before running the shared back step, so the next btnDrive click advances to
     * the list again.
     */
    private void BackFareStimationTaxiOptionStep(){
        displayAnimatedVertical(layoutTaxiOptions, false);
        adjustDestOrinLayoutSize();
        TAXI_OPTION_STEP = false;
        BackFareStimationStep();
    }

    /**
     * Back to the destination step with origin selection off; it centres on the destination
     * marker, which must exist at this point.
     */
    private void BackFareStimationStep(){
        displayAnimated(layoutDestination,true);
        setStepFareEstimation(false,true);
        centerInMap(destinationMarker.getPosition());
        btnCancelDrive.setText(R.string.cancelar);
        btnDrive.setText(R.string.siguiente);
        txtSearch.setHint(R.string.ingresar_destino);
    }

    /**
     * Needs a connection, a chosen vehicle and an origin marker. It then sets the accept label,
     * which makes the next btnDrive click the final step, and sends two separate requests:
     * calculateDriveInformation asks the server for the estimate, and loadRoute draws the route
     * line.
     */
    private void NextFareStimationStep_3(){
        if(CheckNetwork.isInternetAvailable(getActivity())) {
            // network available
            if (!TAXI_INFO.getTaxi_id().equals("NONE")) {
                // Reads the origin position, so the origin marker must not be null here.
                if (currentLocationMarker.getPosition() != null) {
                    displaySearch(false);
                    displayAnimatedVertical(layoutTaxiOptions, false);
                    btnCancelDrive.setVisibility(View.GONE);
                    btnDrive.setText(R.string.accept);
                    calculateDriveInformation();
                    loadRoute(true);
                } else {
                    Toast.makeText(getContext(), "Debe seleccionar un un punto de partida primero", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Debe seleccionar un tipo de vehiculo primero", Toast.LENGTH_SHORT).show();
            }
        } else {
        // no network available
            Functions.NoInternetDialog(getContext(),"Conexion a Internet","Es necesario el acceso a internet para utilizar la aplicación.");

        }
    }

    /**
     * The atras and calcular labels set here are what the two click dispatchers match on the
     * taxi-option step.
     */
    private void NextFareStimationStep_2(){
        adjustDestOrinTaxiOptStepLayoutSize();
        TAXI_OPTION_STEP = true;
        txtSearch.setText(null);
        btnCancelDrive.setText(R.string.atras);
        btnDrive.setText(R.string.calcular);
        displayAnimated(layoutTaxiOptions, true);
    }

    /**
     * Places the origin at the last fix and switches map taps to origin selection; it needs a
     * non-null mLastLocation. The origin label shows title and snippet joined by a comma,
     * "Origen,Ubicacion Actual".
     */
    private void NextFareStimationStep_1(){
        setStepFareEstimation(true,true);
        setCurrentLocationMarker("Origen", "Ubicacion Actual", new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        lblAddressOrigin.setText(String.format("%s,%s", currentLocationMarker.getTitle(), currentLocationMarker.getSnippet()));
        centerToOrigin();
        btnCancelDrive.setText(R.string.cancelar);
        txtSearch.setText(null);
        txtSearch.setHint(R.string.ingresar_destino);
    }

    /**
     * Prompts for the plate. The filter lets through empty input and purely alphanumeric input;
     * any other inserted text is dropped as a whole, so pasting "AB-12" inserts nothing. An empty
     * plate shows a message whose OK button cancels the setup; otherwise the plate lookup starts
     * one second later.
     */
    private void ShowCarPlate(){
        final AlertDialog.Builder dialog = Functions.getDialog(getActivity(), "Ingrese la placa del taxi", null);
        final EditText input = new EditText(getActivity());
        input.setSingleLine();
        input.getBackground().mutate().setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP); input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.equals("")){ // for backspace
                    return source;
                }
                if(source.toString().matches("[a-zA-Z0-9]+")){
                    return source;
                }
                return "";
            }
        }});
        FrameLayout layout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Functions.getDP(getActivity(),20);
        params.rightMargin = Functions.getDP(getActivity(),20);
        input.setLayoutParams(params); layout.addView(input); dialog.setView(layout);
        dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Functions.closeKeyboard(getActivity());
                final String licensePlate = input.getText().toString().trim();
                if (licensePlate.equals("")) {
                    AlertDialog.Builder dialog2 = Functions.getDialog(getActivity(), "Taxi", "Debe ingresar la placa del taxi");
                    dialog2.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            CancelDriveSteps();
                            dialog.cancel();
                        }
                    });
                    dialog2.show();
                } else {
                    // The overlay is shown for the one-second delay only and hidden right after
                    // the lookup is requested, without waiting for TaxiInfoCallback.
                    pbDestination.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            lblTaxi.setText(licensePlate);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The reply reaches TaxiInfoCallback, which either shows the
                                    // operator data or opens the manual vehicle list.
                                    Controller.getInstance().requestTaxiInfo(getContext(), licensePlate, new TaxiInfoCallback());
                                }
                            });

                            pbDestination.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        });

        dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                CancelDriveSteps();
                Functions.closeKeyboard(getActivity());
            }
        });
        // Button colours are set after show, since the dialog's buttons are only available once it
        // is shown; Enter in the input clicks the positive button.
        AlertDialog alertDialog = dialog.show();
        Button btn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setTextColor(getResources().getColor(R.color.color_red_taxi));
        btn.setAllCaps(false);

        final Button btnOK = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnOK.setTextColor(getResources().getColor(R.color.lightGreen));
        btnOK.setAllCaps(false);

        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER){
                    btnOK.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resets labels and the buttons panel (after 800 ms) and the setup flag; the selected vehicle
     * is kept.
     */
    private void CancelDriveSteps(){
        setInitButtons();
        centerToOrigin();
        currentStatus = STATUS_SEARCHING;
        STATUS_DRIVE_INIT=false;
    }

    /**
     * Sets both estimate step flags together, the way the callers switch between steps.
     */
    private void setStepFareEstimation(boolean location_Step, boolean destination_Step){
        LOCATION_STEP = location_Step;
        DESTINATION_STEP = destination_Step;
    }

    /**
     * Stops location updates and the meter clock, unregisters the provider receiver and removes
     * the app's notifications.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        dbHelper.close();
        fusedLocation.stopLocationUpdates();
        Objects.requireNonNull(getActivity()).unregisterReceiver(mGpsSwitchStateReceiver);
        removeNotification();
    }

    /**
     * Permission handling may start location updates right away; the map's own location button,
     * compass and toolbar are turned off.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        checkForLocationPermissions();
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        final MapFragment fragment = this;

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latlng) {
                // Taps count only while searching, and not while the search field has focus, a
                // request is loading or the estimate result is shown.
                if (fragment.currentStatus == STATUS_SEARCHING) {
                    String coordinates = latlng.latitude + "," + latlng.longitude;
                    if (fragment.txtSearch.hasFocus() || fragment.pbDestination.getVisibility() == View.VISIBLE)
                        return;

                    if( !(btnDrive.getText().equals(getResources().getString(R.string.accept)) ) ){
                        if((STATUS_FARE_ESTIMATION) && (DESTINATION_STEP)) {
                            // In origin selection the tap moves the origin and leaves the
                            // destination alone; STATUS_ORIGIN is cleared first so loadDestination
                            // keeps the tapped point instead of the GPS fix.
                            if (LOCATION_STEP) {
                                fragment.STATUS_ORIGIN = false;
                                fragment.setCurrentLocationMarker("Origen", coordinates, latlng);
                                fragment.getLocationAddress(fragment.lblAddressOrigin, latlng.latitude, latlng.longitude);

                                if(fragment.layoutDestination.getVisibility() == View.GONE) {
                                    Functions.closeKeyboard(getActivity());
                                    fragment.AdjustUILayout(100);
                                }
                                txtSearch.setHint(R.string.ingresar_punto_de_partida);
                                fragment.loadDestination();

                            } else {
                                fragment.STATUS_ORIGIN = false;
                                // The snippet holds the tapped coordinates as "lat,lng", which
                                // loadDestination copies into the address label.
                                fragment.setDestinationMarker("Destino", coordinates, latlng.latitude, latlng.longitude);

                                if(fragment.layoutDestination.getVisibility() == View.GONE) {
                                    Functions.closeKeyboard(getActivity());
                                    fragment.AdjustUILayout(100);
                                }

                                fragment.loadDestination();
                                fragment.getLocationAddress(fragment.lblAddress, latlng.latitude, latlng.longitude);

                                txtSearch.setHint(R.string.ingresar_punto_de_partida);
                                // After a destination tap, taps switch to the origin, so the next
                                // tap moves the starting point. If no origin existed,
                                // loadDestination already placed it at the GPS fix.
                                fragment.LOCATION_STEP = true;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        if(location != null && mLastLocation != null) {
            // Metering needs both fixes: the segment runs from mLastLocation to the new fix, and
            // lastLocationUpdate, set by startDrive, must not be null.
            if(currentStatus == STATUS_DRIVING) {
                mMap.addPolyline(new PolylineOptions().add(
                        new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()),
                        new LatLng(location.getLatitude(), location.getLongitude())
                ).width(5).color(Color.RED));
                Date currentDate = new Date();
                // Segment duration in milliseconds, the unit calculateSpeed and calculateFare
                // expect.
                double diff = currentDate.getTime() - lastLocationUpdate.getTime();
                lastLocationUpdate = currentDate;
                double segment_dist = calculateDistance(
                        new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()),
                        new LatLng(location.getLatitude(), location.getLongitude()));

                totalDistance += segment_dist;
                // A new record must exist before calculateFare, which writes its fare code and
                // running price into DriveSegmentDetail; calculateSpeed must run before
                // calculateFare too, since the fare branch reads lastSpeed.
                DriveSegmentDetail = new SegmentDetails();
                System.out.println("[SEGMENT] SEGMENT_TIME: "+diff);
                calculateSpeed(diff, segment_dist);
                DriveSegmentDetail.setDistance_acum(totalDistance);
                DriveSegmentDetail.setSpeed(lastSpeed);
                //Falta arreglar el formato
                DriveSegmentDetail.setTime_acum(((drive.getFormattedTime().length() != 8) ? "00:" : "")+ drive.getFormattedTime());
                System.out.println("[SEGMENT] SEGMENT_TIME_ACUM: "+(((drive.getFormattedTime().length() != 8) ? "00:" : "")+ drive.getFormattedTime()));
                calculateFare(diff, segment_dist);
                // The stored location is the segment's start point, since mLastLocation is only
                // replaced at the end of this method.
                DriveSegmentDetail.setLocation(mLastLocation.getLatitude()+","+mLastLocation.getLongitude());
                DriveSegmentDetail.setTime(diff/1000.0);
                DriveSegmentDetail.setDistance(segment_dist);
                System.out.println("[SEGMENT] SEGMENT_TIME_SET: "+diff);

                // Display speed comes from the fix's own speed in m/s times 3.6, so 5 m/s shows
                // 18; the fare uses lastSpeed, derived from distance and time instead.
                int currentSpeed = (int) (location.getSpeed() * 3600 / 1000);
                lblSpeed.setText(String.format("%s", currentSpeed));
                drive.setDistance(totalDistance);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

                // The bearing is only updated while moving, so a stop keeps the last heading
                // instead of turning the map.
                if(prefs.getBoolean("map_rotation_enabled", true) && lastSpeed > 0) {
                    mBearing = (float) getBearing(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), new LatLng(location.getLatitude(), location.getLongitude()));
                }
                centerInMapDrive(location, true);

                DriveSegments.add(DriveSegmentDetail);
                System.out.println("[SEGMENT] SEGMENT_SAVED ");
            }
        } else {
            // Outside a drive, or on the first fix, the camera jumps without animation to the new
            // fix; centerInMap ignores a null location.
            if(location != null) {
                mBearing = location.getBearing();
            }
            centerInMap(location, false);
        }
        // Also stores a null location, so after a null fix the next fix only recentres the map.
        mLastLocation = location;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The panel is resized because its height cap depends on orientation.
        adjustUI();
    }

    private void reset_destinationUI(){
        if(layoutDestination.getVisibility() == View.VISIBLE) {
            ResetDestinationLayoutSize();
        }
    }
    /**
     * After 500 ms the destination panel goes back to full width, wrap-content height and weight
     * 1, replacing any fixed size the adjust helpers set.
     */
    private void ResetDestinationLayoutSize() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                layoutDestination.setLayoutParams(params);
            }
        }, 500);
    }
    /**
     * Does nothing when permission is already granted; the result in both paths arrives in
     * onRequestPermissionsResult.
     */
    private void askForLocationPermissions(){
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                getPermissionRequestDialog().setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, DriveMapActivity.PERMISSIONS_REQUEST_LOCATION);
                    }
                }).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, DriveMapActivity.PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case DriveMapActivity.PERMISSIONS_REQUEST_LOCATION: {
                // Permission is checked again before enabling the map's location layer, and only
                // then are providers checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                        checkLocationIsEnabled();
                    }
                } else {
                    long diff = new Date().getTime() - lastPermissionResultTime;
                    // toSeconds truncates, so this test passes only at 1000 ms or more; 700 ms
                    // gives 0 and opens settings. lastPermissionResultTime starts at 0, so the first
                    // denial always asks again.
                    if (TimeUnit.MILLISECONDS.toSeconds(diff) >= 0.5) {
                        askForLocationPermissions();
                    } else {
                        getPermissionRequestDialog().setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                getActivity().startActivityForResult(intent, DriveMapActivity.PERMISSIONS_RESULT);
                            }
                        }).show();
                    }
                }
                // The time is stored for both outcomes, so the next result is measured from this
                // one.
                lastPermissionResultTime = new Date().getTime();
            }
        }
    }
    /**
     * Runs the meter over a server route. initDriveValues resets the totals and starts totalFare
     * at the flag-drop price, a new Drive is built, and each route step then goes through
     * calculateFare as if it were a GPS segment. A missing marker returns before any request is
     * sent.
     */
    private void calculateDriveInformation(){
        initDriveValues();
        totalEstimatedDistance=0;
        totalEstimatedTime=0;
        DriveSegmentDetail = new SegmentDetails();
        DriveSegments = new ArrayList<>();
        drive = new Drive();
        drive.setRoundValue(this.GENERAL_FARE_INFO.getMinimun_wait_unit());
        drive.setDate(new Date());
        drive.setDistance(0);
        drive.setCar_type(TAXI_INFO.getTaxi_id());
        drive.setBase(TAXI_INFO.getTaxi_base());

        if(currentLocationMarker==null) {
            Toast.makeText(getActivity(), "Por favor espere a que se cargue la Ubicacion Seleccionada", Toast.LENGTH_SHORT).show();
            return;
        }

        if(destinationMarker==null) {
            Toast.makeText(getActivity(), "Por favor seleccione la ubicación de destino", Toast.LENGTH_SHORT).show();
            return;
        }

        drive.setStartLocation(currentLocationMarker.getPosition());
        drive.setEndLocation(destinationMarker.getPosition());
        drive.setUsername(dbHelper.getUser().getID());

        pbDestination.setVisibility(View.VISIBLE);

        // The query with origin and destination as "lat,lng" pairs is appended directly to
        // Constants.URL.
        String Url = "origin="+currentLocationMarker.getPosition().latitude+","+
                currentLocationMarker.getPosition().longitude+"&destination="+
                destinationMarker.getPosition().latitude+","+
                destinationMarker.getPosition().longitude;

        Url = Constants.URL + Url;

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray routeArray;
                        try {
                            JSONObject object = new JSONObject(response);
                            routeArray = object.getJSONArray("routes");
                            // Only the first route and its first leg are used. An empty routes
                            // array shows an error and leaves the panel as it was.
                            if (routeArray.length() > 0) {
                                JSONArray legs = routeArray.getJSONObject(0).getJSONArray("legs");
                                if (legs.length() > 0) {
                                    JSONObject distance_json = legs.getJSONObject(0).getJSONObject("distance");
                                    totalEstimatedDistance=  distance_json.getDouble("value");
                                    JSONObject duration_json = legs.getJSONObject(0).getJSONObject("duration");
                                    totalEstimatedTime=  duration_json.getInt("value");
                                    JSONObject duration_traffic_json = legs.getJSONObject(0).has("duration_in_traffic") ? legs.getJSONObject(0).getJSONObject("duration_in_traffic") : null;

                                    JSONArray steps = legs.getJSONObject(0).getJSONArray("steps");
                                    if(steps.length() > 0) {
                                        for (int i = 0; i < steps.length(); i++) {
                                            JSONObject step = steps.getJSONObject(i);
                                            JSONObject step_distance = step.getJSONObject("distance");
                                            JSONObject step_duration = step.getJSONObject("duration");
                                            JSONObject start_location = step.getJSONObject("start_location");
                                            JSONObject end_location = step.getJSONObject("end_location");
                                            Segment segment = new Segment(step_duration.getDouble("value"), step_distance.getInt("value"), start_location.getString("lat"), start_location.getString("lng"), end_location.getString("lat"), end_location.getString("lng"));
                                            DriveSegmentDetail = new SegmentDetails();
                                            // Step distance is in metres and duration in seconds,
                                            // the same units as the live meter, so the totals and
                                            // fare rules apply unchanged.
                                            totalDistance+=segment.getDistance();
                                            totalTime+= segment.getTime();
                                            lastSpeed = segment.getAvgSpeed();
                                            drive.setTime(totalTime);

                                            // Seconds become milliseconds because calculateFare
                                            // divides time by 1000; a step of 600 m taking 90 s is
                                            // charged as calculateFare(90000, 600).
                                            calculateFare(step_duration.getInt("value")*1000, step_distance.getInt("value"));
                                            DriveSegmentDetail.setLocation(segment.getDestinationLatitude()+","+segment.getDestinationLongitude());
                                            DriveSegmentDetail.setSpeed(segment.getAvgSpeed());
                                            DriveSegmentDetail.setDistance_acum(totalDistance);
                                            //Falta arreglar el formato
                                            DriveSegmentDetail.setTime_acum((drive.getFormattedTime().length() != 8 ? "00:" : "")+ drive.getFormattedTime());
                                            DriveSegmentDetail.setTime(segment.getTime());
                                            DriveSegmentDetail.setDistance(segment.getDistance());
                                            DriveSegments.add(DriveSegmentDetail);

                                        }

                                        // The segments and distance are stored on the Drive only
                                        // when the leg has steps; with no steps the labels are
                                        // still filled, and the fare stays at the flag-drop price.
                                        drive.setSegments(DriveSegments);
                                        drive.setDistance(totalDistance);
                                    }
                                    lblDistance.setText(distance_json.getString("text"));
                                    // Traffic-aware duration text is shown when the leg has one,
                                    // the plain duration otherwise.
                                    lblEstimatedTime.setText( duration_traffic_json != null ? duration_traffic_json.getString("text") : duration_json.getString("text") );
                                    lblEstimatedFare.setText(drive.getFormattedFare());
                                    adjustOriginDestinationEstimatedFareStepLayoutSize();
                                    displayAnimated(EstimatedFareContainer, true);
                                    displayDestination(true);
                                }
                            } else {
                                Toast.makeText(getActivity(), "Ha ocurrido un error", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // A malformed response shows the same error. The spinner is hidden in
                            // both outcomes.
                            Toast.makeText(getActivity(), "Ha ocurrido un error", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                        // Runs after success, an empty route list and a parse error alike, so the
                        // overlay never stays up after a reply.
                        pbDestination.setVisibility(View.GONE);
                        adjustUI();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pbDestination.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Ha ocurrido un error", Toast.LENGTH_LONG).show();
                System.out.println("[ERROR] " + error.getMessage());
            }
        });

        // Add the request to the RequestQueue.
        VolleyHelper.getInstance(getActivity()).addToRequestQueue(stringRequest);

    }

    /**
     * Starts a live drive: it resets the Drive, segments and totals, uses the last fix as start
     * location, or, when there is none, loads the best last known location into mLastLocation
     * without setting a start location. The status changes to driving before the timer starts, so
     * the first tick already meters.
     */
    private void startDrive(){
        DriveSegmentDetail = new SegmentDetails();
        drive = new Drive();
        DriveSegments = new ArrayList<>();
        // Must run before setFare below, since it sets totalFare to the flag-drop price for the
        // current fare key.
        initDriveValues();
        totalEstimatedDistance=0;
        totalEstimatedTime=0;
        centerToOrigin(true);

        if (mLastLocation != null) {
            drive.setStartLocation(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
        } else {
            mLastLocation = fusedLocation.bestLastKnownLocation();
        }
        drive.setRoundValue(this.GENERAL_FARE_INFO.getMinimun_wait_unit());
        drive.setPlate(lblTaxi.getText().toString());
        drive.setCar_type(TAXI_INFO.getTaxi_id());
        drive.setBase(TAXI_INFO.getTaxi_base());
        drive.setDistance(0);
        drive.setFare(totalFare);
        drive.setDate(new Date());

        speedHistory = new ArrayList<>();
        // Segment time is measured from this moment, so the first fix of the drive is timed from
        // the start.
        lastLocationUpdate = new Date();

        displaySearch(false);
        displaySpeed(true);
        displayFare(true);

        btnRestart.show();
        btnFinish.show();
        centerToOrigin();
        currentStatus = STATUS_DRIVING;
        startTimer();

        updateFareDetails();
        displayDestination(false);
        displayAnimated(layoutDestinationButtons, false);
    }

    /**
     * On confirmation the clock stops, the trail and markers are cleared and a new drive starts;
     * the running Drive is dropped without being saved.
     */
    private void restartDrive(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Reiniciar el viaje")
                .setMessage("¿Desea reiniciar el viaje?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        stopTimer();
                        mMap.clear();
                        startDrive();
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }})
                .setCancelable(false)
                .show();
    }

    /**
     * The user and end location are set before the dialog, from the last fix, which must exist. On
     * confirmation the drive is stored with its average speed and segments, and the host activity
     * receives it; the activity must implement MapCallback.
     */
    private void finishDrive(){
        drive.setUsername(dbHelper.getUser().getID());
        drive.setEndLocation(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));

        new AlertDialog.Builder(getActivity())
                .setTitle("Finalizar el viaje")
                .setMessage("¿Desea finalizar el viaje?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        displaySpeed(false);
                        displayCenterInMbtn();
                        setInitButtons2();
                        centerToOrigin();
                        currentStatus = STATUS_SEARCHING;
                        STATUS_DRIVE_INIT=false;
                        stopTimer();
                        drive.setAverageSpeed(getAverageSpeed());
                        drive.setSegments(DriveSegments);
                        dbHelper.InsertDrive(drive);
                        CleanTaxiTypeSelected();
                        mMap.clear();
                        ((MapCallback) getActivity()).onDriveFinished(drive);
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }})
                .setCancelable(false)
                .show();
    }

    /**
     * The fare panel is hidden and the centre button shown only after the finish button's hide
     * animation ends.
     */
    private void displayCenterInMbtn(){
        btnRestart.hide();
        btnFinish.hide(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public void onHidden(FloatingActionButton fab) {
                super.onHidden(fab);
                displayFare(false);
                btnCenter.show();
            }
        });
    }

    /**
     * Labels change at once and the buttons panel slides in after 800 ms; setInitButtons2 shows it
     * at once with the scale animation instead.
     */
    private void setInitButtons(){
        setInitTextButtons();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                displayAnimatedVertical(layoutDestinationButtons, true);
            }
        }, 800);
    }

    private void setInitButtons2(){
        setInitTextButtons();
        displayAnimated(layoutDestinationButtons, true);
    }

    /**
     * Static: an instance's onCreate sets it from stored general parameters, and every later
     * fragment instance sees that value.
     */
    private static boolean SHOW_CALCULATE_FARE = true;
    /**
     * These labels are the initial values the click dispatchers match: btnDrive starts a new drive
     * and btnCancelDrive starts a fare estimate.
     */
    private void setInitTextButtons(){
        btnCancelDrive.setBackgroundColor(getResources().getColor(R.color.mustardColor));
        btnCancelDrive.setText(getString(R.string.calcular_tarifa));
        btnDrive.setText( getString(R.string.iniciar_un_nuevo_viaje));
        showCalculateFareButton(SHOW_CALCULATE_FARE);
    }

    private void showCalculateFareButton(boolean enabled){
        if (enabled) {
           btnCancelDrive.setVisibility(View.VISIBLE);
        } else {
           btnCancelDrive.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing before the first fix.
     */
    private void centerToOrigin(boolean animate) {
        if (mLastLocation == null) return;
        centerInMap(mLastLocation, animate);
    }

    private void centerToOrigin() {
        centerToOrigin(true);
    }

    private void centerToDestination() {
        if (destinationMarker != null) {
            centerInMap(destinationMarker.getPosition());
        }
    }

    private void centerInMap(Location location, boolean animate) {
        if (location == null) return;
        centerInMap(new LatLng(location.getLatitude(), location.getLongitude()), animate);
    }

    private void centerInMapDrive(Location location, boolean animate) {
        if (location == null) return;
        centerInMapDrive(new LatLng(location.getLatitude(), location.getLongitude()), animate);
    }

    private void centerInMap(Location location) {
        centerInMap(location, true);
    }

    /**
     * Fixed zoom 16; any exception, including a call before onMapReady when mMap is still null, is
     * ignored, so the camera simply does not move.
     */
    private void centerInMap(LatLng location, boolean animate) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(location)
                    .zoom(16)
                    .bearing(prefs.getBoolean("map_rotation_enabled", true) ? mBearing : 0)
                    .build());
            if(animate) {
                mMap.animateCamera(cu);
            } else {
                mMap.moveCamera(cu);
            }
        }catch(Exception e){}

    }

    /**
     * Keeps the current zoom, so a zoom the user sets during a drive stays; unlike centerInMap it
     * has no try block and needs the map.
     */
    private void centerInMapDrive(LatLng location, boolean animate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(location)
                .zoom(mMap.getCameraPosition().zoom)
                .bearing(prefs.getBoolean("map_rotation_enabled", true) ? mBearing : 0)
                .build());
        if(animate) {
            mMap.animateCamera(cu);
        } else {
            mMap.moveCamera(cu);
        }
    }

    private void centerInMap(LatLng location) {
        centerInMap(location, true);
    }

    final void moveMapToMarker(LatLng location) {
        centerInMap(location);
    }

    private void displaySearch(boolean display) {
        displayAnimated(layoutSearchBar, display);
    }

    private void displaySpeed(boolean display) {
        displayAnimated(layoutSpeed, display);
    }

    private void displayFare(boolean display) {
        displayAnimated(layoutFare, display);
    }

    /**
     * When shown, the taxi summary is hidden and btnStart is swapped for btnDrive; buttons and
     * panel slide in or out together.
     */
    final void displayDestination(boolean display) {
        //Esto para que al momento en que se vea la sección inferior pueda
        //mostrar los datos
        if(display){
            layoutTaxiInformation.setVisibility(View.GONE);
            if(btnStart.getVisibility() == View.VISIBLE){
                btnStart.setVisibility(View.GONE);
                btnDrive.setVisibility(View.VISIBLE);
            }
        }
        displayAnimatedVertical(layoutDestinationButtons, layoutDestination, display);
    }

    /**
     * Scales and fades over 500 ms. Showing starts from zero size and full transparency and makes
     * the view visible at the start; hiding sets GONE at the end. finished runs after the
     * animation in both directions.
     */
    private void displayAnimated(final View view, final boolean show, Runnable finished) {
        view.animate()
                .scaleX(show ? 1 : 0)
                .scaleY(show ? 1 : 0)
                .alpha(show ? 1 : 0)
                .setDuration(500)
                .setInterpolator(show ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(show) {
                            view.setAlpha(0);
                            view.setScaleY(0);
                            view.setScaleX(0);
                            view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(!show) {
                            view.setVisibility(View.GONE);
                        }
                        if(finished != null) {
                            finished.run();
                        }
                    }
                });
    }

    final void displayAnimated(View view, boolean show){
        displayAnimated(view, show, null);
    }

    /**
     * The reveal radius is the view's diagonal, so it covers the whole view: a 1080 by 1920 view
     * gives about 2202. The centre is the button's on-screen rectangle centre, and the animation
     * lasts 400 ms.
     */
    private void displayAnimatedCircular(View button, final View view, final boolean show, Runnable finished) {
        int radius = (int) Math.hypot(view.getWidth(), view.getHeight());
        Rect rect = new Rect();
        button.getGlobalVisibleRect(rect);
        Animator anim;
        if(show) {
            anim = ViewAnimationUtils.createCircularReveal(view, rect.centerX(), rect.centerY(), 0, radius);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(view, rect.centerX(), rect.centerY(), radius, 0);
        }
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (show) view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!show) view.setVisibility(View.GONE);
                if (finished != null) {
                    finished.run();
                }
            }
        });
        anim.setDuration(400);
        anim.start();
    }

    final void displayAnimatedCircular(View button, View view, boolean show) {
        displayAnimatedCircular(button, view, show, null);
    }

    /**
     * Hiding a view that is already GONE returns early, so it does not slide down a view that is
     * not shown.
     */
    private void displayAnimatedVertical(final View view, final boolean show) {
        if(!show && view.getVisibility() == View.GONE) return;

        Animation anim = show ? AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up) : AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(show) {
                    view.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(!show) {
                    view.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);

    }

    /**
     * One animation object runs on both views; the early return checks only the first view.
     */
    private void displayAnimatedVertical(final View view, final View view2, final boolean show) {
        if(!show && view.getVisibility() == View.GONE) return;

        Animation anim = show ? AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up) : AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if(show) {
                    view.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                if(!show) {
                    view.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        view.startAnimation(anim);
        view2.startAnimation(anim);

    }

    private void animateScale(View view, float fromX, float toX, Runnable finished, View view2) {
        float width = view.getWidth();
        float height = view.getHeight();
        ScaleAnimation anim = new ScaleAnimation(0, 50, height, toX);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if(finished != null) {
                    finished.run();
                }
            }
        });

        view.startAnimation(anim);

        if(view2 != null) {
            ScaleAnimation anim2 = new ScaleAnimation(view2.getWidth(), 0, toX, toX);
            anim2.setDuration(1000);
            view2.startAnimation(anim2);
        }
    }

    private void animateScale(View view, float fromX, float toX, Runnable finished) {
        animateScale(view, fromX, toX, finished, null);
    }

    private void animateScale(View view, float fromX, float toX) {
        animateScale(view, fromX, toX, null);
    }


    /**
     * The old marker is removed before the new one is added, so there is at most one origin
     * marker; needs mMap.
     */
    final void setCurrentLocationMarker(String title, String snippet, LatLng loc) {
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
        }

        MarkerOptions options = new MarkerOptions();
        options.position(loc);
        options.title(title);
        options.snippet(snippet);
        options.icon(vectorToBitmap(R.drawable.ic_current_location, getResources().getColor(R.color.colorPrimaryDark)));
        currentLocationMarker = mMap.addMarker(options);
    }

    /**
     * Same replacement rule as the origin marker, with its own icon.
     */
    final void setDestinationMarker(String title, String snippet, double latitude, double longitude) {
        if (destinationMarker != null) {
            destinationMarker.remove();
        }

        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(latitude, longitude));
        options.title(title);
        options.snippet(snippet);
        options.icon(vectorToBitmap(R.drawable.ic_start, getResources().getColor(R.color.colorPrimaryDark)));
        destinationMarker = mMap.addMarker(options);
    }

    /**
     * The query is read before any animation. If the search panel is closed, it is revealed first
     * and the search runs when the reveal ends; an empty query only opens the panel.
     */
    private void findPlaces() {
        displayDestination(false);
        rvSearch.setAdapter(null);
        final String location = txtSearch.getText().toString();
        if (layoutSearch.getVisibility() == View.GONE) {
            displayAnimatedCircular(btnSearch, layoutSearch, true, new Runnable() {
                @Override
                public void run() {
                    if (!location.equals("")) {
                       loadPlaces(location);
                    }
                }
            });
        } else {
            if (!location.equals("")) {
                loadPlaces(location);
            }
        }
    }

    /**
     * SearchPlaces runs as the end action of the no-results fade, so the search starts after that
     * label is hidden.
     */
    private void loadPlaces(String location) {
        Functions.closeKeyboard(getActivity());
        displayAnimated(lblNoResults, false, new SearchPlaces(this, location));
    }

    /**
     * Both branches post to the UI thread, so it can be called from any thread. With no places,
     * the progress bar fades out and then the no-results label fades in.
     */
    final void showResults(final ArrayList<MapPlace> places) {
        if (places.size() > 0) {
            getActivity().runOnUiThread(() -> {
                new ShowPlaceResults(MapFragment.this, places).run();
                displayAnimated(lblNoResults, false);
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayAnimated(pbSearch, false, new Runnable() {
                        @Override
                        public void run() {
                            displayAnimated(lblNoResults, true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Metres and milliseconds to km/h: d × 3600 / t, so 50 m in 4000 ms gives 45. A negative value
     * is made positive, and only speeds above zero go into speedHistory.
     */
    private void calculateSpeed(double time_diff,double distance_diff) {
        //Velocidad en Km/h a partir de metros y milisegundos
        System.out.println("[DIST DIFF] "+distance_diff);
        System.out.println("[TIME DIFF] "+time_diff);
        lastSpeed = (int) Math.round((distance_diff*3600.0)/time_diff);

        if(lastSpeed < 0)
            lastSpeed *= -1;

        if(lastSpeed > 0) {
            speedHistory.add(lastSpeed);
        } else {
            lastSpeed = 0;
        }
    }

    /**
     * Builds a Directions API JSON request from both marker positions and the Maps key resource,
     * so both markers must exist.
     */
    private String getDirectionsUrl() {
        String origin = "origin=" + currentLocationMarker.getPosition().latitude + "," + currentLocationMarker.getPosition().longitude;
        String destination = "destination=" + destinationMarker.getPosition().latitude + "," + destinationMarker.getPosition().longitude;
        String sensor = "sensor=false";
        String parameters = origin + "&" + destination + "&" + sensor;
        String output = "json";
        String key = "key="+getResources().getString(R.string.google_maps_key);
        return "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&" + key;
    }

    /**
     * Returns without a request unless both markers exist; DownloadTask fetches the route and
     * ParserTask draws it.
     */
    private void loadRoute(boolean fromServer) {
        if (currentLocationMarker == null || destinationMarker == null) {
            return;
        }

        pbDestination.setVisibility(View.VISIBLE);
        new DownloadTask().execute(getDirectionsUrl());
    }

    /**
     * Copies each marker's snippet into its address label. With no origin yet it places one at the
     * GPS fix, and, unless a map tap just cleared STATUS_ORIGIN, it does so again while searching;
     * it always leaves STATUS_ORIGIN true, so a tap's false lasts for a single call.
     */
    final void loadDestination() {


        if (destinationMarker != null){
            lblDestination.setText("Destino:");
            lblAddress.setText(String.format("%s", destinationMarker.getSnippet()));
        }

        if ( currentLocationMarker != null) {
            lblOrigin.setText("Punto de partida:");
            lblAddressOrigin.setText(String.format("%s", currentLocationMarker.getSnippet()));
        }else{
            btnDrive.setVisibility(View.VISIBLE);
            NextFareStimationStep_1();
        }

        pbDestination.setVisibility(View.GONE);
        displayDestination(true);
        if(currentStatus == STATUS_SEARCHING && STATUS_ORIGIN) {
            btnDrive.setVisibility(View.VISIBLE);
            NextFareStimationStep_1();
        }
        STATUS_ORIGIN = true;
    }

    /**
     * Returns a default marker tinted with the hue of a colour resource; before API 23 the array
     * stays zero, so hue 0 is used.
     */
    private BitmapDescriptor getMarkerIcon(int color) {
        float[] hsv = new float[3];

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Color.colorToHSV(getActivity().getColor(color), hsv);
        }

        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    /**
     * One kilometre, in the same metres as totalDistance.
     */
    private static final int totalDistanceThreshold = 1000; //1Km

    /**
     * Adds the charge for one segment (time in ms, distance in m) to totalFare, reading the
     * running totals, which already include the segment. Three phases: the flag-drop phase adds
     * nothing, the first charge after it catches up the part beyond the flag-drop, and then each
     * segment is charged by distance or by time.
     */
    private void calculateFare(double time, double distance) {
        System.out.println("[DISTANCE] " + distance);
        System.out.println("[TIME] " + time);
        double fare = 0;

        // The initial time is the seconds needed for 1 km at the frontier speed; at 15 km/h that
        // is 240 s, so the flag-drop covers under 1000 m within 240 s, and no amount is added.
        if((totalDistance < totalDistanceThreshold) && (totalTime<= getInitialFareTime())) {
            //Si la distancia es menor de 1Km y el tiempo es menor o igual al tiempo inicial
            //se cobra la tarifa inicial
            DriveSegmentDetail.setFare("T_BANDERAZO");
            System.out.println("[LESS THAN 1KM AND 6M]");
        } else {
            // Per-segment mode: at or above the frontier speed the segment is charged by distance,
            // so 0.25 km at a price P per km adds 0.25P, and wait time resets.
            if (distanceOrTimeOK) {//Es verdadero cuando la velocidad ya supera la velocidad frontera por eso en este caso solo se toma la distancia
                if(lastSpeed >= fareParams.get("Speed")){
                    waitTime = 0;
                    fare = distanceFare.get(taxiType) * (distance / 1000); // En este caso se cobra por Kilometro variable
                    System.out.println("[DISTANCE FARE] +" + fare);
                    DriveSegmentDetail.setFare("T_VARIABLE");
                } else { //Si es menor a la velocidad frontera
                    System.out.println("[TOTAL WAIT TIME] " + waitTime);
                    double fareFactor;
                    // When stopped, waitTime grows with each segment until it reaches "Delay"
                    // seconds; until then the delay rate applies, and after it the wait rate
                    // applies, with waitTime frozen until the car moves again.
                    if(lastSpeed == 0){ //Si la velocidad es cero
                        if (waitTime >= fareParams.get("Delay")) { //si el tiempo de la espera es mayor o igual a que el valor del delay predeterminado
                            fareFactor = waitFare.get(taxiType);
                            System.out.println("[TIMER] WAIT: true");
                            DriveSegmentDetail.setFare("T_ESPERA");
                        } else { //Si no llega al tiempo de espera minimo el delay se mantiene
                            waitTime += (time / 1000);
                            fareFactor = delayFare.get(taxiType);
                            System.out.println("[TIMER] WAIT: false");
                            DriveSegmentDetail.setFare("T_DEMORA");
                        }
                    }else {//si la velocidad es mayor a cero.
                        waitTime = 0;//Se reinicia la espera, ya que se comenzo a mover el taxi
                        fareFactor = delayFare.get(taxiType);
                        DriveSegmentDetail.setFare("T_DEMORA");
                    }
                    // Time charge: seconds × hourly rate / 3600, so 30 s at a rate of 3600 per
                    // hour adds 30.
                    fare = (time / 1000) * (fareFactor / 3600); //El delay se multiplica de acuerdo al tiempo
                    System.out.println("[TIME FARE] +" + fare);

                }
            }else{
                //Primer cobro despues de la tarifa inicial
                double frontierHoursPerKm = 1d/(double) fareParams.get("Speed");//Horas para recorrer 1Km a la velocidad frontera
                // Unit conversions for the first charge: ms to hours, m to km, the running seconds
                // to hours and the running metres to km.
                double segmentHours = time/3600000d;
                double segmentKm = distance/1000d;
                double timeAcumHours = totalTime/3600d;
                double distanceAcumKm = totalDistance/1000d;
                // Still within 1 km but past the initial time: only the time after the initial
                // time is charged, as the matching part of the segment's distance when fast, or as
                // delay hours otherwise. At exactly 1000 m within the initial time neither branch
                // matches, so nothing is added but the mode still switches.
                if((totalDistance <= totalDistanceThreshold)&&(totalTime > getInitialFareTime())){
                    if(lastSpeed >= fareParams.get("Speed")){
                        fare =  segmentKm*  distanceFare.get(taxiType)* ((timeAcumHours-frontierHoursPerKm)/segmentHours);
                        DriveSegmentDetail.setFare("T_VARIABLE");
                    }else{
                        fare =  (timeAcumHours-frontierHoursPerKm)* delayFare.get(taxiType);
                        DriveSegmentDetail.setFare("T_DEMORA");
                    }
                    System.out.println("[FIRST 6M FARE] +" + fare);
                } else if(totalDistance > totalDistanceThreshold) {
                    // Estimates the hour mark at which 1 km was reached by linear interpolation
                    // inside the segment. With 0.9 km and 120 s before a segment of 0.2 km in 20
                    // s: 120 + (0.1/0.2) × 20 = 130 s.
                    double time_Frontier_km = timeAcumHours - segmentHours + (1-(distanceAcumKm-segmentKm))/segmentKm*segmentHours;
                    if(lastSpeed >= fareParams.get("Speed")){
                        // If 1 km was reached within the initial time, only the distance beyond 1
                        // km is charged; in the 130 s example at 36 km/h that is 0.1 km at the
                        // per-km price.
                        if(time_Frontier_km<=frontierHoursPerKm){
                            fare = (((distanceAcumKm-1)) *  distanceFare.get(taxiType));
                        }else{
                            fare = (segmentKm * ((timeAcumHours-frontierHoursPerKm)/segmentHours)) * distanceFare.get(taxiType);
                        }
                        DriveSegmentDetail.setFare("T_VARIABLE");
                    }else {
                        // Slow case: the hours spent after 1 km are estimated from the segment's
                        // share beyond 1 km; if the initial time ran out first, the hours past it
                        // are charged instead.
                        if(time_Frontier_km<=frontierHoursPerKm) {
                            fare = ((segmentHours * ((distanceAcumKm-1)/segmentKm))*  delayFare.get(taxiType));
                        }else{
                            fare = (timeAcumHours-frontierHoursPerKm)*  delayFare.get(taxiType);
                        }
                        DriveSegmentDetail.setFare("T_DEMORA");
                    }
                    System.out.println("[FIRST KM FARE] +" + fare);
                }
                // From here on each segment is charged directly, without the first-charge
                // catch-up.
                distanceOrTimeOK = true;
            }
            totalFare += fare;
        }

        // Runs in the flag-drop phase too, so the drive, the segment's running price and the
        // labels always reflect totalFare.
        drive.setFare(totalFare);
        DriveSegmentDetail.setPrice_acum(totalFare);
        updateFareDetails();
    }

    /**
     * Seconds to drive 1 km at the frontier speed, cut to an int: 20 km/h gives 180, 7 km/h gives
     * 514. Throws if "Speed" is missing from fareParams.
     */
    private int getInitialFareTime() {
        return (int) (1d/(double) Objects.requireNonNull(fareParams.get("Speed")) * 3600d);
    }

    /**
     * Posts to the UI thread, so the labels can be updated from the location, timer and Volley
     * callbacks alike.
     */
    private void updateFareDetails() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                lblFare.setText(drive.getFormattedFare());
                lblFareDistance.setText(drive.getFormattedDistance());
            }
        });
    }

    /**
     * Haversine great-circle distance with an Earth radius of 6 371 000 m, rounded to 0.1 m; under
     * 1 m returns 0, so sub-metre moves add no distance. A 0.00001° change of latitude gives about
     * 1.1 m.
     */
    private double calculateDistance(LatLng start, LatLng end) {
        double lon1 = start.longitude;
        double lon2 = end.longitude;
        double lat1 = start.latitude;
        double lat2 = end.latitude;

        // Haversine formula
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(end.latitude)) * Math.cos(Math.toRadians(start.latitude)) *
                        Math.sin(dLon/2) * Math.sin(dLon/2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double R = 6371000.0;
        double distance = Math.round(R * c * 10) / 10.0;
        if(distance < 0) {
            distance = distance * -1;
        }
        if(distance >= 1) {
            return distance;
        }
        return 0;
    }

    /**
     * Every second on the UI thread: the label shows the time the Drive last received, then the
     * Drive gets totalTime and totalTime advances. On the first tick the label shows the Drive's
     * initial time, and 0 is stored. Each tick also refreshes the background notification.
     */
    private void startTimer() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lblFareTime.setText(drive.getFormattedTime());
                        drive.setTime(totalTime);
                        totalTime++;
                        showNotification();
                    }
                });
            }
        }, TIMER_START_DELAY, 1000);
    }

    /**
     * Cancels the current Timer; startTimer always makes a new one, since a cancelled Timer cannot
     * be reused.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Moves a marker over 500 ms, stepping about every 16 ms on the calling thread's Handler with
     * an ease-out curve, by linear blending of latitude and longitude; at the end the marker is
     * hidden or shown according to hideMarker.
     */
    public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;

        final LinearOutSlowInInterpolator interpolator = new LinearOutSlowInInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed/duration);
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Runtime permission is checked on API 23 and up; older versions get location permission at
     * install, so the map layer is enabled at once. Both paths then run the provider check.
     */
    public void checkForLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);
                checkLocationIsEnabled();
            } else {
                askForLocationPermissions();
            }
        } else {
            mMap.setMyLocationEnabled(true);
            checkLocationIsEnabled();
        }
    }

    private AlertDialog.Builder getPermissionRequestDialog() {
        return Functions.getDialog(getActivity(), "Permiso de localización", "Es necesario que permita acceder a su localización para utilizar la aplicación.");
    }

    /**
     * Location counts as off when the allowed-providers setting is null or empty, or GPS is
     * disabled; then a dialog leads to location settings and updates stop. Otherwise updates
     * start. The receiver registered in onCreate re-runs this check on every provider change.
     */
    public void checkLocationIsEnabled() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE );
        String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (locationProviders == null || locationProviders.equals("") || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder dialog = Functions.getDialog(getActivity(), "Servicio de localización", "Es necesario que habilite los servicios de localización para utilizar la aplicación.");
            dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface alert, int whichButton) {
                    getActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), DriveMapActivity.LOCATION_RESULT);
                }
            });
            dialog.show();
            fusedLocation.stopLocationUpdates();
        }
        else {
            fusedLocation.startLocationUpdates();
        }
    }

    private void adjustUI() {
        if(layoutDestination.getVisibility() == View.VISIBLE) {
            adjustDestinationLayoutSize();
        }
    }

    /**
     * After 100 ms, the destination panel takes the screen width from s[0], and the height
     * computed from s[1] and s[2], passed as the screen height and orientation arguments, so the
     * content has been laid out before being measured.
     */
    private void adjustDestinationLayoutSize() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int[] s = Functions.getScreenSizeAndOrientation(getActivity());
                ViewGroup.LayoutParams params = layoutDestination.getLayoutParams();
                params.width = s[0];
                params.height = calculateDestinationHeight(s[1], s[2]);
                layoutDestination.setLayoutParams(params);
            } }, 100);
    }

    /**
     * The panel takes its content height, capped at 60% of the screen height in portrait and 50%
     * otherwise. For example, 1920 in portrait gives a cap of 1152.
     */
    private int calculateDestinationHeight(int screenHeight, int orientation) {
        int maxHeight;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxHeight = (int) (screenHeight * 0.60);
        } else {
            maxHeight = (int) (screenHeight * 0.50);
        }
        int contentHeight = layoutDriveInfo.getHeight();
        if(contentHeight <= maxHeight) {
            return contentHeight;
        }
        return maxHeight;
    }


    /**
     * Maps each table row by fare code (T_BANDERAZO base, T_VARIABLE distance, T_ESPERA wait,
     * T_DEMORA delay) and by vehicle type with base to a fare key. A T_VARIABLE row for RURAL
     * under REGULAR fills distanceFare["Rural"]; rows matching no pair are ignored, and a repeated
     * pair keeps the last row.
     */
    private void setParamValues() {
        ArrayList<Fare> fareList = dbHelper.fares();
        fareParams.put("Speed", GENERAL_FARE_INFO.getFrontier_speed());
        fareParams.put("Delay", GENERAL_FARE_INFO.getMinimun_wait_time());

        for (Fare fare : fareList) {
            if(fare.getFare_code().equals("T_BANDERAZO") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("REGULAR")) {
                baseFare.put("Sedan", fare.getPrice());
            } else if(fare.getFare_code().equals("T_BANDERAZO") && fare.getVehicle_type_code().equals("RURAL") && fare.getBase_operation().equals("REGULAR")) {
                baseFare.put("Rural", fare.getPrice());
            } else if(fare.getFare_code().equals("T_BANDERAZO") && fare.getVehicle_type_code().equals("ADPTDO_DISCAPCIDAD") && fare.getBase_operation().equals("REGULAR") ) {
                baseFare.put("Disabled", fare.getPrice());
            }else if(fare.getFare_code().equals("T_BANDERAZO") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("AEROPUERTO")) {
                baseFare.put("Airport_Sedan", fare.getPrice());
            }else if(fare.getFare_code().equals("T_BANDERAZO") && fare.getVehicle_type_code().equals("MICROBUS") && fare.getBase_operation().equals("AEROPUERTO")) {
                baseFare.put("Airport_Bus", fare.getPrice());
            }else if(fare.getFare_code().equals("T_VARIABLE") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("REGULAR")) {
                distanceFare.put("Sedan", fare.getPrice());
            } else if(fare.getFare_code().equals("T_VARIABLE") && fare.getVehicle_type_code().equals("RURAL") && fare.getBase_operation().equals("REGULAR")) {
                distanceFare.put("Rural", fare.getPrice());
            } else if(fare.getFare_code().equals("T_VARIABLE") && fare.getVehicle_type_code().equals("ADPTDO_DISCAPCIDAD") && fare.getBase_operation().equals("REGULAR")) {
                distanceFare.put("Disabled", fare.getPrice());
            }else if(fare.getFare_code().equals("T_VARIABLE") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("AEROPUERTO")) {
                distanceFare.put("Airport_Sedan", fare.getPrice());
            }else if(fare.getFare_code().equals("T_VARIABLE") && fare.getVehicle_type_code().equals("MICROBUS") && fare.getBase_operation().equals("AEROPUERTO")) {
                distanceFare.put("Airport_Bus", fare.getPrice());
            }else if(fare.getFare_code().equals("T_ESPERA") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("REGULAR")) {
                waitFare.put("Sedan", fare.getPrice());
            } else if(fare.getFare_code().equals("T_ESPERA") && fare.getVehicle_type_code().equals("RURAL") && fare.getBase_operation().equals("REGULAR")) {
                waitFare.put("Rural", fare.getPrice());
            } else if(fare.getFare_code().equals("T_ESPERA") && fare.getVehicle_type_code().equals("ADPTDO_DISCAPCIDAD") && fare.getBase_operation().equals("REGULAR")) {
                waitFare.put("Disabled", fare.getPrice());
            }else if(fare.getFare_code().equals("T_ESPERA") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("AEROPUERTO")) {
                waitFare.put("Airport_Sedan", fare.getPrice());
            }else if(fare.getFare_code().equals("T_ESPERA") && fare.getVehicle_type_code().equals("MICROBUS") && fare.getBase_operation().equals("AEROPUERTO")) {
                waitFare.put("Airport_Bus", fare.getPrice());
            }else if(fare.getFare_code().equals("T_DEMORA") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("REGULAR")) {
                delayFare.put("Sedan", fare.getPrice());
            } else if(fare.getFare_code().equals("T_DEMORA") && fare.getVehicle_type_code().equals("RURAL") && fare.getBase_operation().equals("REGULAR")) {
                delayFare.put("Rural", fare.getPrice());
            } else if(fare.getFare_code().equals("T_DEMORA") && fare.getVehicle_type_code().equals("ADPTDO_DISCAPCIDAD") && fare.getBase_operation().equals("REGULAR")) {
                delayFare.put("Disabled", fare.getPrice());
            }else if(fare.getFare_code().equals("T_DEMORA") && fare.getVehicle_type_code().equals("SEDAN") && fare.getBase_operation().equals("AEROPUERTO")) {
                delayFare.put("Airport_Sedan", fare.getPrice());
            }else if(fare.getFare_code().equals("T_DEMORA") && fare.getVehicle_type_code().equals("MICROBUS") && fare.getBase_operation().equals("AEROPUERTO")) {
                delayFare.put("Airport_Bus", fare.getPrice());
            }
        }
    }

    /**
     * Returns 0 with no samples; the integer division truncates before the rounding, so 30 and 31
     * give 30.
     */
    private int getAverageSpeed() {
        int count = speedHistory.size(), total = 0;
        if(count == 0) {
            return 0;
        }
        for(int speed : speedHistory) {
            total += speed;
        }
        return Math.round(total / speedHistory.size());
    }

    /**
     * Initial great-circle bearing from begin to end; moving due east along the equator gives 90.
     */
    private double getBearing(LatLng begin, LatLng end) {
        double lat1 = Math.toRadians(begin.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLon = Math.toRadians(end.longitude - begin.longitude);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        // Rumbo inicial en grados, normalizado a 0..360
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    private float normalizeDegree(float value) {
        if (value >= 0.0f && value <= 180.0f) {
            return value;
        } else {
            return 180 + (180 + value);
        }
    }

    /**
     * Removes the lines from the map, but the list keeps its entries.
     */
    private void clearPolylines() {
        for (Polyline p : polylines) {
            p.remove();
        }
    }

    private void FareStimation(ArrayList<Segment> segments){}

    /**
     * Downloads the route on a background thread; any exception is logged and an empty string is
     * passed on, which ParserTask then fails to parse, so no line is drawn.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String data = "";
            try {
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so views can be touched here; the overlay is hidden before
            // parsing starts.
            pbDestination.setVisibility(View.GONE);
            new ParserTask().execute(result);
        }
    }

    /**
     * Reads the whole body line by line without the line breaks, which JSON does not need; read
     * errors are logged and an empty string is returned. The stream and connection are closed in
     * the finally block.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();
            br.close();

        } catch (Exception e) {
            Log.d("downloadingEXC", e.toString());
        } finally {
            if (iStream != null) iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Previous route lines are removed on the UI thread before the new parse; DirectionsJSONParser
     * turns the response into routes of "lat"/"lng" maps on a background thread.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            clearPolylines();
        }

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routesList = null;

            try {
                jsonObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routesList = parser.parse(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routesList;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            if (result == null) {
                return;
            }
            PolylineOptions lineOptions = null;
            // Each pass builds new options, so only the last route in the list is drawn.
            for (int i = 0; i < result.size(); i++) {
                ArrayList<LatLng> points = new ArrayList<>();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                lineOptions.addAll(points);

                lineOptions.width(8);
                lineOptions.color(getResources().getColor(R.color.lightBlue));
            }

            // The camera fits both markers with padding of 40% of the screen width, so 1080 px
            // gives 432 px; both markers must still exist, and camera errors are ignored.
            if (lineOptions != null) {
                polylines.add(mMap.addPolyline(lineOptions));
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(currentLocationMarker.getPosition());
                builder.include(destinationMarker.getPosition());
                LatLngBounds bounds = builder.build();
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                int padding = (int) (width * 0.40);
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

                try {
                    mMap.animateCamera(cu);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Places search listener: start hides the keyboard and shows the progress bar, completion
     * hands the results to showResults, and failure shows a message and hides the bar.
     */
    private class MapPlacesCallback implements PlacesListener {
        @Override
        public void onStart() {
            Functions.closeKeyboard(getActivity());
            pbSearch.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCompleted(ArrayList<MapPlace> places) {
            showResults(places);
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(getContext(), "Ha ocurrido un error", Toast.LENGTH_LONG).show();
            pbSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB bitmap, tinted with color, for use as
     * a marker icon; the drawable must exist and have a positive intrinsic size.
     */
    private BitmapDescriptor vectorToBitmap(@DrawableRes int id, @ColorInt int color) {
        Drawable vectorDrawable = ResourcesCompat.getDrawable(getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        DrawableCompat.setTint(vectorDrawable, color);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * The fare key is copied into taxiType, so tapping another vehicle during a drive does not
     * change the rates in use; totalFare starts at that key's flag-drop price and needs a baseFare
     * entry.
     */
    private void initDriveValues(){
        taxiType = TAXI_TYPE_FARE;
        totalDistance= 0; waitTime = 0;
        totalTime= 0;
        totalFare = baseFare.get(taxiType);
        distanceOrTimeOK = false;
    }

    private void showNotification(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Posts only during a drive, while the fragment is in the background and the
        // notification_enabled preference is true (default true).
        if(currentStatus == STATUS_DRIVING && isInBackground && prefs.getBoolean("notification_enabled", true)) {
            RemoteViews remote = new RemoteViews(getActivity().getPackageName(), R.layout.item_drive);
            remote.setTextViewText(R.id.lblFare, drive.getFormattedFare());
            remote.setTextViewText(R.id.lblDistance, drive.getFormattedDistance());
            remote.setTextViewText(R.id.lblSpeed, Integer.toString(lastSpeed));
            remote.setTextViewText(R.id.lblTime, drive.getFormattedTime());
            remote.setTextViewText(R.id.lblTitle, "Viaje actual");

            // Tapping the notification opens SplashActivity with an extra marking that it came
            // from the notification; the flags reuse an existing instance at the top of the stack.
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("IsFromNotification", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder =  new NotificationCompat.Builder(getActivity(), "Garrinia");

            driveNotification = builder
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setCustomContentView(remote)
                    .setCustomBigContentView(remote)
                    .setContentIntent(pendingIntent)
                    .build();

            // The same fixed id is used on every tick, so each call replaces the one ongoing
            // notification instead of adding another.
            notificationManager.notify(2018, driveNotification);
        }
    }

    private void removeNotification(){
        // Cancels every notification posted by this app, not only the drive one.
        notificationManager.cancelAll();
    }

    /**
     * The hosting activity must implement this: finishDrive casts getActivity() to it to hand over
     * the saved Drive.
     */
    public interface MapCallback {
        void onDriveFinished(Drive drive);
    }

    /**
     * Plate lookup result: success shows the operator data when it is complete, and failure shows
     * a message and passes empty values, which leads to the manual vehicle list.
     */
    class TaxiInfoCallback implements TaxiInfoListener {
        @Override
        public void onStart() {
            Functions.closeKeyboard(getActivity());
        }

        @Override
        public void onCompleted(String franchisee, String operation, String type){
            ShowTaxiPrevInfo(franchisee, operation, type);
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(getContext(), "Hubo un problema intentando buscar la informacion del concesionario", Toast.LENGTH_SHORT).show();
            ShowTaxiPrevInfo("", "", "");
        }
    }

    /**
     * Operator data is shown only when all three values are non-blank and the type and base have
     * fares; the drive then takes that taxi and its fare key. Otherwise, including after a failed
     * lookup, the user picks the taxi type by hand.
     */
    private void ShowTaxiPrevInfo(String franchisee, String operation, String type){
        Functions.closeKeyboard(getActivity());
        // The fare keys the taxi buttons use: "Sedan", "Rural", "Disabled", "Airport_Sedan" and
        // "Airport_Bus".
        String fareKey = (operation.equals("AEROPUERTO") ? "Airport_" : "")
                + (type.equals("SEDAN") ? "Sedan" : type.equals("RURAL") ? "Rural"
                : type.equals("ADPTDO_DISCAPCIDAD") ? "Disabled" : type.equals("MICROBUS") ? "Bus" : type);
        // Examples: operation "AEROPUERTO" with type "MICROBUS" gives "Airport_Bus", and "REGULAR"
        // with "SEDAN" gives "Sedan"; an unknown type passes through unchanged and fails the
        // baseFare check.
        if (franchisee.trim().length() != 0 && operation.trim().length() != 0 && type.trim().length() != 0 && baseFare.containsKey(fareKey)) {
            // mostrar informacion de la empresa
            TAXI_INFO = new Taxi_Information(type, operation, type, fareKey, R.drawable.ic_notification);
            TAXI_TYPE_FARE = fareKey;
            lblFranchisee.setText(franchisee);
            lblOperation.setText(operation);
            lblType.setText(type);
            displayTaxiInformation(true);
        } else {
            // sin datos del concesionario: mostrar opciones de taxi
            displayDriveTaxiOptions(true);
        }
    }

    /**
     * Sizes the panel to the summary's last height, sets the cancel and start labels, so the next
     * btnDrive click calls startDrive while STATUS_DRIVE_INIT is set, and hides the other sections
     * before animating in; false does nothing.
     */
    private void displayTaxiInformation(boolean display){
        if(display){
            adjustTaxiInfoLayoutSize();
            btnCancelDrive.setText(R.string.cancelar);
            btnCancelDrive.setBackgroundColor(getResources().getColor(R.color.color_red_taxi));

            btnDrive.setText(R.string.iniciar_viaje);
            layoutContentFareStimationOriginDestiny.setVisibility(View.GONE);
            EstimatedFareContainer.setVisibility(View.GONE);
            layoutTaxiInformation.setVisibility(View.GONE);
            if(btnStart.getVisibility() == View.VISIBLE){
                btnStart.setVisibility(View.GONE);
                btnDrive.setVisibility(View.VISIBLE);
                btnCancelDrive.setVisibility(View.VISIBLE);
            }

            displayAnimated(layoutTaxiInformation, display);
            displayAnimated(layoutDestination, display);
            displayAnimated(layoutDestinationButtons, display);
        }
    }

    /**
     * Showing the list hides every other section, the buttons and the divider, so only the vehicle
     * choices remain; hiding it only brings the divider back before both panels animate out.
     */
    private void displayDriveTaxiOptions(boolean display){
        if(display){
            adjustTaxioptLayoutSize();
            layoutContentFareStimationOriginDestiny.setVisibility(View.GONE);
            EstimatedFareContainer.setVisibility(View.GONE);
            layoutTaxiInformation.setVisibility(View.GONE);
            layoutDestinationButtons.setVisibility(View.GONE);
            view_line_taxi_options.setVisibility(View.GONE);
        }else{
            view_line_taxi_options.setVisibility(View.VISIBLE);
        }
        displayAnimated(layoutTaxiOptions, display);
        displayAnimated(layoutDestination, display);
    }

    /**
     * Hands the label and coordinates to GeoLocation.lookUpAddress, with a new GeoLocation for
     * each call.
     */
    public void getLocationAddress(TextView textField, double lat, double lng) {
        GeoLocation geoLocation = new GeoLocation(getActivity());
        geoLocation.lookUpAddress(textField, lat, lng);
    }

    /**
     * TAXI_TYPE_FARE is left as it was; CancelFareStimation resets it to "Sedan" on its own.
     */
    public void CleanTaxiTypeSelected(){
        TAXI_INFO = new Taxi_Information();

        orange_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
        red_taxi_sedan.setBackgroundColor(getResources().getColor(R.color.white));
        red_taxi_discap.setBackgroundColor(getResources().getColor(R.color.white));
        orange_taxi_bus.setBackgroundColor(getResources().getColor(R.color.white));
        red_taxi_rural.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Each of these helpers gives the destination panel the screen width and the current height of
     * one section; a view that has never been laid out reports height 0.
     */
    private void adjustTaxiInfoLayoutSize() {
        int[] s = Functions.getScreenSizeAndOrientation(getActivity());
        ViewGroup.LayoutParams params = layoutDestination.getLayoutParams();
        params.width = s[0];
        params.height = layoutTaxiInformation.getHeight();
        layoutDestination.setLayoutParams(params);
    }

    private void adjustTaxioptLayoutSize() {
        int[] s = Functions.getScreenSizeAndOrientation(getActivity());
        ViewGroup.LayoutParams params = layoutDestination.getLayoutParams();
        params.width = s[0];
        params.height = layoutTaxiOptions.getHeight();
        layoutDestination.setLayoutParams(params);
    }

    private void adjustDestOrinLayoutSize() {
        int[] s = Functions.getScreenSizeAndOrientation(getActivity());
        ViewGroup.LayoutParams params = layoutDestination.getLayoutParams();
        params.width = s[0];
        params.height = layoutContentFareStimationOriginDestiny.getHeight();
        layoutDestination.setLayoutParams(params);
    }

    final void adjustDestOrinTaxiOptStepLayoutSize() {
        int[] s = Functions.getScreenSizeAndOrientation(getActivity());
        ViewGroup.LayoutParams params = layoutDestination.getLayoutParams();
        params.width = s[0];
        params.height = calculateHeightLayoutStep2(s[1], s[2]);
        layoutDestination.setLayoutParams(params);
    }

    /**
     * In landscape, read from the current resources, the cap is returned: 1080 px gives 540.
     * Otherwise the height is the origin/destination box plus the vehicle list, with no cap; the
     * orientation argument only chooses the cap.
     */
    private int calculateHeightLayoutStep2(int screenHeight, int orientation) {
        int maxHeight;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxHeight = (int) (screenHeight * 0.60);
        } else {
            maxHeight = (int) (screenHeight * 0.50);
        }
        int contentHeight = layoutContentFareStimationOriginDestiny.getHeight() + layoutTaxiOptions.getHeight();
        return getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE ? maxHeight : contentHeight;
    }

    private void adjustOriginDestinationEstimatedFareStepLayoutSize() {
        int[] s = Functions.getScreenSizeAndOrientation(getActivity());
        ViewGroup.LayoutParams params = layoutDestination.getLayoutParams();
        params.width = s[0];
        params.height = calculateHeightLayoutStep3(s[1], s[2]);
        layoutDestination.setLayoutParams(params);
    }

    /**
     * Same rule as the taxi step, but the content height is the estimate box plus the
     * origin/destination box.
     */
    private int calculateHeightLayoutStep3(int screenHeight, int orientation) {
        int maxHeight;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxHeight = (int) (screenHeight * 0.60);
        } else {
            maxHeight = (int) (screenHeight * 0.50);
        }
        int contentHeight = EstimatedFareContainer.getHeight() + layoutContentFareStimationOriginDestiny.getHeight();
        return getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE ? maxHeight : contentHeight;
    }


}
