/*
 * Holds one train route as a row of the TrainRoutes table and moves it between JSON, a Parcel and
 * the database. The JSON and Parcel constructors first run the no-argument constructor, then fill
 * the fields through deserialize or readFromParcel. writeToParcel and readFromParcel must handle
 * the same fields in the same order, after the superclass part. Static helpers delete, load or
 * filter the stored rows.
 */
package com.garrinia.miruta.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

@Table(name = "TrainRoutes")
public class TrainRoute extends ModelGarrinia{

	@Column(name = "operator")
	private String _operator;
	
	@Column(name = "operatorTel")
	private String _operatorTel;
	
	@Column(name = "regularFare")
	private String _regularFare;
	
	/**
	 * The column names routeName and routeId are also spelled out in the where clause of
	 * filterByText, so renaming either column means changing that query too.
	 */
	@Column(name = "routeName")
	private String _routeName;
	
	@Column(name = "seniorFare")
	private String _seniorFare;
	
	@Column(name = "routeId")
	private int _routeId;
	
	public TrainRoute() {
		super();
	}
	
	public TrainRoute (String serviceType, String operator,
				  		String operatorTel, String schedule, String regularFare, 
				  		String routeName, String seniorFare, int routeId) {
		super();
		
		_operator = operator;
		_operatorTel = operatorTel;
		_regularFare = regularFare;
		_routeName = routeName;
		_seniorFare = seniorFare;
		_routeId = routeId;
	}
	
	public TrainRoute(JsonNode json) {
		this();
		
		deserialize(json);
	}

	public TrainRoute(Parcel in) {
		this();
		
		readFromParcel(in);
	}
	
	
	/**
	 * Parcelable creator that rebuilds a route by handing the Parcel to the Parcel constructor, so
	 * reading follows the order in readFromParcel.
	 */
	public static final Parcelable.Creator<TrainRoute> CREATOR = new Parcelable.Creator<TrainRoute>() {
		@Override
		public TrainRoute createFromParcel(Parcel in) {
			return new TrainRoute(in);
		}

		@Override
		public TrainRoute[] newArray(int size) {
			return new TrainRoute[size];
		}
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(_operator);
		dest.writeString(_operatorTel);
		dest.writeString(_regularFare);
		dest.writeString(_routeName);
		dest.writeString(_seniorFare);
		dest.writeInt(_routeId);
	}

	@Override
	public void readFromParcel(Parcel in) {
		// Superclass data comes first because writeToParcel writes it first; the fields below must
		// keep the writeToParcel order, or values land in the wrong fields.
		super.readFromParcel(in);
		_operator = in.readString();
		_operatorTel = in.readString();
		_regularFare = in.readString();
		_routeName = in.readString();
		_seniorFare = in.readString();
		_routeId = in.readInt();
	}
	
	@Override
	public void deserialize(JsonNode json) {
		// path returns a missing node for an absent key, so an absent or non-text field leaves the
		// string null, and an absent or non-numeric routeId becomes 0.
		_operator = json.path("operator").textValue();
		_operatorTel = json.path("operatorTel").textValue();
		_regularFare = json.path("regularFare").textValue();
		_routeName = json.path("routeName").textValue();
		_seniorFare = json.path("seniorFare").textValue();
		_routeId = json.path("routeId").intValue();
		// The route is marked valid even when every key is missing.
		_valid = true;
	}

	@Override
	public String serialize() {
		return "";
	}

	public static void clearData() {
		new Delete().from(TrainRoute.class).execute();
	}
	
	public static List<TrainRoute> getAll() {
		return new Select().from(TrainRoute.class).execute();
	}
	
	public static List<TrainRoute> filterByText(String filterText) {
		
		// A null filterText throws here. Non-empty text matches names containing it or an equal
		// routeId: "12" finds "Ruta 12 Centro" and the route whose id is 12. Percent and
		// underscore in the text act as LIKE wildcards.
		if(!filterText.isEmpty()){			
			return new Select().from(TrainRoute.class).where("routeName LIKE ? OR routeId = ?", 
					"%"+filterText+"%", filterText).execute();
		} else {
			return getAll();
		}		
	}
	
	public String getFullName() {
		return getRouteName();
	}
	
	@Override
	public void notifyChange(String event) {
	}

	public String getOperator() {
		return _operator;
	}

	public void setOperator(String inOperator) {
		_operator = inOperator;
	}

	public String getOperatorTel() {
		return _operatorTel;
	}

	public void setOperatorTel(String inOperatorTel) {
		_operatorTel = inOperatorTel;
	}

	public String getRegularFare() {
		return _regularFare;
	}

	public void setRegularFare(String inRegularFare) {
		_regularFare = inRegularFare;
	}

	public String getRouteName() {
		return _routeName;
	}

	public void setRouteName(String inRouteName) {
		_routeName = inRouteName;
	}

	public String getSeniorFare() {
		return _seniorFare;
	}

	public void setSeniorFare(String inSeniorFare) {
		_seniorFare = inSeniorFare;
	}

	public int getRouteId() {
		return _routeId;
	}

	public void setRouteId(int inRouteId) {
		_routeId = inRouteId;
	}
}
