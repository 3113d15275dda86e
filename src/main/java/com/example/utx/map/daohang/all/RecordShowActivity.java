package com.example.utx.map.daohang.all;

/**
 * The hardware track screen as the hardware list (Frendadpater) names it; the same screen as
 * Mapshowactivity, which the event list (Kuadpater) opens.
 */
public class RecordShowActivity extends Mapshowactivity {
}
