/*
 * Stores a routes reply off the main thread. It shows a progress message first, runs
 * DataLoader.insertRoutes with the first JsonNode argument, then hides the indicator.
 */
package com.garrinia.miruta.model;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;

public class LoadInitialDataOperation extends AsyncTask<JsonNode, Void, Void> {

    private DataLoader _dataLoader;

    public LoadInitialDataOperation(DataLoader dataLoader) {
        this._dataLoader = dataLoader;
    }

    @Override
    protected Void doInBackground(JsonNode... params) {
        // Only the first argument is used, so execute must be given at least one.
        _dataLoader.insertRoutes(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        _dataLoader.hideProgressIndicatorEvent();
    }

    @Override
    protected void onPreExecute() {
        _dataLoader.showProgressIndicatorEvent("Almacenando datos");
    }

    @Override
    protected void onProgressUpdate(Void... params) {
    }
}
