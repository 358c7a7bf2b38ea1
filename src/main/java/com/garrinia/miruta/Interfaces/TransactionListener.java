package com.garrinia.miruta.Interfaces;

/**
 * Start, completion and error callbacks; onError passes an error message.
 */
public interface TransactionListener {
	public void onComplete();
	public void onError(String message);
	public void onStart();
}
