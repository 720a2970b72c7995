/*
 * Wraps a Wilddog realtime database for knight records: it writes knight profiles, status and
 * current-order fields under the knights path, publishes positions through WildGeo into the online
 * and busy lists, and reads or watches order records. Every method works through one shared
 * SyncReference field. Most methods replace that field with a fresh absolute reference before
 * using it. The child-path methods instead resolve their paths against whatever the field last
 * held, so they expect it to be the root that getWilddog sets, which getInstance and
 * getSafeInstance do on every call.
 */
package com.vellalor.knight.tools;

import com.vellalor.knight.entity.UserInfo;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;
import com.wilddog.wildgeo.WildGeo;

import java.util.HashMap;
import java.util.Map;

public class WilddogController {
	/**
	 * Shared lazily created instance; both factory methods create it on the first call and reuse
	 * it afterwards.
	 */
	private static WilddogController wilddogController = null;
	private String Tag = "WilddogController";

	/**
	 * Resets syncReference to the database root on each call, so a child-path method chained right
	 * after it, such as queryDriver, resolves against the root. A failure there propagates as the
	 * Exception thrown by getWilddog.
	 */
	public static WilddogController getInstance() throws Exception {
		if (WilddogController.wilddogController == null) {
			WilddogController.wilddogController = new WilddogController();
		}
		wilddogController.getWilddog();
		return wilddogController;
	}

	/**
	 * Same as getInstance, but the failure from getWilddog is printed and swallowed. syncReference
	 * then keeps its previous value, which on the very first call is null.
	 */
	public static WilddogController getSafeInstance() {
		if (WilddogController.wilddogController == null) {
			WilddogController.wilddogController = new WilddogController();
		}
		try {
			wilddogController.getWilddog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wilddogController;
	}

	public static final String Wilddog_URL = "https://YOUR_WILDDOG_APP_ID.wilddogio.com/";

	// 连接
	public static final String Wilddoginfo = ".info/connected";
	// 骑士地址
	public static final String WilddogKnight = "beta/knights";
	// 在线骑士地址
	public static final String Knights_Online = "beta/knights_online";
	// 忙碌骑士地址
	public static final String Knights_Busy = "beta/knights_busy";

	// 当前订单地址
	public static final String WilddogOrders = "beta/knight_orders";
	// 用户推送地址
	public static final String QueryNotifi = "beta/notification/notification/knight/";
	// 测试环境
	private static final String Wilddog_befsuf = "beta/";
	private static final String Wilddog_suf = "";
	/**
	 * Shared by every method: most overwrite it with an absolute reference, while
	 * setdriverSinglelisvalue, queryDriver, addfreshOrder, the three location writers and
	 * queryordervalue build on its current value.
	 */
	private SyncReference syncReference;

	/**
	 * Points syncReference at the root; any exception from the SDK is replaced by a plain
	 * Exception with a fixed message, so the original cause is not passed on.
	 */
	public void getWilddog() throws Exception {
		try {
			syncReference = WilddogSync.getInstance().getReference();
		} catch (Exception e) {
			throw new Exception("UserData is no");
		}
	}

	/**
	 * Watches the connection flag path; the returned reference is the one the listener is attached
	 * to, which the caller needs in order to detach it.
	 */
	public SyncReference addconnectedlistener(ValueEventListener valueEventListener) {
		syncReference = WilddogSync.getInstance().getReference(WilddogController.Wilddoginfo);
		syncReference.addValueEventListener(valueEventListener);
		return syncReference;
	}

	/**
	 * "0" and "" are skipped as no knight. Otherwise it asks the server to delete this knight's
	 * online entry when this client's connection drops, so a client that goes away leaves the
	 * online list.
	 */
	public void addOnlineDisconnect(String driverId) {
		if ("0".equals(driverId) || "".equals(driverId)) {
			return;
		}
		syncReference = WilddogSync.getInstance().getReference(WilddogController.Knights_Online + "/" + driverId);
		syncReference.onDisconnect().removeValue();
	}

	/**
	 * Listens on the whole knight notification path, not on a per-knight child.
	 */
	public SyncReference addUsernotifilisvalue(ValueEventListener valueEventListener) {
		syncReference = WilddogSync.getInstance().getReference(WilddogController.QueryNotifi + "");
		syncReference.addValueEventListener(valueEventListener);
		return syncReference;
	}

	/**
	 * Same deferred cleanup as addOnlineDisconnect, applied to the busy list.
	 */
	public void addBusyDisconnect(String driverId) {
		if ("0".equals(driverId) || "".equals(driverId)) {
			return;
		}
		syncReference = WilddogSync.getInstance().getReference(WilddogController.Knights_Busy + "/" + driverId);
		syncReference.onDisconnect().removeValue();
	}

	/**
	 * updateChildren writes only the listed keys, so other children of the knight node, such as
	 * current_order_id, are kept. The knight id serves both as the path key and as the id field.
	 * stars is always written as "3", and latitude and longitude are stored here as plain numbers,
	 * separately from the WildGeo entries.
	 */
	public void updatauser(UserInfo userInfo, String is_offline, double latitude, double longitude) {
		Map<String, Object> children = new HashMap<String, Object>();
		children.put("account", userInfo.getAccount());
		children.put("branch_id", userInfo.getBranch_id());
		children.put("completed_orders_number", userInfo.getCompleted_orders_number());
		children.put("id", userInfo.getKnight_id());
		children.put("is_crown", userInfo.getIs_crown());
		children.put("is_offline", is_offline);//离线
		children.put("knight_portrait_url", userInfo.getKnight_portrait_url());
		children.put("latitude", latitude);
		children.put("longitude", longitude);
		children.put("mobile", userInfo.getMobile());
		children.put("name", userInfo.getName());
		children.put("saving", userInfo.getSaving());
		children.put("stars", "3");
		children.put("status", userInfo.getStatus());
		children.put("allow_weight", userInfo.getAllow_weight());
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogKnight + "/" + userInfo.getKnight_id());
		syncReference.updateChildren(children);
	}

	/**
	 * Returns early if either argument is empty; the same status string is written to both status
	 * and is_offline.
	 */
	public void updatastatusandisoffline(String driver_id, String status) {
		if ("".equals(driver_id) || "".equals(status)) {
			return;
		}
		Map<String, Object> children = new HashMap<String, Object>();
		children.put("status", status);
		children.put("is_offline", status);
		syncReference = WilddogSync.getInstance().getReference(WilddogController.WilddogKnight + "/" + driver_id);
		syncReference.updateChildren(children);
	}

	/**
	 * Sets current_order_id to an empty string rather than deleting it, so listeners from
	 * queryfreshOrder receive "" instead of a missing value.
	 */
	public void removecurrentorder(String driver_id) {
		Map<String, Object> children = new HashMap<String, Object>();
		children.put("current_order_id", "");
		syncReference = WilddogSync.getInstance().getReference(WilddogController.WilddogKnight + "/" + driver_id);
		syncReference.updateChildren(children);
	}

	/**
	 * One-shot read of one field of the knight node, resolved from the current syncReference, so
	 * it must follow getWilddog. For example, driver 12 with field status reads
	 * beta/knights/12/status once.
	 */
	public void setdriverSinglelisvalue(String driver_id, String lisvalue, ValueEventListener valueEventListener) {
		syncReference.child(WilddogController.WilddogKnight).child(driver_id).child(lisvalue).addListenerForSingleValueEvent(valueEventListener);
	}

	/**
	 * Continuous version of setdriverSinglelisvalue built from an absolute path; the listener
	 * fires on every change until it is removed through the returned reference.
	 */
	public SyncReference adddriverlisvalue(String driver_id, String lisvalue, ValueEventListener valueEventListener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogKnight + "/" + driver_id + "/" + lisvalue);
		syncReference.addValueEventListener(valueEventListener);
		return syncReference;
	}

	/**
	 * One-shot read of the whole knight node, resolved relative to the current syncReference.
	 */
	public void queryDriver(String driver_id, ValueEventListener valueEventListener) {
		syncReference.child(WilddogController.WilddogKnight).child(driver_id).addListenerForSingleValueEvent(valueEventListener);
	}

	/**
	 * Watches the knight's current_order_id, so the listener sees each new order id and also the
	 * "" written by removecurrentorder.
	 */
	public SyncReference queryfreshOrder(String driver_id, ValueEventListener valueEventListener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogKnight + "/" + driver_id + "/" + "current_order_id");
		syncReference.addValueEventListener(valueEventListener);
		return syncReference;
	}

	/**
	 * One-shot read of the same current_order_id field; the slash inside the child path reaches
	 * two levels at once.
	 */
	public void addfreshOrder(String driver_id, ValueEventListener valueEventListener) {
		syncReference.child(WilddogController.WilddogKnight).child(driver_id + "/" + "current_order_id").addListenerForSingleValueEvent(valueEventListener);
	}


	/**
	 * wildurl chooses the geo list relative to the current syncReference. The write is skipped for
	 * id "0" or "" and whenever a coordinate equals exactly 0, so (0, 113.2) is never stored.
	 * driver_id must not be null, because equals is called on it.
	 */
	public void updriverLocation(String wildurl,String driver_id, double latitude, double longitude) {
		if (driver_id.equals("0") || driver_id.equals("") || latitude == 0 || longitude == 0) {
			return;
		}
		WildGeo wildGeo = new WildGeo(syncReference.child(wildurl));
		GeoLocation latlong = new GeoLocation(latitude, longitude);
		wildGeo.setLocation(driver_id, latlong);
	}
	/**
	 * Publishes the knight's position into the busy geo list relative to syncReference; unlike
	 * updriverLocation, zero coordinates are still written.
	 */
	public void uponbusyLocation(String driver_id, double latitude, double longitude) {
		if (driver_id.equals("0") || driver_id.equals("")) {
			return;
		}
		
		WildGeo wildGeo = new WildGeo(syncReference.child(WilddogController.Knights_Busy));
		GeoLocation latlong = new GeoLocation(latitude, longitude);
		wildGeo.setLocation(driver_id, latlong);
	}

	/**
	 * Same as uponbusyLocation, but for the online list.
	 */
	public void uponlineLocation(String driver_id, double latitude, double longitude) {
		if (driver_id.equals("0") || driver_id.equals("")) {
			return;
		}
		WildGeo wildGeo = new WildGeo(syncReference.child(WilddogController.Knights_Online));
		GeoLocation latlong = new GeoLocation(latitude, longitude);
		wildGeo.setLocation(driver_id, latlong);
	}

	public void uponlineIsshapeReal(String driver_id) {
		if (driver_id.equals("0") || driver_id.equals("")) {
			return;
		}
		Map<String, Object> children = new HashMap<String, Object>();
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogKnight + "/" + driver_id);
		syncReference.updateChildren(children);
	}
	
	/**
	 * Deletes the knight's online entry at once, skipping "0" and "". addOnlineDisconnect defers
	 * the same removal until disconnect.
	 */
	public void removeFromOnline(String driverId) {
		if ("0".equals(driverId) || "".equals(driverId)) {
			return;
		}
		syncReference = WilddogSync.getInstance().getReference(WilddogController.Knights_Online + "/" + driverId);
		syncReference.removeValue();
	}

	/**
	 * Overload without the id guard; the completion listener reports once the server has applied
	 * or refused the removal.
	 */
	public SyncReference removeFromOnline(String driver_id, SyncReference.CompletionListener completionListener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.Knights_Online + "/" + driver_id);
		syncReference.removeValue(completionListener);
		return syncReference;
	}

	/**
	 * Busy-list counterpart of the removeFromOnline overload that takes a completion listener;
	 * driver_id is not checked.
	 */
	public SyncReference removebusyOnline(String driver_id, SyncReference.CompletionListener completionListener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.Knights_Busy + "/" + driver_id);
		syncReference.removeValue(completionListener);
		return syncReference;
	}

	public SyncReference removebusyOnline(String driver_id) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.Knights_Busy + "/" + driver_id);
		syncReference.removeValue();
		return syncReference;
	}

	/**
	 * One-shot read of the knight's whole online entry as written by the WildGeo location methods.
	 */
	public void getUserdataFromOnline(String driver_id, ValueEventListener valueEventListener) {
		syncReference = WilddogSync.getInstance().getReference(WilddogController.Knights_Online + "/" + driver_id);
		syncReference.addListenerForSingleValueEvent(valueEventListener);
	}

	/**
	 * Reads only the child named l of the knight's online entry written by uponlineLocation.
	 */
	public void queryonlineDriverloc(String driver_id, ValueEventListener valueEventListener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.Knights_Online + "/" + driver_id + "/l");
		syncReference.addListenerForSingleValueEvent(valueEventListener);
	}

	/**
	 * Builds a WildGeo query centred on the given point over the online list. The listener is told
	 * about knights entering, leaving or moving within the radius, and the caller uses the
	 * returned GeoQuery to stop it.
	 */
	public GeoQuery queryOnlineDrivers(double latitude, double longitude, int radius,
									   GeoQueryEventListener geoQueryEventListener) {

		syncReference = WilddogSync.getInstance().getReference(WilddogController.Knights_Online);
		WildGeo wildgeo = new WildGeo(syncReference);
		GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(latitude, longitude), radius);
		geoQuery.addGeoQueryEventListener(geoQueryEventListener);

		return geoQuery;
	}
	/**
	 * Same radius query, run over the busy list.
	 */
	public GeoQuery queryBusyDrivers(double latitude, double longitude, int radius,
									 GeoQueryEventListener geoQueryEventListener) {

		syncReference = WilddogSync.getInstance().getReference(WilddogController.Knights_Busy);
		WildGeo wildgeo = new WildGeo(syncReference);
		GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(latitude, longitude), radius);
		geoQuery.addGeoQueryEventListener(geoQueryEventListener);
		return geoQuery;
	}

	/**
	 * Merges the given map into the order node; keys that are not in ordermap stay unchanged.
	 */
	public void updatafreshOrder(String order_id, Map<String, Object> ordermap) {
		syncReference = WilddogSync.getInstance().getReference(WilddogController.WilddogOrders
				+ Wilddog_suf + "/" + order_id);
		syncReference.updateChildren(ordermap);
	}

	/**
	 * Writes only the order's waiting time and waiting charge, both as strings.
	 */
	public void updataOrderwaiting(String order_id, String waitingtime, String waiting_charge) {
		Map<String, Object> children = new HashMap<String, Object>();
		children.put("waiting_time", waitingtime);
		children.put("waiting_charge", waiting_charge);
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogOrders + Wilddog_suf + "/" + order_id);
		syncReference.updateChildren(children);
	}

	/**
	 * Same partial update, for distance and driver charge.
	 */
	public void updataOrderdistance(String order_id, String distance, String driver_charge) {
		Map<String, Object> children = new HashMap<String, Object>();
		children.put("distance", distance);
		children.put("driver_charge", driver_charge);
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogOrders + Wilddog_suf + "/" + order_id);
		syncReference.updateChildren(children);
	}

	/**
	 * Watches the whole order node; order paths are built here the same way as in the update
	 * methods, so writes made there reach this listener.
	 */
	public SyncReference setorderidlistener(String order_id, ValueEventListener orderlistener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogOrders + Wilddog_suf + "/" + order_id);
		syncReference.addValueEventListener(orderlistener);
		return syncReference;
	}

	/**
	 * Watches one child of the order; for example, child status on order 88 listens on that
	 * order's status field only.
	 */
	public SyncReference setorderidvaluelistener(String order_id, String child, ValueEventListener orderlistener) {
		syncReference = WilddogSync.getInstance()
				.getReference(WilddogController.WilddogOrders + Wilddog_suf + "/" + order_id + "/" + child);
		syncReference.addValueEventListener(orderlistener);
		return syncReference;
	}

	/**
	 * One-shot read of an order child, resolved from the current syncReference like the other
	 * child-path reads.
	 */
	public void queryordervalue(String order_id, String child, ValueEventListener fresholistener) {
		syncReference.child(WilddogController.WilddogOrders + Wilddog_suf).child(order_id)
				.child(child).addListenerForSingleValueEvent(fresholistener);
	}
}
