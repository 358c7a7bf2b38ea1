/*
 * Shows one page of a drive-rating ViewPager: a list of rating items for the page number in its
 * arguments, and a button that either moves to the next page or, on the last page, submits the
 * rating. The arguments must hold Page and LastPage, and on the last page also a parcelable Drive.
 * Submission reads the shared DriveRatingFragment.items list and checks that its final entry holds
 * an amount. It then sends the drive with those items and returns the activity to the map.
 */
package com.garrinia.miruta.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garrinia.miruta.R;
import com.garrinia.miruta.activities.DriveMapActivity;
import com.garrinia.miruta.adapters.RatingAdapter;
import com.garrinia.miruta.classes.Functions;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.RateableEditText;
import com.garrinia.miruta.classes.RecyclerView.VerticalSpaceItemDecoration;
import com.garrinia.miruta.event.SendDriveInfoCallback;

public class RatingPageFragment extends Fragment {
	
	RecyclerView rvRating;
	/**
	 * Replaced by the Drive from the arguments just before submission; this default instance is
	 * not what gets sent.
	 */
	Drive drive = new Drive();

	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.page_rating, container, false);
		
		this.rvRating = view.findViewById(R.id.rvRating);
		this.rvRating.setHasFixedSize(true);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		this.rvRating.setLayoutManager(mLayoutManager);
		this.rvRating.addItemDecoration(new VerticalSpaceItemDecoration((Functions.getDP(getActivity(), 20))));
		
		Button btnNext = view.findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The container given to onCreateView is assumed to be the ViewPager holding these
				// pages, so any other parent makes this cast fail on click.
				final ViewPager viewPager = (ViewPager) container;
				boolean fin = getArguments().getBoolean("LastPage");
				if (!fin) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				} else {
					//Validar información contenta de pago
					int size = DriveRatingFragment.items.size();
					// The shared list must be non-empty and its last element must be a
					// RateableEditText, or this line throws.
					RateableEditText pago =(RateableEditText) DriveRatingFragment.items.get(size-1);
					if(pago.getValue() == null || pago.getValue().isEmpty()){
						// An empty amount stops here: the user stays on the page and nothing is
						// sent.
						Dialogo("Taximetro","Debe ingresar el monto que le cobro el taxi","Aceptar");
						return;
					}

					drive = getArguments().getParcelable("Drive");
					//Enviar información de la calificación
					new SendDriveInfoCallback(getContext(), drive, "V", DriveRatingFragment.items).execute("");
					//Cerrar el teclado y mostrar el dialogo
					Functions.closeKeyboard(getActivity());
					// The dialog is shown and the fragment switch follows at once, without waiting
					// for the dialog to be dismissed.
					Dialogo("Éxito","Viaje Finalizado Exitosamente","Aceptar");
					((DriveMapActivity)getActivity()).changeFragment(R.id.menuMap);
				}
			}
		});
		//Establecer en el botón el caption de finalizar
		if (getArguments().getBoolean("LastPage"))
			btnNext.setText("Finalizar");
		
		this.loadRatings();
		return view;
	}
	
	private void loadRatings() {
		int page = getArguments().getInt("Page");
		// The adapter gets only the page number, so which items appear on the page is decided
		// entirely by RatingAdapter.
		RatingAdapter adapter = new RatingAdapter(page);
		this.rvRating.setAdapter(adapter);
	}

	private void Dialogo(String titulo, String contenido, String textoBoton){
		AlertDialog.Builder ref = Functions.getDialog(getActivity(), titulo, contenido);
		ref.setPositiveButton(textoBoton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		ref.show();
	}

}
