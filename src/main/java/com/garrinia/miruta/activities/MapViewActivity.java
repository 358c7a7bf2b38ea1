/*
 * Shows one remote map image whose address comes from the "mapURL" intent extra. It loads through
 * Volley's shared request queue and an ImageLoader backed by this activity's own BitmapCache.
 */
package com.garrinia.miruta.activities;

import android.os.Bundle;
import android.view.Window;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garrinia.miruta.R;
import com.garrinia.miruta.classes.HTTP.VolleyHelper;
import com.garrinia.miruta.utils.BitmapCache;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_map_view)
public class MapViewActivity extends GarriniaActivity {
	
	//ClassMembers
	@InjectView(R.id.imageView)	private	NetworkImageView	_imageView;
	
	private String _mapURL;
	private RequestQueue _requestQueue;
	private ImageLoader _imageLoader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		_mapURL = getIntent().getStringExtra("mapURL");

		//Instantiate the RequestQueue.
		_requestQueue = VolleyHelper.getInstance(this).requestQueue;
		// The cache is created per activity instance, so images are not shared through it between
		// instances.
		_imageLoader = new ImageLoader(_requestQueue, new BitmapCache(10));
		
		//set up
		this.initActivity(null);
	}

	@Override
	public void setupUI() {
		this.setTitle("Mapa");
		// The placeholder is set before the URL, so it shows while the image loads.
		this._imageView.setDefaultImageResId(R.drawable.abs__spinner_48_inner_holo);
		this._imageView.setImageUrl(_mapURL, _imageLoader);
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

	
	
}
