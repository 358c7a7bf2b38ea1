/*
 * Keeps the local route tables in step with the server. checkForData asks AppDataService for the
 * remote app data, and process receives each service reply. When the local table is empty or the
 * remote version is higher, it wipes AppData, BusRoute and TrainRoute and requests the routes. The
 * routes reply goes to LoadInitialDataOperation, which calls insertRoutes on a background thread.
 * Progress show and hide events are dispatched along the way.
 */
package com.garrinia.miruta.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.util.Log;
import com.garrinia.miruta.services.AppDataService;
import com.garrinia.miruta.services.IServiceResponse;
import com.garrinia.miruta.services.RoutesService;
import com.fasterxml.jackson.databind.JsonNode;

public class DataLoader extends ModelGarrinia implements IServiceResponse {

    private AppDataService _appDataService;
    private RoutesService _routeService;

    public DataLoader() {
        // Both services receive this object and report back through process and notify.
        _appDataService = new AppDataService(this);
        _routeService = new RoutesService(this);
    }

    public void checkForData() {
        showProgressIndicatorEvent();
        _appDataService.getAppData();

    }

    private void getRoutes() {
        showProgressIndicatorEvent("Obteniendo informacion de rutas");
        _routeService.getRoutes();
    }

    public DataLoader(JsonNode json) {
        this();
        deserialize(json);
    }

    @Override
    public void deserialize(JsonNode json) {

    }

    @Override
    public String serialize() {
        return "";
    }

    @Override
    public void process(String operation, JsonNode result) {
        // Operation names tell the two replies apart; any other operation is ignored.
        if (operation.equals(AppDataService.METHOD_GET_APP_DATA)) {
            try {
                if (needDataUpdate(result.path("app_data"))) {
                    AppData.clearData();
                    BusRoute.clearData();
                    TrainRoute.clearData();
                    getRoutes();
                } else {
                    hideProgressIndicatorEvent();
                }
            } catch (Exception e) {
                // Failures while checking or clearing are logged and not passed on.
                Log.d(e.getLocalizedMessage());
            }
        } else if (operation.equals(RoutesService.METHOD_GET_ROUTES)) {
            new LoadInitialDataOperation(this).execute(result);
        }
    }

    @Override
    public void notifyChange(String event) {

    }

    @Override
    public void insert(JsonNode json) {

    }

    @Override
    public void update(JsonNode json) {

    }

    @Override
    public void delete(JsonNode json) {

    }

    @Override
    public void notify(String message) {
        // Service errors become error events for listeners.
        notifyErrorMessage(message);
    }

    private boolean needDataUpdate(JsonNode appData) {
        // Short-circuits when the table is empty, so getCurrent is reached only when a row exists.
        // With stored 1.0 and remote 1.5 it returns true; with equal versions it returns false.
        return !AppData.hasData() || appData.path("version").asDouble() > AppData.getCurrent().getVersion();
    }

    /**
     * Runs on LoadInitialDataOperation's background thread. It reads app_data, Bus_Routes and
     * Train_Routes from the reply, and a missing array simply adds no rows.
     */
    public void insertRoutes(JsonNode json) {

        // All rows are inserted in one transaction; a row that fails rolls back them all, the
        // AppData row included, so the next check loads again.
        ActiveAndroid.beginTransaction();
        try {
            try {
                AppData ad = new AppData(json.path("app_data"));
                ad.save();
                for (JsonNode busNode : json.path("Bus_Routes")) {
                    BusRoute bus = new BusRoute(busNode);
                    bus.save();
                }
                for (JsonNode trainNode : json.path("Train_Routes")) {
                    TrainRoute train = new TrainRoute(trainNode);
                    train.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d(e.getLocalizedMessage());
            }
        } finally {
            // Ends the transaction on every path, committing only if it was marked successful, and
            // then hides the progress indicator.
            ActiveAndroid.endTransaction();
            hideProgressIndicatorEvent();
        }
    }

}
