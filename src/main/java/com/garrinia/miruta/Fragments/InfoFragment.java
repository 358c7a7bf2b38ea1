/*
 * Shows the app information and liability-release texts from the local database's general
 * parameters, which are read once each time the view is created.
 */
package com.garrinia.miruta.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Objects.GeneralParams;

public class InfoFragment extends Fragment {


	DBHelper dbHelper;
	GeneralParams generalParams = new GeneralParams();

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_info, container, false);

		dbHelper = new DBHelper(getContext());

		generalParams = dbHelper.getGeneralParams();

		TextView lblInfo = (TextView) view.findViewById(R.id.lblInfo);
		TextView lblResponsavility = (TextView) view.findViewById(R.id.lblResponsability);

		// When the database returns no parameters, both labels keep whatever text the layout gives
		// them.
		if(generalParams != null) {

			lblInfo.setText(generalParams.getInfoApp());
			lblResponsavility.setText(generalParams.getLiberacionRespon());

		}
		return view;
	}
}
