/*
 * Shows a container fragment and passes it the "et_id" that this activity received in its
 * launching intent. On create the activity sets up the window and layout, binds the two text tabs
 * and registers itself as their click listener. It then puts a new Mapallfragment into the
 * container, and a later click on map_all replaces the current fragment with another new one.
 */
package com.example.utx.map.daohang.all;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.utx.Baseavtivityfgagment;
import com.example.utx.R;
import com.example.utx.map.daohang.all.fragment.Mapallfragment;

public class MapFragment extends Baseavtivityfgagment implements View.OnClickListener {
    private FragmentManager manager;
    private TextView map_all,map_show;
    private String et_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView and before the base onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_fragment);
        et_id = getIntent().getStringExtra("et_id");
        inuitt();
        linner();
        // Must follow the read of et_id, because ChengeFragment copies the current field value
        // into the fragment's arguments.
        ChengeFragment(new Mapallfragment());
        manager = getSupportFragmentManager();

    }
    private void inuitt() {
        map_all = findViewById(R.id.map_all);
        map_show = findViewById(R.id.map_show);
    }
    private void linner() {
        map_all.setOnClickListener(this);
        map_show.setOnClickListener(this);
    }

    /**
     * Each call attaches a fresh bundle holding et_id and swaps the fragment in the map_fragment
     * container, so whatever fragment was there before is removed.
     */
    private void ChengeFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("et_id",et_id);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.map_fragment, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_all:
                ChengeFragment(new Mapallfragment());
                break;
        }
    }

}
