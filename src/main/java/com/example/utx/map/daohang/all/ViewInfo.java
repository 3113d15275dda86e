package com.example.utx.map.daohang.all;

/**
 * One point on the map: latitude, longitude and, for a hardware track, the time it was recorded.
 * A hardware track reply is a JSON array of these: [{"lat":"39.9","lng":"116.4","time":"..."}].
 */
public class ViewInfo {
    /**
     * Gson reads quoted numbers such as "39.9" into these doubles. A missing lat or lng stays 0.
     */
    private double lat;
    private double lng;
    private String time;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getTime() {
        return time;
    }
}
