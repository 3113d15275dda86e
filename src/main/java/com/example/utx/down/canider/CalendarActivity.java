/*
 * Shows a month grid that the user can page through, and returns a tapped date, sometimes with a
 * chosen time, to the activity that started it through setResult with RESULT_CODE. The arrow
 * images and horizontal flings both move the static jumpMonth offset, build a new CalendarAdapter
 * for that month, and swap a fresh GridView into the ViewFlipper. A tap on a day is first checked
 * against the adapter's start and end positions and then against the incoming "tag" extra. Tags
 * other than 4 and 5 accept only today or later days and open a time dialog whose pickers write
 * into hours and minutes. Tags 4 and 5 accept only today or earlier days and return the date at
 * once. The shared jumpMonth and jumpYear are static, so onDestroy sets them back to zero.
 */
package com.example.utx.down.canider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.Formatter;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.utx.R;
import com.example.utx.down.Newprojects;
import com.example.utx.other.Other;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own click listener for the two month arrows, which setListener registers and
 * onClick dispatches by view id.
 */
public class CalendarActivity extends Activity implements OnClickListener {
    
	/**
	 * Both fields are reassigned each time a time dialog is inflated. The value listener tells the
	 * pickers apart by view id, not through these fields.
	 */
	private NumberPicker hourspicker,minutespicker;
	/**
	 * Holds the last time picked in the dialog. It is set to 10 and 0 whenever a dialog opens,
	 * updated by Chosedata.onValueChange, and read by the confirm handlers that build the result
	 * intent.
	 */
	private int hours,minutes;
	
	/**
	 * Read from the starting intent in onCreate. It decides which days a tap accepts, whether a
	 * time is asked for, and which class is put on the result intent. Every tap calls tag.equals,
	 * so the caller must supply the extra.
	 */
	String tag;
	
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private ViewFlipper flipper = null;
    private  GridView gridView = null;
    /**
     * Being static, this offset is shared by every instance and outlives the activity. It grows by
     * one on each next step and goes below zero for earlier months, and it is zeroed in onDestroy
     * so the next instance starts on the current month.
     */
    private  static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private  static int jumpYear = 0;       //默认为0(即当前年)
    /**
     * year_c, month_c and day_c hold today's date from the constructor, with month counted from 1.
     * Every adapter receives them unchanged as the base that jumpMonth and jumpYear are applied
     * to.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    
    private TextView currentMonth ;
    private ImageView prevMonth ;
    private ImageView nextMonth ;
    private String currentDate = "";
    
    /**
     * Nothing in the class changes this, so each navigation step inserts the new grid at index 1.
     */
    private int gvFlag = 0;         //每次添加gridview到viewflipper中时给的标记
    
    /**
     * A snapshot of the clock taken in onCreate. android_month comes from Calendar.MONTH and
     * counts from 0, and android_s holds the minute. The date and time checks compare against this
     * snapshot, not against the clock at the moment of the tap.
     */
    private int android_year,android_month,android_day,android_h,android_s;

    /**
     * Runs before onCreate, so year_c, month_c and day_c are ready when the first adapter is
     * built.
     */
    public CalendarActivity() {
        Date date = new Date();
        // "yyyy-M-d" has no zero padding and uses "-" only as the separator, so splitting on "-"
        // always yields the year, the month counted from 1, and the day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");        //设置显示格式
        currentDate = sdf.format(date);                                 //得到当前的年月日
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }
    /**
     * Passed as the resultCode of setResult on every accepted tap, so the caller must check for
     * 101 instead of RESULT_OK.
     */
    protected static final int RESULT_CODE = 101;
    
	/**
	 * The order matters. The arrow views and the listener are set up first, then the gesture
	 * detector, then the first grid and adapter, and finally the header text, which reads the
	 * adapter.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
       // If the extra is absent this is null, and the first day tap then fails at tag.equals.
       tag = getIntent().getStringExtra("tag");
        
        setContentView(R.layout.calendar);
        Calendar c=Calendar.getInstance();
        android_year=c.get(Calendar.YEAR);//年
        android_month=c.get(Calendar.MONTH);//月
        android_day=c.get(Calendar.DAY_OF_MONTH);//日
        // Hour and minute are used only when the picked day is today, and they set the earliest
        // time the dialog accepts.
        android_h=c.get(Calendar.HOUR_OF_DAY);
        android_s=c.get(Calendar.MINUTE);
        
        currentMonth = (TextView)findViewById(R.id.currentMonth);
        prevMonth = (ImageView)findViewById(R.id.prevMonth);
        nextMonth = (ImageView)findViewById(R.id.nextMonth);
        
        setListener();
       
        // Created before any grid exists, so the touch listener of every grid finds it set.
        gestureDetector = new GestureDetector(this, new MyGestureListener());        
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clears whatever the layout put inside the flipper so that the first grid becomes child
        // 0. enterNextMonth and enterPrevMonth rely on this when they insert at index 1 and then
        // remove index 0.
        flipper.removeAllViews(); 
        // jumpMonth and jumpYear are normally 0 here because onDestroy of the previous instance
        // reset them, so the first grid shows the current month.
        calV = new CalendarAdapter(this,this.getResources(),jumpMonth,jumpYear,year_c,month_c,day_c,tag);
        addGridView();
        gridView.setAdapter(calV);
        flipper.addView(gridView,0);
        
        addTextToTopTextView(currentMonth);
        
    }
	/**
	 * Sets both static offsets back to 0 so that a later instance does not open on the month the
	 * user last browsed to.
	 */
	private void resettingdata(){
    	jumpMonth=0;
    	jumpYear=0;
    }
	
    @Override
    protected void onDestroy() {        
    	// Without this reset the static offsets would carry over into the next CalendarActivity.
    	resettingdata();
        super.onDestroy();
    }
    
    /**
     * Appends the next month as a new grid, slides it in from the right, and drops the old grid,
     * so the flipper holds one child again. For example, with jumpMonth at 0 the new adapter is
     * built for offset 1 and the header then shows the following month.
     */
    private void enterNextMonth(int gvFlag) {
        
        // Must run before setAdapter because it replaces the gridView field. Reversing the two
        // would attach the new adapter to the grid that is about to be removed.
        addGridView();      // 添加一个gridView
        jumpMonth++;        // 下一个月
        
        // A new adapter is built instead of updating the old one. Because calV is replaced, the
        // tap handler and the header both read the month now on screen.
        calV = new CalendarAdapter(this,this.getResources(),jumpMonth,jumpYear,year_c,month_c,day_c,tag);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        
        // With gvFlag at 0 the new grid becomes child 1, after the grid on display at index 0.
        flipper.addView(gridView,gvFlag+1);
        
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        flipper.showNext();
        // Removing the old child only after showNext lets its slide-out animation run. The new
        // grid is then the flipper's only child, at index 0, ready for the next step.
        flipper.removeViewAt(0);
    }
    
    /**
     * Mirrors enterNextMonth: it lowers jumpMonth, builds the earlier month's grid, and slides it
     * in from the left.
     */
    private void enterPrevMonth(int gvFlag) {
        addGridView();      //添加一个gridView
        jumpMonth--;        //上一个月
        
        calV = new CalendarAdapter(this,this.getResources(),jumpMonth,jumpYear,year_c,month_c,day_c,tag);
        gridView.setAdapter(calV);
        addTextToTopTextView(currentMonth);
        
        flipper.addView(gridView,gvFlag+1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        // With two children and child 0 on display, showPrevious wraps around to the last child,
        // index 1, which is the grid just added.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }
    
    /**
     * Writes "<year>年<month>月" followed by a tab, both values taken from calV, so it must run
     * after calV is set to the month being shown.
     */
    public void addTextToTopTextView(TextView view){

        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
                
    }
    /**
     * Builds a new GridView wired to the shared gesture detector and the day-tap handler, and
     * stores it in the gridView field. Callers set the adapter and add the grid to the flipper
     * themselves.
     */
    private void addGridView() {
 
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        
        WindowManager windowManager = getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        int width = display.getWidth();  
        int height = display.getHeight();
        
        gridView = new GridView(this);
        // Seven columns make each adapter row one week, so a row offset of 7 positions equals one
        // week.
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);
        if(width == 720 && height == 1280){
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);        
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除gridView点击时的背景色
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        // Each touch goes to the gesture detector so that horizontal flings change the month. When
        // the detector does not consume an event, the grid still handles it, which keeps item taps
        // working.
        gridView.setOnTouchListener(new OnTouchListener() {
  
            public boolean onTouch(View v, MotionEvent event) {
                
                return CalendarActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        // Applies the date rules and, for an accepted day, either opens the time dialog or returns
        // the date right away. A rejected tap does nothing, except on today's date, where a time
        // that is too early shows a toast.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened
                                    View itemView,//The view within the AdapterView that was clicked
                                    int position,//The position of the view in the adapter
                                    long id//The row id of the item that was clicked
            ) {
               
            	// Adapter positions that bound the days of the shown month. Taps are only acted on
            	// when startPosition-7 <= position <= endPosition-7.
            	int startPosition=calV.getStartPositon();
            	// Worked example: with startPosition 10 and endPosition 45, only positions 3
            	// through 38 pass the check, which is written as startPosition <= position+7 &&
            	// position <= endPosition-7.
            	int endPosition=calV.getEndPosition();
            	// Only the part before the first period of the item's text is kept, and it is used
            	// as the day number both in comparisons and in the result.
            	final String scheduleDay=calV. getDateByClickItem(position).split("\\.")[0];
            	final String scheduleYear = calV.getShowYear();
                final String scheduleMonth = calV. getShowMonth();
                
                // 非4、5时只能选择当前时间之后的日期，并弹出时间选择框
                if(!tag.equals("4")&&!tag.equals("5")){ 
                // Earlier years fail here and the tap is ignored for these tags.
                if(Integer.parseInt(scheduleYear)>=android_year){
                if(Integer.parseInt(scheduleYear)==android_year){
                   // Because android_month counts from 0, adding 1 lines it up with the shown
                   // month. For example, if android_month is 4, shown months from 6 on accept any
                   // day in range with no time limit.
                   if(Integer.parseInt(scheduleMonth)>android_month+1){
                	 if(startPosition <= position+7 && position <= endPosition-7){
                         //点击项为当前月中日期
                              LayoutInflater inflater=LayoutInflater.from(CalendarActivity.this);
                              // The dialog uses this inflated view for its yes and no labels and
                              // the two pickers. Every accepted tap inflates a new copy.
                              final View view=inflater.inflate(R.layout.times_chose, null);
                              final TextView yes=(TextView)view. findViewById(R.id.choosetime_yes);
                              TextView no=(TextView)view. findViewById(R.id.choosetime_no);
                              hourspicker=(NumberPicker)view.findViewById(R.id.data_hours);
                              minutespicker=(NumberPicker)view.findViewById(R.id.data_mis); 
                              // Hours run from 0 to 23 and open at 10.
                              hourspicker.setMaxValue(23);
                              hourspicker.setMinValue(0);
                              hourspicker.setValue(10);
                              // Chosedata both pads the display (7 -> "07") and copies changes
                              // into hours and minutes.
                              hourspicker.setFormatter(new Chosedata());
                              hourspicker.setOnValueChangedListener(new Chosedata());
                              System.out.println("android _h//////"+android_h);
                              // Kept equal to the picker's starting value because onValueChange
                              // fires only when the user changes the value. Without this, an
                              // untouched picker would leave the previous dialog's hour in place.
                              hours=10;
                              
                              // Minutes run from 0 to 59 and open at 0, and minutes is reset to
                              // match for the same reason as hours.
                              minutespicker.setMaxValue(59);
                              minutespicker.setMinValue(0);
                              minutespicker.setValue(0);
                              minutes=0;
                              minutespicker.setFormatter(new Chosedata());
                              minutespicker.setOnValueChangedListener(new Chosedata());
                              
                              Builder builder=new AlertDialog.Builder(CalendarActivity.this);
                              // Not cancelable, so back or an outside touch leaves it open. Only
                              // the yes and no views close it.
                              builder.setCancelable(false);
                              builder.setView(view).setNegativeButton("", null);
                              
                              // Builds the same result as the yes label, with no extra check, and
                              // then finishes the activity.
                              builder.setPositiveButton("", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) { 
									// Tags 3 and 4 put Other.class on the result intent. The
									// intent is not started but handed back through setResult, so
									// the class only serves as a field the caller can read.
									if(tag.equals("3")||tag.equals("4")){
			                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
			                        	
			                        	intent.putExtra("scheduleYear", scheduleYear);
							            intent.putExtra("scheduleMonth", scheduleMonth);
							            intent.putExtra("scheduleDay", scheduleDay);
							            // The time goes back as decimal strings without padding
							            // under the keys "hours" and "mis". For example, 9:05 is
							            // sent as "9" and "5".
							            intent.putExtra("hours",Integer.toString(hours));
							            intent.putExtra("mis",Integer.toString(minutes));
							            intent.putExtra("tag", tag);
							            CalendarActivity.this.setResult(RESULT_CODE, intent);
							            CalendarActivity.this.finish();	
							}
			                        	Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
                           intent.putExtra("scheduleYear", scheduleYear);
                           intent.putExtra("scheduleMonth", scheduleMonth);
                           intent.putExtra("scheduleDay", scheduleDay);
                           intent.putExtra("hours",Integer.toString(hours));
                           intent.putExtra("mis",Integer.toString(minutes));
                           intent.putExtra("tag", tag);
                           CalendarActivity.this.setResult(RESULT_CODE, intent);
                           CalendarActivity.this.finish();
                      }
                  });
                              
                              // The dialog is shown first and the click listeners are then
                              // attached to the yes and no views inside it. These are plain views,
                              // so attaching after show works.
                              final AlertDialog timeDialog=builder.create();
                               timeDialog.show();
                                // Dismisses the dialog, stores the date and the picked time as the
                                // result, and finishes. Here the day is in a later month, so no
                                // time check is needed.
                                yes.setOnClickListener(new OnClickListener() {
    								
    								@Override
    								public void onClick(View v) {
    									timeDialog.dismiss();
    									
    									if(tag.equals("3")||tag.equals("4")){
				                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                            				intent.putExtra("scheduleMonth", scheduleMonth);
                            				intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("hours",Integer.toString(hours));
				                            intent.putExtra("mis",Integer.toString(minutes));
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();	
    									}
    										Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
                            intent.putExtra("scheduleYear", scheduleYear);
                            intent.putExtra("scheduleMonth", scheduleMonth);
                            intent.putExtra("scheduleDay", scheduleDay);
                            intent.putExtra("hours",Integer.toString(hours));
                            intent.putExtra("mis",Integer.toString(minutes));
                            intent.putExtra("tag", tag);
                            CalendarActivity.this.setResult(RESULT_CODE, intent);
                            CalendarActivity.this.finish();
    							}
                               });
                              
                              // Closes only the dialog and leaves the calendar open for another
                              // tap, with no result set.
                              no.setOnClickListener(new OnClickListener() {
    								
    								@Override
    								public void onClick(View v) {
    									timeDialog.dismiss();
                               }
								});
                         
                         // Shows the picked date as year-month-day, built from the same strings
                         // that go into the result.
                         Toast.makeText(CalendarActivity.this,
                                 new StringBuilder().append(scheduleYear)
                                 .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
                }
                  }
                  else if(Integer.parseInt(scheduleMonth)==android_month+1){
                	// The shown day is today, so the yes handler below also checks the time
                	// against the snapshot taken in onCreate.
                	if(Integer.parseInt(scheduleDay)==android_day){
                		if(startPosition <= position+7 && position <= endPosition-7){
                            //点击项为当前月中日期
                                 LayoutInflater inflater=LayoutInflater.from(CalendarActivity.this);
                                 final View view=inflater.inflate(R.layout.times_chose, null);
                                 // The layout's yes and no labels act as the dialog's buttons. The
                                 // builder's buttons are given empty text.
                                 final TextView yes=(TextView)view. findViewById(R.id.choosetime_yes);
                                 TextView no=(TextView)view. findViewById(R.id.choosetime_no);
                                 hourspicker=(NumberPicker)view.findViewById(R.id.data_hours);
                                 minutespicker=(NumberPicker)view.findViewById(R.id.data_mis); 
                                 hourspicker.setMaxValue(23);
                                 hourspicker.setMinValue(0);
                                 hourspicker.setValue(10);
                                 hourspicker.setFormatter(new Chosedata());
                                 hourspicker.setOnValueChangedListener(new Chosedata());
                                 
                                 // Reset to match the picker's starting value of 10, so confirming
                                 // without touching the picker sends 10.
                                 hours=10;
                                 System.out.println("android_h////////////////////////"+android_h);
                                 
                                 minutespicker.setMaxValue(59);
                                 minutespicker.setMinValue(0);
                                 minutespicker.setValue(0);
                                 minutes=0;
                                 minutespicker.setFormatter(new Chosedata());
                                 minutespicker.setOnValueChangedListener(new Chosedata());
                                 
                                 Builder builder=new AlertDialog.Builder(CalendarActivity.this);
                                 builder.setCancelable(false);
                                 builder.setView(view).setNegativeButton("", null);
                                 
                                 builder.setPositiveButton("", new DialogInterface.OnClickListener() {
   								
   								@Override
   								public void onClick(DialogInterface dialog, int which) { 
   									if(tag.equals("3")||tag.equals("4")){
			                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
			                        	
					                        	intent.putExtra("scheduleYear", scheduleYear);
                							intent.putExtra("scheduleMonth", scheduleMonth);
                							intent.putExtra("scheduleDay", scheduleDay);
					                            intent.putExtra("hours",Integer.toString(hours));
					                            intent.putExtra("mis",Integer.toString(minutes));
					                            intent.putExtra("tag", tag);
					                            CalendarActivity.this.setResult(RESULT_CODE, intent);
					                            CalendarActivity.this.finish();
                        		}
				                        	Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
			                        	
			                        	intent.putExtra("scheduleYear", scheduleYear);
            							intent.putExtra("scheduleMonth", scheduleMonth);
            							intent.putExtra("scheduleDay", scheduleDay);
			                            intent.putExtra("hours",Integer.toString(hours));
			                            intent.putExtra("mis",Integer.toString(minutes));
			                            intent.putExtra("tag", tag);
			                            CalendarActivity.this.setResult(RESULT_CODE, intent);
			                            CalendarActivity.this.finish();
   								}
                         });
                                 
                                 final AlertDialog timeDialog=builder.create();
                                  timeDialog.show();
                                   yes.setOnClickListener(new OnClickListener() {
       								
       								@Override
       								public void onClick(View v) {
       									// 当天只能选择当前时间之后的时间
       									if(hours>android_h){
       										// Worked example: if the snapshot is 14:30, any time
       										// from 15:00 on is accepted here. A rejected time
       										// leaves the dialog open so the user can change it.
       										timeDialog.dismiss();
    									if(tag.equals("3")||tag.equals("4")){
				                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                    							intent.putExtra("scheduleMonth", scheduleMonth);
                    							intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("hours",Integer.toString(hours));
				                            intent.putExtra("mis",Integer.toString(minutes));
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();
				                            
    									}
    										Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
			                        	
			                        	intent.putExtra("scheduleYear", scheduleYear);
            							intent.putExtra("scheduleMonth", scheduleMonth);
            							intent.putExtra("scheduleDay", scheduleDay);
					                            intent.putExtra("hours",Integer.toString(hours));
					                            intent.putExtra("mis",Integer.toString(minutes));
					                            intent.putExtra("tag", tag);
					                            CalendarActivity.this.setResult(RESULT_CODE, intent);
					                            CalendarActivity.this.finish();
    							}
       									else if(hours==android_h){
       										
       										// An equal minute is accepted, so with a snapshot of
       										// 14:30, a pick of 14:30 or 14:45 passes, while 14:29
       										// falls to the toast below.
       										if(minutes>=android_s){
       											timeDialog.dismiss();
       										
       										if(tag.equals("3")||tag.equals("4")){
					                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
					                        	
					                        	intent.putExtra("scheduleYear", scheduleYear);
                        							intent.putExtra("scheduleMonth", scheduleMonth);
                        							intent.putExtra("scheduleDay", scheduleDay);
					                            intent.putExtra("hours",Integer.toString(hours));
					                            intent.putExtra("mis",Integer.toString(minutes));
					                            intent.putExtra("tag", tag);
					                            CalendarActivity.this.setResult(RESULT_CODE, intent);
					                            CalendarActivity.this.finish();
					                            
			                        		}
					                        	Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                							intent.putExtra("scheduleMonth", scheduleMonth);
                							intent.putExtra("scheduleDay", scheduleDay);
						                            intent.putExtra("hours",Integer.toString(hours));
						                            intent.putExtra("mis",Integer.toString(minutes));
						                            intent.putExtra("tag", tag);
						                            CalendarActivity.this.setResult(RESULT_CODE, intent);
						                            CalendarActivity.this.finish();
       									}else{
       								     // The dialog stays open and no result is set.
       								     Toast.makeText(CalendarActivity.this, "请选择的时间大于当前时间！", Toast.LENGTH_SHORT).show();
       							}
       								
				}
       									else{
       										// Reached when the picked hour is before the snapshot
       										// hour.
       										Toast.makeText(CalendarActivity.this, "请选择的时间大于当前时间！", Toast.LENGTH_SHORT).show();
       									}
       								}
                                  });
                                 
                                 no.setOnClickListener(new OnClickListener() {
       								
       								@Override
       								public void onClick(View v) {
       									timeDialog.dismiss();
                                  }
   								});
                            
                            Toast.makeText(CalendarActivity.this,
                                    new StringBuilder().append(scheduleYear)
                                    .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
                   }
                		}
                	else if(Integer.parseInt(scheduleDay)>android_day){
                	// A later day in the current month, so the time dialog opens with no time
                	// limit.
                	if(startPosition <= position+7 && position <= endPosition-7){
                        //点击项为当前月中日期
                             LayoutInflater inflater=LayoutInflater.from(CalendarActivity.this);
                             final View view=inflater.inflate(R.layout.times_chose, null);
                             final TextView yes=(TextView)view. findViewById(R.id.choosetime_yes);
                             TextView no=(TextView)view. findViewById(R.id.choosetime_no);
                             hourspicker=(NumberPicker)view.findViewById(R.id.data_hours);
                             minutespicker=(NumberPicker)view.findViewById(R.id.data_mis); 
                             hourspicker.setMaxValue(23);
                             hourspicker.setMinValue(0);
                             hourspicker.setValue(10);
                             hourspicker.setFormatter(new Chosedata());
                             hourspicker.setOnValueChangedListener(new Chosedata());
                             
                             // Reset to 10 so that the sent hour matches the value the picker
                             // shows at the start.
                             hours=10;
                             
                             minutespicker.setMaxValue(59);
                             minutespicker.setMinValue(0);
                             minutespicker.setValue(0);
                             minutes=0;
                             minutespicker.setFormatter(new Chosedata());
                             minutespicker.setOnValueChangedListener(new Chosedata());
                             
                             Builder builder=new AlertDialog.Builder(CalendarActivity.this);
                             builder.setCancelable(false);
                             builder.setView(view).setNegativeButton("", null);
                             
                             builder.setPositiveButton("", new DialogInterface.OnClickListener() {
  								
  								@Override
  								public void onClick(DialogInterface dialog, int which) { 
  									if(tag.equals("3")||tag.equals("4")){
			                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
			                        	
					                        	intent.putExtra("scheduleYear", scheduleYear);
                       				intent.putExtra("scheduleMonth", scheduleMonth);
                       				intent.putExtra("scheduleDay", scheduleDay);
					                            intent.putExtra("hours",Integer.toString(hours));
					                            intent.putExtra("mis",Integer.toString(minutes));
					                            intent.putExtra("tag", tag);
					                            CalendarActivity.this.setResult(RESULT_CODE, intent);
					                            CalendarActivity.this.finish();
                       		}
				                        	Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
                           intent.putExtra("scheduleYear", scheduleYear);
                           intent.putExtra("scheduleMonth", scheduleMonth);
                           intent.putExtra("scheduleDay", scheduleDay);
                           intent.putExtra("hours",Integer.toString(hours));
                           intent.putExtra("mis",Integer.toString(minutes));
                           intent.putExtra("tag", tag);
                           CalendarActivity.this.setResult(RESULT_CODE, intent);
                           CalendarActivity.this.finish();
  								}
                        });
                             
                             // The builder's positive button and the yes label carry the same
                             // result logic, and only the yes label dismisses the dialog first.
                             final AlertDialog timeDialog=builder.create();
                              timeDialog.show();
                               yes.setOnClickListener(new OnClickListener() {
   								
   								@Override
   								public void onClick(View v) {
   									timeDialog.dismiss();
   									
   									if(tag.equals("3")||tag.equals("4")){
				                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                           				intent.putExtra("scheduleMonth", scheduleMonth);
                           				intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("hours",Integer.toString(hours));
				                            intent.putExtra("mis",Integer.toString(minutes));
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();	
   									}
   										Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
                       intent.putExtra("scheduleYear", scheduleYear);
                       intent.putExtra("scheduleMonth", scheduleMonth);
                       intent.putExtra("scheduleDay", scheduleDay);
                       intent.putExtra("hours",Integer.toString(hours));
                       intent.putExtra("mis",Integer.toString(minutes));
                       intent.putExtra("tag", tag);
                       CalendarActivity.this.setResult(RESULT_CODE, intent);
                       CalendarActivity.this.finish();
   							}
                              });
                             
                             no.setOnClickListener(new OnClickListener() {
   								
   								@Override
   								public void onClick(View v) {
   									timeDialog.dismiss();
                              }
								});
                        
                        Toast.makeText(CalendarActivity.this,
                                new StringBuilder().append(scheduleYear)
                                .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
               }
                	}
                	  
            }
            }
                else if(startPosition <= position+7 && position <= endPosition-7){
                    //点击项为当前月中日期
                         LayoutInflater inflater=LayoutInflater.from(CalendarActivity.this);
                         // Reached when the shown year is after the current year, so every day
                         // inside the month's range opens the time dialog.
                         final View view=inflater.inflate(R.layout.times_chose, null);
                         final TextView yes=(TextView)view. findViewById(R.id.choosetime_yes);
                         TextView no=(TextView)view. findViewById(R.id.choosetime_no);
                         hourspicker=(NumberPicker)view.findViewById(R.id.data_hours);
                         minutespicker=(NumberPicker)view.findViewById(R.id.data_mis); 
                         hourspicker.setMaxValue(23);
                         hourspicker.setMinValue(0);
                         hourspicker.setValue(10);
                         hourspicker.setFormatter(new Chosedata());
                         hourspicker.setOnValueChangedListener(new Chosedata());
                         
                         // Same reset as the other branches, so that confirming without a change
                         // returns 10 and 0.
                         hours=10;
                         
                         minutespicker.setMaxValue(59);
                         minutespicker.setMinValue(0);
                         minutespicker.setValue(0);
                         minutes=0;
                         minutespicker.setFormatter(new Chosedata());
                         minutespicker.setOnValueChangedListener(new Chosedata());
                         
                         Builder builder=new AlertDialog.Builder(CalendarActivity.this);
                         builder.setCancelable(false);
                         builder.setView(view).setNegativeButton("", null);
                         
                         builder.setPositiveButton("", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) { 
								if(tag.equals("3")||tag.equals("4")){
		                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
		                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                			intent.putExtra("scheduleMonth", scheduleMonth);
                			intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("hours",Integer.toString(hours));
				                            intent.putExtra("mis",Integer.toString(minutes));
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();
                   		}
		                        	Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
		                        	
		                        	intent.putExtra("scheduleYear", scheduleYear);
        					intent.putExtra("scheduleMonth", scheduleMonth);
        					intent.putExtra("scheduleDay", scheduleDay);
		                            intent.putExtra("hours",Integer.toString(hours));
		                            intent.putExtra("mis",Integer.toString(minutes));
		                            intent.putExtra("tag", tag);
		                            CalendarActivity.this.setResult(RESULT_CODE, intent);
		                            CalendarActivity.this.finish();
							}
                     });
                         
                         final AlertDialog timeDialog=builder.create();
                          timeDialog.show();
                           // Dismisses the dialog, then returns the date and time.
                           yes.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									timeDialog.dismiss();
									
									if(tag.equals("3")||tag.equals("4")){
			                        	Intent intent=new Intent(CalendarActivity.this,Other.class);
			                        	
			                        	intent.putExtra("scheduleYear", scheduleYear);
                       				intent.putExtra("scheduleMonth", scheduleMonth);
                       				intent.putExtra("scheduleDay", scheduleDay);
			                            intent.putExtra("hours",Integer.toString(hours));
			                            intent.putExtra("mis",Integer.toString(minutes));
			                            intent.putExtra("tag", tag);
			                            CalendarActivity.this.setResult(RESULT_CODE, intent);
			                            CalendarActivity.this.finish();	
									}
			                        	Intent	intent=new Intent(CalendarActivity.this,Newprojects.class);
                   intent.putExtra("scheduleYear", scheduleYear);
                   intent.putExtra("scheduleMonth", scheduleMonth);
                   intent.putExtra("scheduleDay", scheduleDay);
                   intent.putExtra("hours",Integer.toString(hours));
                   intent.putExtra("mis",Integer.toString(minutes));
                   intent.putExtra("tag", tag);
                   CalendarActivity.this.setResult(RESULT_CODE, intent);
                   CalendarActivity.this.finish();
							}
                          });
                         
                         // Closes the dialog without setting a result.
                         no.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									timeDialog.dismiss();
                          }
							});
                    
                    // This toast appears only after the dialog has been opened.
                    Toast.makeText(CalendarActivity.this,
                            new StringBuilder().append(scheduleYear)
                            .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
           }
            }
            }
            	// 4、5时只能选择当天及之前的日期，不选择时间
            	else if(Integer.parseInt(scheduleYear)<=android_year){
            	// For a shown year equal to the current one, the result depends on the month.
            	// Earlier months accept any day in range, the current month accepts days up to and
            	// including today, and later months accept nothing.
            	if(Integer.parseInt(scheduleYear)==android_year){
            		// For example, with android_month at 4, shown months 1 through 4 land here.
            		if(Integer.parseInt(scheduleMonth)<android_month+1){
            	if(startPosition <= position+7 && position <= endPosition-7){
                    //点击项为当前月中日期
                         LayoutInflater inflater=LayoutInflater.from(CalendarActivity.this);
                         final View view=inflater.inflate(R.layout.times_chose, null);
                         hourspicker=(NumberPicker)view.findViewById(R.id.data_hours);
                         minutespicker=(NumberPicker)view.findViewById(R.id.data_mis); 
                       
            							// No time is asked for on this path, so the result has no
            							// "hours" or "mis" extras.
            							if(tag.equals("3")||tag.equals("4")){
            								Intent intent=new Intent(CalendarActivity.this,Other.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                       							intent.putExtra("scheduleMonth", scheduleMonth);
                       							intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();

            							}
            							
            							Intent intent=new Intent(CalendarActivity.this,Newprojects.class);
                       					intent.putExtra("scheduleYear", scheduleYear);
                       					intent.putExtra("scheduleMonth", scheduleMonth);
                       					intent.putExtra("scheduleDay", scheduleDay);
                       					intent.putExtra("tag", tag);
                       					// resultCode 101 with only the date and the tag.
                       					CalendarActivity.this.setResult(RESULT_CODE, intent);
                       					CalendarActivity.this.finish();
                             
                             // Confirms the returned date in year-month-day form.
                             Toast.makeText(CalendarActivity.this,
                                     new StringBuilder().append(scheduleYear)
                                     .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
                    }
            		}
            		else if(Integer.parseInt(scheduleMonth)==android_month+1
            				&& Integer.parseInt(scheduleDay)<=android_day
            				&& startPosition <= position+7 && position <= endPosition-7){
            							// Both the month and the day must match or precede today,
            							// and a tap outside the in-month range does nothing.
            							if(tag.equals("3")||tag.equals("4")){
            								Intent intent=new Intent(CalendarActivity.this,Other.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                       							intent.putExtra("scheduleMonth", scheduleMonth);
                       							intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();

            							}
            							
            							Intent intent=new Intent(CalendarActivity.this,Newprojects.class);
                       					intent.putExtra("scheduleYear", scheduleYear);
                       					intent.putExtra("scheduleMonth", scheduleMonth);
                       					intent.putExtra("scheduleDay", scheduleDay);
                       					intent.putExtra("tag", tag);
                       					CalendarActivity.this.setResult(RESULT_CODE, intent);
                       					CalendarActivity.this.finish();
                             
                             Toast.makeText(CalendarActivity.this,
                                     new StringBuilder().append(scheduleYear)
                                     .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
            		}
            	}
            	else if(startPosition <= position+7 && position <= endPosition-7){
                         LayoutInflater.from(CalendarActivity.this).inflate(R.layout.times_chose, null);
            							// Reached for an earlier year, where every day in range is
            							// accepted.
            							if(tag.equals("3")||tag.equals("4")){
            								Intent intent=new Intent(CalendarActivity.this,Other.class);
				                        	
				                        	intent.putExtra("scheduleYear", scheduleYear);
                       							intent.putExtra("scheduleMonth", scheduleMonth);
                       							intent.putExtra("scheduleDay", scheduleDay);
				                            intent.putExtra("tag", tag);
				                            CalendarActivity.this.setResult(RESULT_CODE, intent);
				                            CalendarActivity.this.finish();

            							}
            							
            							Intent intent=new Intent(CalendarActivity.this,Newprojects.class);
                       					intent.putExtra("scheduleYear", scheduleYear);
                       					intent.putExtra("scheduleMonth", scheduleMonth);
                       					intent.putExtra("scheduleDay", scheduleDay);
                       					intent.putExtra("tag", tag);
                       					// Returns the date without a time, the same way as the
                       					// branches above.
                       					CalendarActivity.this.setResult(RESULT_CODE, intent);
                       					CalendarActivity.this.finish();
                             
                             Toast.makeText(CalendarActivity.this,
                                     new StringBuilder().append(scheduleYear)
                                     .append("-").append(scheduleMonth).append("-").append(scheduleDay), 2000).show();
            	}
            	}
            }
            	
            	// Serves as both display formatter and change listener for the two pickers. A new
            	// instance is made for each use, and it keeps no state of its own, only writing
            	// into the outer hours and minutes.
            	class Chosedata implements Formatter,OnValueChangeListener{
            		public String format(int value) {
    					//动态设置数字选择器中的文字
    					String tmpStr = String.valueOf(value);
    					// Pads single digits to two characters so that both pickers show two-digit
    					// values, while values from 10 up are shown as they are.
    					if (value < 10) {
    						tmpStr = "0" + tmpStr;
    					}
    					return tmpStr;
    				}
    				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    					// Chooses which field to update by the picker's layout id, so one listener
    					// class can serve both pickers. A picker with any other id is ignored.
    					switch(picker.getId()){
    					case R.id.data_hours:
    						System.out.println(oldVal);
    						hours=newVal;
    						break;
    					case R.id.data_mis:
    						minutes=newVal;
    						break;
    					}
    				}
            	}
            });
        // Fills the flipper in both directions.
        gridView.setLayoutParams(params);

    }
    
    /**
     * Must run after the arrow views are looked up in onCreate, or the calls would have nothing to
     * attach to.
     */
    private void setListener() {
        prevMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
    }
    
    
    public void onClick(View v) {
       
        // Both arrows pass the gvFlag field, which stays 0, so the new grid always goes in at
        // index 1.
        switch(v.getId()) {
        case R.id.prevMonth: {
            enterPrevMonth(gvFlag);
            break;
        }
        case R.id.nextMonth: {
            enterNextMonth(gvFlag);
            break;
        }
        }
        
    }
    
              //手势滑动监听
    private  class MyGestureListener extends SimpleOnGestureListener {
        
        /**
         * Treats a horizontal move of more than 120 pixels between the start and end of the fling
         * as a page turn and ignores speed and the vertical distance. For example, a start x of
         * 400 and an end x of 250 gives a distance of 150, which moves to the next month.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            
            // This local variable hides the field of the same name and is always 0, which matches
            // the field.
            int gvFlag = 0;         //每次添加gridview到viewflipper中时给的标记
            if (e1.getX() - e2.getX() > 120) {
                //像左滑动
                enterNextMonth(gvFlag);
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                enterPrevMonth(gvFlag);
                return true;
            }
            // Shorter flings are not consumed, so the grid can still treat the touch as a tap.
            return false;
        }
        
        
    }
}
