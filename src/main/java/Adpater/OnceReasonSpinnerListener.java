/*
 * Watches the reason spinner and, when its last item is picked, opens a dialog for typing a custom
 * reason. The dialog has both builder buttons as well as the layout's own yes and no views. The
 * yes paths add non-empty text to the adapter's shared reasons list before the last item, rebuild
 * the spinner's adapter on that list, and select the new reason. Empty input and the no paths
 * reset the spinner to its first item with a toast.
 */
package Adpater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utx.R;

class OnceReasonSpinnerListener implements AdapterView.OnItemSelectedListener{

	final TongshiDelayClickListener delayClick;
	private final Spinner spinner;
	OnceReasonSpinnerListener(TongshiDelayClickListener delayClick, Spinner spinner) {
		this.delayClick = delayClick;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// 最后一项用于输入自定义原因
		if(position == delayClick.adapter.reasons.size()-1)
        {
			// Inflated with no parent, because setView attaches the layout to the dialog.
			final View views = View.inflate(delayClick.adapter.context, R.layout.myedittext, null);
    		final EditText reasonInput = (EditText) views.findViewById(R.id.title_content);
    		TextView yes = (TextView)views.findViewById(R.id.title_yes);
    		TextView no = (TextView)views.findViewById(R.id.title_no);
    		
    		AlertDialog.Builder builder = new AlertDialog.Builder(delayClick.adapter.context);  
            // The builder buttons get the same handling as the layout's no and yes views below.
            builder.setView(views)
            .setNegativeButton("", new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {
                	// Resetting to the first item lets the custom entry be picked again, since the
                	// listener fires only on a change of selection.
                	spinner.setSelection(0, true);
                  Toast.makeText(delayClick.adapter.context, "请重新选择原因！",Toast.LENGTH_SHORT).show();
                }  
            });  

            builder.setPositiveButton("", new DialogInterface.OnClickListener() {  
                  @Override  
                  public void onClick(DialogInterface dialog, int which) {  
                	  String reason = reasonInput.getText().toString();
           		 if(reason.length() == 0)
    		 		{
    		 			spinner.setSelection(0, true);
                      Toast.makeText(delayClick.adapter.context, "请重新选择原因！",Toast.LENGTH_SHORT).show();
                      
    		 		}
           		 if(reason.length()>0)
        		 {
     		 		   // Adding at the last index keeps the custom-entry item at the end.
     		 		   delayClick.adapter.reasons.add(delayClick.adapter.reasons.size()-1, reason);
     		 		   // The adapter is rebuilt over the same list and stored back on the adapter,
     		 		   // so later spinners sharing reasons see the added reason too.
     		 		   delayClick.adapter.reasonAdapter= new ArrayAdapter<String>(delayClick.adapter.context, R.layout.spinner_item, delayClick.adapter.reasons);
     		 		   //设置样式
     		 		   delayClick.adapter.reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
     		 		   //加载适配器
     		 		   spinner.setAdapter(delayClick.adapter.reasonAdapter);
     		 		   // With [A, B, C, custom], the insert makes five items, and size-2 = 3
     		 		   // selects the new reason.
     		 		   spinner.setSelection(delayClick.adapter.reasons.size()-2,true);
        		 }
                  }  
            });  
            // Created before the yes and no views are wired, because their handlers capture this
            // dialog to close it.
            final AlertDialog dialog = builder.create();
            dialog.show();
            yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes the dialog first, then handles the text the same way the positive
					// button does.
					dialog.dismiss();
					 String reason = reasonInput.getText().toString();
	           		 if(reason.length() == 0)
	    		 		{
	    		 			spinner.setSelection(0, true);
	                      Toast.makeText(delayClick.adapter.context, "请重新选择原因！",Toast.LENGTH_SHORT).show();
	                      
	    		 		}
	           		 if(reason.length()>0)
	        		 {
	     		 		   delayClick.adapter.reasons.add(delayClick.adapter.reasons.size()-1, reason);
	     		 		   delayClick.adapter.reasonAdapter= new ArrayAdapter<String>(delayClick.adapter.context, R.layout.spinner_item, delayClick.adapter.reasons);
	     		 		   //设置样式
	     		 		   delayClick.adapter.reasonAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
	     		 		   //加载适配器
	     		 		   spinner.setAdapter(delayClick.adapter.reasonAdapter);
	     		 		   spinner.setSelection(delayClick.adapter.reasons.size()-2,true);
	        		 }
				}
			});
            no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//取消时默认列表里面停留的数据
              	  spinner.setSelection(0, true);
                  Toast.makeText(delayClick.adapter.context, "请重新选择原因！",Toast.LENGTH_SHORT).show();
                  dialog.dismiss();
                  
				}
			});
            
            
        }
	}

	/**
	 * No action is taken when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
