package com.garrinia.miruta.Fragments;

/**
 * Wraps the layout resize so it can be scheduled as a Runnable.
 */
class MapFragment$3 implements Runnable {
	final MapFragment fragment;
	
	MapFragment$3(MapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.adjustDestOrinTaxiOptStepLayoutSize();
	}
}
