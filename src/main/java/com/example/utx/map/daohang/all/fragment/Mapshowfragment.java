/*
 * Lets the user pick a start date and an end date on two DatePickers and returns both to the
 * calling activity as year-month-day strings under result code 101. The reference date is today
 * when the "finally_time" extra is empty; otherwise it is parsed from that extra. The change
 * listeners keep each picker between one month before the reference date and the reference date
 * itself. A listener resets its picker whenever a pick falls outside that window. Both listeners
 * write the shared earliestYear and earliestMonth fields, so those fields always hold the bound
 * last computed by either picker.
 */
package com.example.utx.map.daohang.all.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.utx.Publicunicode;
import com.example.utx.R;
import com.example.utx.map.daohang.all.Mapshowactivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Mapshowfragment extends Activity
{
	private DatePicker datePickerstart;

	private DatePicker datePickerend;
	/**
	 * Filled only when the finish button is clicked, as unpadded year-month-day text with a
	 * 1-based month.
	 */
	private String starttime;
	private String endtime;
	private View prent;
	private Button flish;
	/**
	 * years, month and day hold the reference date; month is 0-based like Calendar and DatePicker
	 * (0 is January).
	 */
	int years;
	int month; // 当前月份
	int day;
	/**
	 * One month before the reference date. Both listeners recompute these on every change, so they
	 * are stale until the first change.
	 */
	int earliestYear;
	int earliestMonth;// month-1获取的月份
	private int days;

	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.mapshow_fragment);
		Intent intent = getIntent();
		String finally_time = intent.getStringExtra("finally_time");
		System.out.println("//////////////////////////////finally_time"
				+ finally_time);
		super.onCreate(savedInstanceState);
		// An empty extra means the reference date is the device's current date.
		if (finally_time.equals(""))
		{

			// 初始化日历对象
			Calendar ca = Calendar.getInstance();
			this.years = ca.get(Calendar.YEAR);
			this.month = ca.get(Calendar.MONTH); // 获取月份，0表示1月份
			this.day = ca.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
			days = this.day - 1;
		} else
		{
			// Expects a four-digit year followed by a separator, then month-day, a space and
			// hour:minute. The month runs up to the first '-', the day up to the first space, and
			// the hour up to the first ':'. The hour is only printed.
			String yearss = finally_time.substring(0, 4);// 获取年份
			String other = finally_time.substring(5, finally_time.length());
			String mohths = other.substring(0, other.indexOf("-"));
			String dayss = other.substring(other.indexOf("-") + 1,
					other.indexOf(" "));
			String hourss = other.substring(other.indexOf(" ") + 1,
					other.indexOf(":"));
			System.out.println("year//+" + years + "///month//" + mohths
					+ "////day" + dayss + "/////hourss" + hourss);
			this.years = Integer.parseInt(yearss);
			// Converts the 1-based month in the text to the 0-based month the pickers use.
			this.month = Integer.parseInt(mohths) - 1;
			this.day = Integer.parseInt(dayss);
		}

		// On API 19 and above, the status and navigation bars are made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// inunt must run first, because linner calls init on the picker fields that inunt looks
		// up.
		inunt();
		linner();
	}

	private void linner()
	{
		// Starts the picker on the reference date. Out-of-range picks are snapped back to the
		// reference date, or to the earliest bound when too early.
		datePickerstart.init(years, month, day, new OnDateChangedListener()
		{
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth)
			{
				// The bounds are recomputed on every change. In January, earliestYear is the previous
				// year and earliestMonth is 11 (December). Otherwise earliestYear is the same year and earliestMonth is month minus
				// 1. For example, month 4 (May) gives earliestMonth = 3.
				if (month == 0)
				{

					earliestYear = years - 1;
					earliestMonth = 11;
				} else
				{
					earliestYear = years;

					earliestMonth = (month - 1);
				}

				// Both checks run in turn, so after a reset to the reference date the before-check
				// sees that reset date. The reference month is never below earliestMonth, so it
				// passes.
				if (isDateAfter(view))
				{
					// Passing this keeps the same listener attached after the date is reset.
					view.init(years, month, day, this);
				}
				if (isDateBefore(view))
				{
					// The reset keeps the reference day-of-month and only moves year and month
					// back to the lower bound.
					view.init(earliestYear, earliestMonth, day, this);
				}
			}

			private boolean isDateAfter(DatePicker tempView)
			{
				boolean dateFlag = false;
				// 选择的时间大于当前时间
				System.out.println("tempView.getYear()//////" + tempView.getYear() + "/////////" + earliestYear + "////////// " + tempView.getMonth() + "///////////" + earliestMonth + "///////" + month);
				// When month is 0, the comparisons below use the previous-year bounds in earliestYear
				// and earliestMonth instead of years and month.
				if (month >= 1)
				{

					// Example: reference month 4, day 10. A pick in month 4 is too late when day >
					// 10. A pick in month 3 with day 5 also counts as after (5 < 10) and is reset
					// to the reference date. Month 3, day 12 passes.
					if (tempView.getMonth() == month)
					{

						if (tempView.getYear() > years || tempView.getMonth() > month || (tempView.getDayOfMonth() > day))
						{
							dateFlag = true;
						}
					} else
					{
						if (tempView.getYear() > years || tempView.getMonth() > month || (tempView.getDayOfMonth() < day))
						{
							dateFlag = true;
						}
					}

				} else
				{
					// In January, a pick in January passes only when its day is at most the
					// reference day and its year is at least earliestYear.
					if (tempView.getMonth() == month)
					{

						if (tempView.getYear() >= earliestYear && tempView.getMonth() <= earliestMonth && (tempView.getDayOfMonth() <= day))
						{
							System.out.println("//////////////////////////////////////////////////2");

						} else
						{
							System.out.println("//////////////////////////////////////////////////1");
							dateFlag = true;
						}
					} else
					{
						// Month 0 is handled above, so this branch only sees month 1 (February).
						// It requires month >= 11 and therefore always flags the pick.
						if (tempView.getMonth() <= 1)
						{
							if (tempView.getYear() >= earliestYear && tempView.getMonth() >= earliestMonth && (tempView.getDayOfMonth() >= day))
							{
								System.out.println("//////////////////////////////////////////////////4");
							} else
							{
								System.out.println("//////////////////////////////////////////////////3");
								dateFlag = true;
							}
						} else
						{
							// Months 2 to 11 pass when the year is at least earliestYear and the
							// day is at least the reference day. This lets December of the
							// previous year through.
							if (tempView.getYear() >= earliestYear && tempView.getMonth() <= earliestMonth && (tempView.getDayOfMonth() >= day))
							{
								System.out.println("//////////////////////////////////////////////////41");
							} else
							{
								System.out.println("//////////////////////////////////////////////////31");
								dateFlag = true;
							}
						}
					}

				}
				return dateFlag;
			}

			private boolean isDateBefore(DatePicker tempView)
			{
				boolean dateFlag = false;
				System.out.println("tempView.getYear()//////" + tempView.getYear() + "/////////" + earliestYear + "////////// " + tempView.getMonth() + "///////////" + earliestMonth);
				// Outside January, any year before earliestYear or month before earliestMonth counts as too early.
				// The day is not compared here.
				if(month>=1)
				{
				if (tempView.getYear() < earliestYear || tempView.getMonth() < earliestMonth)
				{
					dateFlag = true;
				}
				}
				else
				{
					//当当月是1月的时候当上个月是12月前面一年是年底
					if(tempView.getMonth()+1==12)
					{
						if(tempView.getYear()==earliestYear&&(tempView.getMonth()+1)==12)
						{
							System.out.println("tempView.getYear()//////" + tempView.getYear() + "/////////" + earliestYear + "////////// " + tempView.getMonth() + "///////////" +
									 earliestMonth+"//////////////51");
						}
						else
						{
							System.out.println("//////////////////////////////////////////////////61");
							dateFlag = true;
						}
					}else
					{
						// For any other month, the pick is accepted only in the reference year.
						// earliestMonth is always 11 on this path, because month is 0 here.
						if (tempView.getYear() ==years&&earliestMonth==11)
						{
							System.out.println("//////////////////////////////////////////////////5");
						}
						else
						{
							System.out.println("//////////////////////////////////////////////////6");
							dateFlag = true;
						}
					}
				}
				return dateFlag;
			}
		});

		// Runs the same range checks as the start picker, but with the resets swapped.
		datePickerend.init(years, month, day, new OnDateChangedListener()
		{
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
			{
				if (month == 0)
				{

					earliestYear = years - 1;
					earliestMonth = 11;
				} else
				{
					earliestYear = years;
					earliestMonth = (month - 1);
				}

				if (isDateAfter(view))
				{
					// A pick flagged as too late is moved to the lower bound, at the reference
					// day.
					view.init(earliestYear, earliestMonth, day, this);
				}
				if (isDateBefore(view))
				{
					// A pick flagged as too early is moved to the reference date.
					view.init(years, month, day, this);
				}

			}

			private boolean isDateAfter(DatePicker tempView)
			{
				boolean dateFlag = false;
				// 选择的时间大于当前时间
				System.out.println("tempView.getYear()//////" + tempView.getYear() + "/////////" + earliestYear + "////////// " + tempView.getMonth() + "///////////" + earliestMonth + "///////" + month);
				if (month >= 1)
				{
					if (tempView.getMonth() == month)
					{
						if (tempView.getYear() > years || tempView.getMonth() > month || (tempView.getDayOfMonth() > day))
						{
							dateFlag = true;
						}
					} else
					{
						if (tempView.getYear() > years || tempView.getMonth() > month || (tempView.getDayOfMonth() < day))
						{
							dateFlag = true;
						}
					}

				} else
				{
					if (tempView.getMonth() == month)
					{

						if (tempView.getYear() >= earliestYear && tempView.getMonth() <= earliestMonth && (tempView.getDayOfMonth() <= day))
						{
							System.out.println("//////////////////////////////////////////////////2");
						} else
						{
							System.out.println("//////////////////////////////////////////////////1");
							dateFlag = true;
						}
					} else
					{
						if (tempView.getMonth() <= 1)
						{

							if (tempView.getYear() >= earliestYear && tempView.getMonth() >= earliestMonth && (tempView.getDayOfMonth() >= day))
							{
								System.out.println("//////////////////////////////////////////////////4");
							} else
							{
								System.out.println("//////////////////////////////////////////////////3");
								dateFlag = true;
							}
						} else
						{
							if (tempView.getYear() >= earliestYear && tempView.getMonth() <= earliestMonth && (tempView.getDayOfMonth() >= day))
							{
								System.out.println("//////////////////////////////////////////////////41");
							} else
							{
								System.out.println("//////////////////////////////////////////////////31");
								dateFlag = true;
							}
						}
					}

				}
				return dateFlag;
			}

			private boolean isDateBefore(DatePicker tempView)
			{
				boolean dateFlag = false;
				System.out.println("tempView.getYear()//////" + tempView.getYear() + "/////////" + earliestYear + "////////// " + tempView.getMonth() + "///////////" + earliestMonth);
				if(month>=1)
				{
				if (tempView.getYear() < earliestYear || tempView.getMonth() < earliestMonth)
				{
					dateFlag = true;
				}
				}else
				{
					if(tempView.getMonth()+1==12)
					{
						if(tempView.getYear()==earliestYear&&(tempView.getMonth()+1)==12)
						{
							System.out.println("tempView.getYear()//////" + tempView.getYear() + "/////////" + earliestYear + "////////// " + tempView.getMonth() + "///////////" +
									 earliestMonth+"//////////////51");
						}
						else
						{
							System.out.println("//////////////////////////////////////////////////61");
							dateFlag = true;
						}
					}else
					{
						if (tempView.getYear() ==years&&earliestMonth==11)
						{
							System.out.println("//////////////////////////////////////////////////5");
						}
						else
						{
							System.out.println("//////////////////////////////////////////////////6");
							dateFlag = true;
						}
					}
				}
				return dateFlag;

			}
		});

	}

	private void inunt()
	{
		// The two DatePickers come from the mapshow_fragment layout and must exist in it before
		// linner runs.
		this.datePickerstart = (DatePicker) findViewById(R.id.datepickerstart);
		this.datePickerend = (DatePicker) findViewById(R.id.datapickerend);
		ImageView imagefinish = (ImageView) findViewById(R.id.oldback);
		imagefinish.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing here sets no result, so the caller receives Activity.RESULT_CANCELED and
				// no dates.
				finish();

			}
		});
		flish = (Button) findViewById(R.id.mapshow_flish);
		flish.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The caller must check for result code 101 to read the starttime and endtime
				// extras.
				final int RESULT_CODS = 101;
				// The month is shifted back to 1-based and nothing is zero-padded. For example,
				// year Y, picker month 2, day 7 becomes "Y-3-7".
				starttime = new StringBuilder().append(datePickerstart.getYear()).append("-").append(datePickerstart.getMonth() + 1).append("-")
						.append(datePickerstart.getDayOfMonth()).toString();
				endtime = new StringBuilder().append(datePickerend.getYear()).append("-").append(datePickerend.getMonth() + 1).append("-")
						.append(datePickerend.getDayOfMonth()).toString();

				System.out.println(starttime + "////////////" + endtime);
				Intent intent=new Intent();
				intent.setClass(Mapshowfragment.this, Mapshowactivity.class);
				intent.putExtra("starttime", starttime);
				intent.putExtra("endtime", endtime);
				// The intent only carries the extras back to the caller; its component is not
				// started. finish() then delivers the result.
				Mapshowfragment.this.setResult(RESULT_CODS, intent);
				finish();

			}

			private void dorequest()
			{
				String url = "http://app.example/index.php/Home/hard/hard_gps_m";
				RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
				StringRequest stringRequest = new StringRequest(Method.POST, url, new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Publicunicode.decodeUnicode(response);
						 
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
					}
				})
				{
					protected java.util.Map<String, String> getParams()
					{
						Map<String, String> map = new HashMap<String, String>();
						map.put("et_hardid", "9081203150");
						 map.put("startdate", starttime);
						 map.put("enddate", endtime);
					
						return map;
					}
				};
				requestQueue.add(stringRequest);
			}

		});

	}
}
