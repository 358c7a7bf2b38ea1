/*
 * Runnable that makes the held MapFragment recompute its step layout size when run.
 */
package com.garrinia.miruta.Fragments;

class ResizeStepLayout implements Runnable {
	final MapFragment fragment;
	
	ResizeStepLayout(MapFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.adjustDestOrinTaxiOptStepLayoutSize();
	}
}
