/*
 * Registration form for the taxi flow. The spinner picks one of two ID fields, submit validates
 * the form and sends it through Controller.register, and on success the user is saved locally and
 * the splash screen opens. The selected ID type is kept in the static USER_NATIONALITY, which
 * submit, validate and the callback all read to choose the ID field.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrinia.miruta.Interfaces.TransactionListener;
import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.CheckNetwork;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.classes.HTTP.ws_info.Controller;
import com.garrinia.miruta.classes.Objects.User;

import tw.henrychuang.lib.AutoAddTextWatcher;

public class RegisterActivity extends GarriniaActivity {

    DBHelper mydb;
    /**
     * This field is static, so its value outlives an activity instance. Position 0 selects
     * _IDText, and any other position selects _IDText2.
     */
    private static int USER_NATIONALITY = 0;

    @BindView(R.id.txtName) EditText _nameText;
    @BindView(R.id.txtEmail) EditText _emailText;
    @BindView(R.id.txtID) EditText _IDText;
    @BindView(R.id.txtID2) EditText _IDText2;
    @BindView(R.id.sp_type) Spinner _sp_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView, because the generated binding looks up the views in
        // the window's decor view.
        ButterKnife.bind(this);
        _sp_type.setAdapter(NationalityAdapter());
        // Attaches the dash-inserting watcher with positions 2 and 6 to the first ID field only.
        _IDText.addTextChangedListener(new AutoAddTextWatcher(_IDText, "-", new int[]{2, 6}));

        _sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // The fields switch only when the wanted one is hidden. The hidden field's
                    // text is cleared so an old value cannot be sent or stored.
                    if (_IDText.getVisibility() == View.GONE) {
                        _IDText.setVisibility(View.VISIBLE);
                        _IDText2.setVisibility(View.GONE);
                        _IDText2.setText(null);
                    }
                } else {
                    if (_IDText2.getVisibility() == View.GONE) {
                        _IDText2.setVisibility(View.VISIBLE);
                        _IDText.setVisibility(View.GONE);
                        _IDText.setText(null);
                    }
                }
                USER_NATIONALITY = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setupUI() {
        setTitle(getString(R.string.registro));
    }

    @Override
    public void addListeners() {
        this.showProgressDialog();
    }

    @Override
    public void onMenuClicked(int id) {

    }

    @Override
    public void removeListeners() {

    }

    @Override
    public void onBackPressed(){
    }

    /**
     * Validation runs only after network access is confirmed.
     */
    @OnClick(R.id.btnEnter) void submit() {
        if (CheckNetwork.isInternetAvailable(this)) {
            if (validate()) {
                // Send the ID from the field matching the selected ID type
                String cedula = USER_NATIONALITY == 0 ? _IDText.getText().toString() : _IDText2.getText().toString();
                Controller.getInstance().register(this, cedula, _emailText.getText().toString(),
                        _nameText.getText().toString(), new RegisterActivity.TransactionCallback());
            }
        } else {
            Functions.NoInternetDialog(this, "Conexion a Internet", "Es necesario el acceso a internet para utilizar la aplicación.");
        }
    }


    private ArrayAdapter<CharSequence> NationalityAdapter() {
        // Get resource with all options
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.Id_type, R.layout.item_spinner_option);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public boolean validate() {
        // Only positions 0 and 1 can pass. Any other spinner position makes this return false, so
        // nothing is sent.
        if (USER_NATIONALITY == 0 && Functions.validID(this, _IDText) && Functions.validEditText(this, _nameText)
                && Functions.validEmail(this, _emailText)) {
            return true;
        } else if (USER_NATIONALITY == 1 && Functions.validID2(this, _IDText2) && Functions.validEditText(this, _nameText)
                && Functions.validEmail(this, _emailText)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the register call's progress events. It shows the progress dialog at the start and
     * hides it on completion or on error.
     */
    class TransactionCallback implements TransactionListener {


        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onComplete() {
            Intent intent = new Intent(RegisterActivity.this, SplashActivity.class);
            mydb = new DBHelper(RegisterActivity.this);
            // The ID is read again from the field matching the current selection, the same way
            // submit chose it.
            String cedula = null;

            if(USER_NATIONALITY == 0){
                cedula = _IDText.getText().toString();
            }else{
                cedula = _IDText2.getText().toString();
            }

            // The selected spinner label is stored along with the ID, name and email, in the order
            // the User constructor is given them.
            mydb.InsertUser(new User(cedula, _sp_type.getSelectedItem().toString(), _nameText.getText().toString(),
                    _emailText.getText().toString()));
            startActivity(intent);
            hideProgressDialog();
        }

        @Override
        public void onError(String message) {
            // On failure the form stays as entered so the user can retry, and the error is shown.
            hideProgressDialog();
            Toast.makeText(RegisterActivity.this, "No se pudo completar el registro, Error: " + message, Toast.LENGTH_LONG).show();

        }
    }

}
