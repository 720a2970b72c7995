// Replacement for WildGeo: each key under the reference holds {g: geohash, l: [lat, lng]}.
package com.wilddog.wildgeo;

import com.wilddog.client.SyncReference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WildGeo {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private final SyncReference ref;

    public WildGeo(SyncReference ref) {
        this.ref = ref;
    }

    public void setLocation(String key, GeoLocation location) {
        Map<String, Object> node = new HashMap<>();
        node.put("g", geohash(location));
        node.put("l", Arrays.asList(location.latitude, location.longitude));
        ref.child(key).setValue(node);
    }

    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(ref, center, radius);
    }

    private static String geohash(GeoLocation location) {
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        StringBuilder hash = new StringBuilder();
        int ch = 0;
        for (int n = 0; n < 50; n++) {
            double[] range = n % 2 == 0 ? lng : lat;
            double value = n % 2 == 0 ? location.longitude : location.latitude;
            double mid = (range[0] + range[1]) / 2;
            ch = ch << 1 | (value >= mid ? 1 : 0);
            range[value >= mid ? 0 : 1] = mid;
            if (n % 5 == 4) {
                hash.append(BASE32.charAt(ch));
                ch = 0;
            }
        }
        return hash.toString();
    }
}
