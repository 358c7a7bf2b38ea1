/*
 * Contact screen whose buttons each call into ShareUtils with a fixed phone number, email address,
 * website, social account or chat screen.
 */
package com.garrinia.miruta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garrinia.miruta.R;
import com.garrinia.miruta.utils.ShareUtils;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_info)
public class InfoActivity extends GarriniaActivity {

	//ClassMembers
	private ShareUtils _utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is added, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		//init members
		_utils = new ShareUtils(this);
		
		//set up
		this.setupUI();
	}

	@Override
	public void setupUI() {
		this.setTitle(this.getResources().getString(R.string.information));
	}


	@Override
	public void addListeners() {
	}


	@Override
	public void onMenuClicked(int id) {
		
	}

	@Override
	public void removeListeners() {
				
	 }

	/**
	 * Each handler takes a View so it can serve as a layout click handler.
	 */
	public void call(View view) {
		_utils.callPhone("8000000000");
	}

	public void sendEmail(View view) {
		_utils.sendEmailClient("contact@agency.example", "", "");
	}

	public void openWebsite(View view) {
		_utils.openWebsite("http://www.agency.example");
	}

	public void openFacebook(View view) {
		_utils.openFacebook("000000000000000", "Agency");

	}

	public void openTwitter(View view) {
		_utils.openTwitter("AgencyHandle");
	}
	public void openChat(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ChatActivity.class);
		startActivity(intent);
	}
}
