/*
 * Lists the saved drives from the local database in a RecyclerView, lets the user swipe one away
 * with a Snackbar undo, and asks the web service controller to send the drive history by email.
 * onCreateView wires the views, the divider, the swipe handler and the send button, then
 * loadDrives reads the drives and sets the adapter. checkDrives toggles the empty-list label after
 * each load, removal or undo. A swiped drive leaves the adapter at once, but it is deleted from
 * the database only when its Snackbar closes by some way other than its undo action.
 */
package com.garrinia.miruta.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrinia.miruta.Interfaces.TransactionListener;
import com.garrinia.miruta.R;
import com.garrinia.miruta.adapters.DrivesAdapter;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.classes.HTTP.ws_info.Controller;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.User;
import com.garrinia.miruta.classes.RecyclerView.SwipeToDeleteCallback;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class DriveHistoryFragment extends Fragment {


    /**
     * Drives read from the database; the same list is handed to the adapter in loadDrives and is
     * indexed by adapter position in onSwiped.
     */
    ArrayList<Drive> drives;
    DBHelper dbHelper;
    RecyclerView rvDrives;
    ProgressBar pbDrives;
    TextView lblNoDrives;
    Button btn_send_history;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_drive_history, container, false);
        rvDrives = (RecyclerView) view.findViewById(R.id.rvDrives);
        btn_send_history = (Button) view.findViewById(R.id.btn_send_history);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        rvDrives.setLayoutManager(llm);


        // Divider that adds no offset below the final row, so the list ends without a trailing
        // divider line.
        rvDrives.addItemDecoration(new DividerItemDecoration(getActivity(), llm.getOrientation()) {


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Compares with itemCount - 1: with 4 items, the child at position 3 gets an empty
                // rect, and positions 0 to 2 get the normal divider offset.
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.setEmpty();
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });


        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity().getApplicationContext()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder myViewHolder, int i) {

                final DrivesAdapter adapter = (DrivesAdapter) rvDrives.getAdapter();

                // Position and drive are captured before removal so the undo action can put the
                // same object back at the same index.
                final int position = myViewHolder.getAdapterPosition();
                final Drive drive = drives.get(position);


                // Only the adapter changes here; the database row stays until the Snackbar closes,
                // so undo never has to reinsert anything into the database.
                adapter.removeAt(myViewHolder.getAdapterPosition());

                Snackbar snackbar = Snackbar.make(getView(), "Ha eliminado un viaje", Snackbar.LENGTH_LONG);
                snackbar.setAction("Deshacer", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        adapter.restoreItem(drive, position);

                        checkDrives();
                    }
                });
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Delete for good unless the user chose to undo
                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            // Timeout, swipe-away and being replaced by another Snackbar all land
                            // here, so the row is deleted by ID whenever the undo button was not
                            // what closed it.
                            dbHelper.deleteDrive(drive.getID());
                        }
                    }
                });

                snackbar.show();

                // Refreshes the empty label after the removal; checkDrives reads the fragment's
                // drives list, not the adapter.
                checkDrives();
            }
        };


        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(rvDrives);

        pbDrives = (ProgressBar) view.findViewById(R.id.pbDrives);
        lblNoDrives = (TextView) view.findViewById(R.id.lblNoDrives);


        // Created before loadDrives, which needs it at once; the swipe and send callbacks use it
        // only later, when they fire.
        dbHelper = new DBHelper(getActivity().getApplicationContext());


        // Must run after pbDrives and lblNoDrives are found, since it toggles both.
        loadDrives();

        btn_send_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string argument is not read by doInBackground.
                new SendHistoryRequestCallback().execute("");
            }
        });

        return view;
    }

    /**
     * Reads the drives synchronously on the calling thread, so the progress bar is shown and
     * hidden within this same call.
     */
    private void loadDrives() {

        pbDrives.setVisibility(View.VISIBLE);
        drives = dbHelper.getDrives();

        pbDrives.setVisibility(View.GONE);


        // Replaces any previous adapter with a new one over the freshly read list.
        DrivesAdapter drivesAdapter = new DrivesAdapter(drives);
        rvDrives.setAdapter(drivesAdapter);

        checkDrives();

    }

    private void checkDrives() {
        // An empty list shows the "no drives" label; one or more drives hide it.
        if (drives.size() > 0) {
            lblNoDrives.setVisibility(View.GONE);
        } else {
            lblNoDrives.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the history request off the main thread using the stored user's ID; the outcome
     * arrives only through the TransactionListener passed to the controller.
     */
    public class SendHistoryRequestCallback extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... values) {

            User user = dbHelper.getUser(); // Obtenemos el usuario
            // onStart does nothing, onComplete shows a confirmation dialog plus a short toast, and
            // onError shows a toast that includes the error message.
            Controller.getInstance().SendRequestHistory(getContext(), user.getID(), new TransactionListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {

                    AlertDialog.Builder dialog = Functions.getDialog(getActivity(), "Éxito", "Su solicitud de historial de viajes ha sido enviada, en breve recibirá un correo con esta información");

                    dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });

                    dialog.show();

                    Toast.makeText(getContext(), "Solicitud Enviada", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(String mensaje) {

                    Toast.makeText(getContext(), "No se pudo enviar la Solicitud, Error: " + mensaje, Toast.LENGTH_SHORT).show();

                }
            });
            // No result value is produced; success or failure is reported only through the
            // listener.
            return null;
        }
    }
}
