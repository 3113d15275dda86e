package com.example.utx.timeservices;

public class Datemischange {

    /** Seconds as "HH:mm:ss"; the hours go on past 99. */
    public static String secToTime(int seconds) {
        // 3725 gives "01:02:05"; 360000 gives "100:00:00".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
