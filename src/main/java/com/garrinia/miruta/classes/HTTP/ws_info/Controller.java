/*
 * Wraps each call to the transport web service in one shared object. Every public method checks
 * its listener, calls onStart, builds the endpoint from a base address plus a string resource,
 * queues a Volley JsonObjectRequest, and reports the outcome through the listener from the
 * response or error callback. Replies that carry a code under "C" count as success only when it
 * equals "00"; the fetch methods instead parse arrays into model objects. DriveRegistration turns
 * a drive, its segments and its ratings into nested JSON, and DriveRegistration_un resends bodies
 * that were kept as JSON strings.
 */
package com.garrinia.miruta.classes.HTTP.ws_info;

import android.content.Context;
import android.os.Parcelable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garrinia.miruta.Interfaces.DriveStatusListener;
import com.garrinia.miruta.Interfaces.FaresDataRequest;
import com.garrinia.miruta.Interfaces.GeneralInfoListener;
import com.garrinia.miruta.Interfaces.QualityParameters;
import com.garrinia.miruta.Interfaces.SendDrivesUncommited;
import com.garrinia.miruta.Interfaces.TaxiInfoListener;
import com.garrinia.miruta.Interfaces.TransactionListener;
import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.HTTP.BaseService;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.Fare;
import com.garrinia.miruta.classes.Objects.Fare_Information;
import com.garrinia.miruta.classes.Objects.GeneralParams;
import com.garrinia.miruta.classes.Objects.RateableEditText;
import com.garrinia.miruta.classes.Objects.RateableRating;
import com.garrinia.miruta.classes.Objects.SegmentDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Controller extends BaseService {


    /**
     * Created when the class loads; the private constructor below keeps it the only instance, and
     * it holds no per-call state, so calls from different screens share nothing but the request
     * queue.
     */
    private static Controller INSTANCE = new Controller();

    private Controller()
    {
    }

    public static Controller getInstance()
    {
        return INSTANCE;
    }


    /*Metodo para registrar el usuario en el ws */

    public void register(Context context, String user_id, String mail, String username, final TransactionListener listener)
    {
        // A null listener means nothing is sent at all, since every outcome is delivered only
        // through it; each public method here opens with the same guard.
        if(listener == null)
            return;

        listener.onStart();

        // The endpoint path comes from a string resource appended to the fixed base address, so
        // changing the path only needs the resource.
        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_login));

        // The short keys are the field names the service expects: Id for the user id, N for the
        // name, E for the mail.
        HashMap<String, String> params = new HashMap();
        params.put("Id", user_id);
        params.put("N", username);
        params.put("E", mail);

        // PUT with the map as JSON body; the reply field C is compared to "00", and any other
        // code, for example "01", is passed to onError as the message text.
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.PUT,
                URL,
                new JSONObject(params),
                (JSONObject jsonObj) -> {
                    try {
                        String message = jsonObj.getString("C");
                        if (message.equals("00"))
                            listener.onComplete();
                        else
                            listener.onError(message);
                    } catch (JSONException e) {
                        // A reply with no C field ends here, so the listener gets the parser's
                        // message instead of a service code.
                        e.printStackTrace();
                        listener.onError(e.getMessage());
                    }
                }, (VolleyError error) -> {
            VolleyLog.e("Error: ", error.getMessage());
            listener.onError(error.getMessage());
        });

        // The request only starts once queued; register returns at once and the outcome arrives
        // later through the callbacks above.
        getDefaultQueue(context).add(postRequest);

    }




    /*Metodo para obtener informacion del taxi por su placa */

    public void requestTaxiInfo(Context context, String plate, final TaxiInfoListener listener) {
        if(listener == null) return ;

        listener.onStart();

        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_taxi_info));

        // Request a JSON response from the provided URL.
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.PUT,
                URL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj)  {
                        try {
                            // All three fields NC, BO and TV must be present; if any is missing
                            // getString throws and onFail fires instead, so onCompleted never gets
                            // a partial result.
                            listener.onCompleted(jsonObj.getString("NC"), jsonObj.getString("BO"), jsonObj.getString("TV"));
                        } catch (JSONException e) {
                            listener.onFail(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                },
                (VolleyError error) -> {
                    listener.onFail(error.getMessage());
            }
        )
        {
            @Override
            public byte[] getBody() {
                // The JSON body argument is null, so the body is supplied here: the plate goes out
                // as a bare JSON string, for example ABC123 is sent as "ABC123" with the quotes,
                // encoded with the platform default charset.
                return  ("\"" + plate + "\"").getBytes();
            }
        };


        // Add the request to the RequestQueue.
        getDefaultQueue(context).add(postRequest);
    }




    /*Metodo para obtener los parametros necesarios para la calidad de servicio */

    public void QualityData(Context context, final QualityParameters listener) {
        if(listener == null)
            return;

        listener.onStart();
        // Filled inside the callback and handed over only after every entry parsed; one malformed
        // entry discards the whole list and calls onFailed.
        final ArrayList<RateableRating> ratings = new ArrayList<>();

        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_calidad));

        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.GET,
                URL,
                null,
                (JSONObject jsonObj) -> {
                    try {
                        JSONArray jsonarray = jsonObj.getJSONArray("RO");
                        // When RO is an empty array neither onComplete nor onFailed is called, so
                        // the listener hears nothing after onStart.
                        if (jsonarray.length() > 0) {
                            JSONObject job;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                job = jsonarray.getJSONObject(i);
                                RateableRating rate = new RateableRating();
                                // Id and D become the rating's ID and name; the rating value is
                                // not part of this reply.
                                rate.setID(job.getString("Id"));
                                rate.setName(job.getString("D"));
                                ratings.add(rate);
                            }

                            listener.onComplete(ratings);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage());
                    }
                },
                (VolleyError error) -> {
            VolleyLog.e("Error: ", error.getMessage());
            listener.onFailed(error.getMessage());
        });

        getDefaultQueue(context).add(postRequest);

    }



    /*Metodo para obtener las tarifas del servidor(online) */
    public void FaresData(Context context, final FaresDataRequest listener) {
        if(listener == null)
            return ;

        listener.onStart();
        // Same pattern as QualityData: the list is returned whole or not at all.
        final ArrayList<Fare> fares = new ArrayList<>();

        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_tarifas));

        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.GET,
                URL,
                null,
                (JSONObject jsonObj) -> {
                    try {
                        JSONArray jsonarray = jsonObj.getJSONArray("TF");
                        // An empty TF array produces no callback after onStart, and VF, TE and UM
                        // are then not read.
                        if (jsonarray.length() > 0) {
                            JSONObject job;
                            for (int i = 0; i < jsonarray.length(); i++) {
                                job = jsonarray.getJSONObject(i);
                                Fare tmp_fare = new Fare();
                                tmp_fare.setFare_code(job.getString("CT"));
                                tmp_fare.setFare_description(job.getString("DT"));
                                tmp_fare.setVehicle_type_code(job.getString("CTV"));
                                tmp_fare.setVehicle_type_description(job.getString("DTV"));
                                tmp_fare.setBase_operation(job.getString("BO"));
                                // M is read with getInt, so a fractional amount such as 650.5 is
                                // truncated to 650.
                                tmp_fare.setPrice(job.getInt("M"));
                                fares.add(tmp_fare);
                            }

                            // VF, TE and UM come from the top-level object, not from the array
                            // items, and are read after the loop, so if one is missing the parsed
                            // fares are dropped and onFail is called.
                            Fare_Information faresInfo = new Fare_Information(jsonObj.getInt("VF"), jsonObj.getInt("TE"), jsonObj.getInt("UM"));

                            listener.onCompleted(fares, faresInfo);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(e.getMessage());
                    }
                },
                (VolleyError error) -> {
            VolleyLog.e("Error: ", error.getMessage());
            listener.onFail(error.getMessage());
        });

        getDefaultQueue(context).add(postRequest);
    }



    /**
     * Sends one finished drive as {driveType: {drive fields, Dtl: [segments], Clf: [ratings]}} by
     * PUT; driveType only chooses the top-level key, and the built object is passed back on every
     * failure.
     */
    public void DriveRegistration(final Context context, Drive drive, ArrayList<Parcelable> RatingsA, String driveType, final DriveStatusListener listener){
        if(listener == null)
            return;

        listener.onStart();

        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_drive_registration));


        // A segment whose put throws is left out of Dtl while the others are kept; with null
        // segments Dtl is sent as an empty array.
        JSONArray segment_details = new JSONArray();
        //seccion de detalles del segmento
        if (drive.getSegments() != null) {

            //recorrer el arraylist con los campos de cada segmento del viaje
            for (SegmentDetails segment : drive.getSegments()) {
                JSONObject seg = new JSONObject();
                try {
                    seg.put("U"  , segment.getLocation());
                    seg.put("V"  , segment.getSpeed());
                    seg.put("TmpA"  , segment.getTime_acum());
                    seg.put("DA"  , segment.getDistance_acum());
                    seg.put("MA"  , segment.getPrice_acum());
                    seg.put("TA"  , segment.getFare());
                    seg.put("T"  , segment.getTime());
                    seg.put("D"  , segment.getDistance());
                    segment_details.put(seg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }



        JSONArray Questions = new JSONArray();
        // Stays "0" when the list holds no RateableEditText, so MT is never absent; with several
        // comment items the last one wins.
        String comments = "0";
        //seccion de calificaciones y comentario del viaje
        if (RatingsA != null) {
            for (Parcelable item : RatingsA) {
                //revisar si el item es RateableRating
                if (item.getClass().equals(RateableRating.class)) {
                    JSONObject question = new JSONObject();
                    RateableRating rateable = (RateableRating) item;

                    try {
                        // IdC carries the question id and C the chosen value, one object per
                        // rating in list order.
                        question.put("IdC" , rateable.getID());
                        question.put("C" , rateable.getValue());
                        Questions.put(question);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //revisar si el item es RateableEditText
                if (item.getClass().equals(RateableEditText.class)) {
                    RateableEditText comment = (RateableEditText) item;

                    try {
                        // The wrapping catch keeps a failing getValue from stopping the loop;
                        // comments then keeps its previous value.
                        comments = comment.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // A failing put stops filling content at that key, so later keys are absent from what is
        // sent.
        final JSONObject content = new JSONObject();

        try {
            content.put("IdA", drive.getID());
            content.put("IdU", drive.getUsername());
            content.put("UbI", drive.getStartLocationString());
            content.put("UbF", drive.getEndLocationString());
            content.put("Dst", drive.getDistance());

            // Pads short durations to hours, minutes and seconds: "05:30" has length 5 and becomes
            // "00:05:30", while "01:05:30" has length 8 and is sent as is.
            content.put("TT", (drive.getFormattedTime().length() != 8 ? "00:" : "") + drive.getFormattedTime());

            content.put("ME", drive.getFare());
            content.put("P", drive.getPlate());
            content.put("BO", drive.getBase());
            content.put("TV", drive.getCar_type());
            content.put("MT", comments);
            // Fixed platform tag, the same for every drive sent from this app.
            content.put("PT", "ANDROID");
            content.put("FR", drive.getFormattedDate());
            content.put("Dtl", segment_details);
            content.put("Clf", Questions);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JSONObject send_object = new JSONObject();

        try {
            // The whole drive goes under a single key named by driveType. The same object is handed
            // back on every error path so the caller can keep the exact body that failed.
            send_object.put(driveType, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Only C equal to "00" calls onComplete; any other code reports the fixed text "Error"
        // instead of the code itself, unlike register.
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.PUT,
                URL,
                send_object,
                (JSONObject jsonObj) -> {
                    try {
                        String message = jsonObj.getString("C");
                        if (message.equals("00"))
                            listener.onComplete();
                        else
                            listener.onError("Error", send_object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(e.getMessage(), send_object);
                    }

                }
                ,
                (VolleyError error) -> {
            VolleyLog.e("Error: ", error.getMessage());
            // The same send_object is returned here, so a caller can store it and later pass its
            // string form to DriveRegistration_un.
            listener.onError(error.getMessage(), send_object);
        }
        )
        ;
        getDefaultQueue(context).add(postRequest);
    }




    /**
     * Each map value is a complete stored request body as a JSON string, keyed by an Integer; one
     * PUT is queued per entry and replies may come back in any order.
     */
    public void DriveRegistration_un(final Context context, final HashMap<Integer ,String> viajes_no_enviados, final SendDrivesUncommited listener){
        if(listener == null)
            return;

        listener.onStart();

        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_drive_registration));

        //si hay viajes se meten en un object json para el envio
        if (!viajes_no_enviados.isEmpty()) {
            // The entry is final so the response lambda can report its key once the reply arrives.
            for (final Map.Entry<Integer, String> entry : viajes_no_enviados.entrySet()) {
                try {
                    // A value that does not parse as JSON is skipped after a stack trace, and the
                    // listener is told nothing about that key.
                    JSONObject jobj = new JSONObject(entry.getValue());

                    JsonObjectRequest postRequest = new JsonObjectRequest(
                            Request.Method.PUT,
                            URL,
                            jobj,
                            (JSONObject jsonObj) -> {
                                try {
                                    String message = jsonObj.getString("C");
                                    // Success returns the entry key so the caller can tell which
                                    // stored drive was accepted; every failure path gives only a
                                    // message, not the key.
                                    if (message.equals("00"))
                                        listener.onCompleted(entry.getKey());
                                    else
                                        listener.onFailed(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    listener.onFailed(e.getMessage());
                                }

                            }
                            ,
                            (VolleyError error) -> {
                                VolleyLog.e("Error: ", error.getMessage());
                                listener.onFailed(error.getMessage());

                            }
                    );

                    getDefaultQueue(context).add(postRequest);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    public void SendRequestHistory(final Context context, final String user_id, final TransactionListener listener) {
        if(listener == null) return;

        listener.onStart();
        // Asks the service to export the user's history; success again means C equal to "00".
        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_history_export));

        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.PUT,
                URL,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        try {
                            String message = jsonObj.getString("C");
                            if (message.equals("00"))
                                listener.onComplete();
                            else
                                listener.onError(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the other methods, the error is passed on without being written
                        // to the Volley log.
                        listener.onError(error.getMessage());
                    }
                }
        )
        {
            @Override
            public byte[] getBody() {
                // The user id is sent as a bare JSON string, for example u42 goes out as "u42"
                // with the quotes.
                return  ("\"" + user_id + "\"").getBytes();
            }
        };


        // Add the request to the RequestQueue.
        getDefaultQueue(context).add(postRequest);
    }


    public void SendRequesGeneralInfo(final Context context, final GeneralInfoListener listener) {
        if(listener == null)
            return;

        listener.onStart();
        final String URL = "https://apps.garrinia.go.cr/ws.transporte/" + String.format(context.getString(R.string.uri_general_info));

        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.GET,
                URL,
                null,
                (JSONObject jsonObj) -> {

                    try {
                        JSONArray jsonarray = jsonObj.getJSONArray("RO");
                        // An empty RO array produces no callback after onStart.
                        if (jsonarray.length() > 0) {
                            JSONObject job;
                            GeneralParams info = new GeneralParams( );
                            for (int i = 0; i < jsonarray.length(); i++) {
                                job = jsonarray.getJSONObject(i);
                                // Meaning comes from position only: items 0 to 4 fill the five
                                // setters below in that order, items past 4 are ignored, and with
                                // fewer than five items the remaining fields keep what
                                // GeneralParams started with.
                                switch (i) {
                                    case 0:
                                        info.setDerechosReservados(job.getString("V"));
                                        break;
                                    case 1:
                                        info.setLiberacionRespon(job.getString("V"));
                                        break;
                                    case 2:
                                        info.setInfoApp(job.getString("V"));
                                        break;
                                    case 3:
                                        // Only the exact text "False" turns the flag off; "false",
                                        // "True" or anything else leaves it as GeneralParams set
                                        // it.
                                        if (job.getString("V").equals("False"))
                                            info.setShowViajeCalculado(false);
                                        break;
                                    case 4:
                                        info.setVersionApp(job.getString("V"));
                                        break;

                                    default:
                                        break;
                                }
                            }

                            // Called once after the whole array is read, so a malformed item at
                            // any position means onError instead of a partly filled info.
                            listener.onCompleted(info);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(e.getMessage());
                    }
                },
                (VolleyError error) -> {
            VolleyLog.e("Error: ", error.getMessage());
            listener.onError(error.getMessage());

        });
        getDefaultQueue(context).add(postRequest);
    }

}
