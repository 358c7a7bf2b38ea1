package com.garrinia.miruta.Interfaces;

/**
 * Start, completion and error callbacks; onError passes a String despite the parameter name.
 */
public interface TransactionListener {
	public void onComplete();
	public void onError(String object);
	public void onStart();
}
