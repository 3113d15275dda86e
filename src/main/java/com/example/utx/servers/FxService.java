/*
 * Runs a floating ball over other apps as a toast-type window. onCreate reads user_id from the
 * "test" preferences and builds the window. Dragging the ball moves the window. Tapping the ball
 * opens MainActivity with flag "11" and the user id. The dismiss icon only hides the layout, and
 * onDestroy removes it from the window manager.
 */
package com.example.utx.servers;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.utx.MainActivity;
import com.example.utx.R;

public class FxService extends Service {
	Context context;
	WindowManager mWindowManager;
	WindowManager.LayoutParams wmParams;
	String user_id;
	private static final String TAG = "FxService";
	RelativeLayout mFloatLayout;
	ImageView mFloatView;
	ImageView imageView;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "oncreat");
		// If no user id has been stored, the default is an empty string, and that empty value is
		// later passed to MainActivity.
		user_id=getSharedPreferences("test", Context.MODE_PRIVATE).getString("user_id", "");
		createFloatView();
	}

	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		// FLAG_NOT_FOCUSABLE lets key input go to the windows behind. LEFT|TOP gravity makes x and
		// y offsets from the screen's top-left corner, which the touch handler relies on.
		wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		/***
		 * mfloatlayout添加imageview,作为点击事件要求
		 */
        mFloatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_layout, null);
        System.out.println(mFloatLayout+"///////////////////////////////////悬浮"+wmParams);
		mWindowManager.addView(mFloatLayout, wmParams);
		imageView= (ImageView) mFloatLayout.findViewById(R.id.service_dimss);
		mFloatView =(ImageView) mFloatLayout.findViewById(R.id.float_id);
		// Measuring with UNSPECIFIED gives the ball a measured size before any layout pass. The
		// touch handler needs that size to centre the ball under the finger.
		mFloatLayout.measure(View .MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View .MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth()/2);
		Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight()/2);
		/**
		 * 点击隐藏小球
		 */
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GONE hides the layout, but the window stays attached until onDestroy removes it.
				mFloatLayout.setVisibility(View.GONE);
			}
		});
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Places the ball's centre under the finger. For example, a raw x of 300 with a
				// measured width of 80 gives x = 260. The y value subtracts a further 25 px.
				wmParams.x = (int) event.getRawX()
						- mFloatView.getMeasuredWidth() / 2;
				Log.i(TAG, "RawX" + event.getRawX());
				Log.i(TAG, "X" + event.getX());
			wmParams.y = (int) event.getRawY()
						- mFloatView.getMeasuredHeight() / 2-25;
				Log.i(TAG, "RawY" + event.getRawY());
				Log.i(TAG, "Y" + event.getY());
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                       // Returning false lets the view's own touch handling run afterwards, so a
                       // tap still reaches the click listener below.
                       return false;
			}
		});
        /**
         * 点击空间事件
         */
		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(FxService.this, MainActivity.class);
				intent.putExtra("flag", "11");
				intent.putExtra("user_id", user_id);
				// NEW_TASK is required when a service, rather than an activity, starts an
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}
	@SuppressWarnings("deprecation")
	public void onDestroy() {
		super.onDestroy();
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		}
	}
}
