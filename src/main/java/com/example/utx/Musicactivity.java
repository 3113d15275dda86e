/*
 * Registers itself with ActivityCollectors when created and unregisters before super.onDestroy
 * runs; it sets no layout of its own.
 */
package com.example.utx;

import android.app.Activity;
import android.os.Bundle;

import com.example.utx.activityd.ActivityCollectors;

public class Musicactivity extends Activity{
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       ActivityCollectors.addActivity(this);

   }

    @Override
    protected void onDestroy() {
        ActivityCollectors.removeActivity(this);
        super.onDestroy();
    }
}
