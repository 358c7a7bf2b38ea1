/*
 * Shows a finished drive's fare, distance and time, then pages through rating questions in a
 * ViewPager. The Drive comes from the fragment arguments under "Drive". loadRatingPager fills the
 * static items list with the quality rates from the database plus one final fare-entry item.
 * RatingPagerAdapter splits that list into pages of two and creates a RatingPageFragment for each
 * page, carrying the page index, the drive and a last-page flag.
 */
package com.garrinia.miruta.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.DB.DBHelper;
import com.garrinia.miruta.classes.Objects.Drive;
import com.garrinia.miruta.classes.Objects.RateableEditText;

import java.util.ArrayList;

public class DriveRatingFragment extends Fragment {

	ViewPager vpRating;
	DBHelper dbHelper;
	Drive drive = new Drive();
	/**
	 * Public and static, so it can be read through the class from anywhere; loadRatingPager
	 * replaces it each time the view is created.
	 */
	public static ArrayList<Parcelable> items = new ArrayList<Parcelable>();


	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_drive_rating, container, false);

		// Expects the arguments bundle to exist and to hold a Drive under "Drive"; the labels
		// below read from it directly.
		drive = getArguments().getParcelable("Drive");

		((TextView) view.findViewById(R.id.lblFare)).setText(drive.getFormattedFare());
		((TextView) view.findViewById(R.id.lblFareDistance)).setText(drive.getFormattedDistance());
		((TextView) view.findViewById(R.id.lblFareTime)).setText(drive.getFormattedTime());


		vpRating = (ViewPager) view.findViewById(R.id.vpRating);

		loadRatingPager();

		vpRating.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Hides the keyboard on every scroll callback, so a field focused on one page does
				// not keep it open on the next.
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		return view;
	}

	private void loadRatingPager() {

		dbHelper = new DBHelper(getContext());
		items = dbHelper.getQualityRates();

		RateableEditText rateableEditText = new RateableEditText();
		rateableEditText.setID("Tarifa");
		rateableEditText.setName("Ingrese el monto mostrado en el taxímetro");


		// Added after the quality rates, so the fare entry always sits at the end of the list and
		// therefore on the last page.
		items.add(rateableEditText);

		//Create the adapter
		RatingPagerAdapter adapter = new RatingPagerAdapter(getChildFragmentManager());

		//Set the adapter
		vpRating.setAdapter(adapter);

	}

	private class RatingPagerAdapter extends FragmentStatePagerAdapter {

		public RatingPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			RatingPageFragment ratingPageFragment = new RatingPageFragment();

			Bundle bundle = new Bundle();

			bundle.putInt("Page", position);
			bundle.putParcelable("Drive", drive);

			boolean isLastPage = false;

			// With 5 items getCount is 3, so only position 2 gets LastPage true.
			if (position == getCount() - 1) {
				isLastPage = true;
			}

			bundle.putBoolean("LastPage", isLastPage);

			ratingPageFragment.setArguments(bundle);

			return ratingPageFragment;
		}

		@Override
		public int getCount() {
			int pageCount = 0;

			// Rounds up at two items per page: 4 items give 2 pages, 5 give 3, and 0 give none.
			if (items.size() % 2 == 0) {
				pageCount = items.size() / 2;
			} else {
				pageCount = (items.size() / 2) + 1;
			}

			return pageCount;
		}

	}
}
