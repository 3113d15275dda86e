/*
 * Activity that loads the other_main layout, calls the empty intui method, and afterwards reads
 * the "id" and "name" string extras from the intent that launched it.
 */
package com.example.utx.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.utx.R;

public class Othertongshi extends Activity {
	private TextView name;
	private TextView peoples;
	private TextView address;
	private TextView time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.other_main);
		intui();
		Intent intent = getIntent();
		intent.getStringExtra("id");
		intent.getStringExtra("name");
	}
	private void intui() {
	}

}
