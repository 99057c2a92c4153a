/*
 * Shows each answer of a question as a row with a numbered check box and a verdict text, and
 * grades a checked box against the answer of the selected audio item. getView builds or recycles a
 * row through a ViewHolder kept in the view's tag. The click listener set on a new row reads that
 * holder at click time, so it grades whatever number the row shows at that moment.
 */
package com.calbedor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.entity.EntityAnswer;
import com.calbedor.entity.EntityMyMp3;

import java.util.ArrayList;

import valmeria.com.calbedor.R;

public class AnswerAdapter extends ArrayAdapter<EntityAnswer> 
{
	private ArrayList<EntityAnswer> answerList;
	EntityMyMp3 objEntMP3Selected;
	Activity context;
	
	public AnswerAdapter(Activity context, EntityMyMp3 selectedMp3, int textViewResourceId, ArrayList<EntityAnswer> answerList) 
	{
		super(context, textViewResourceId, answerList);
		this.objEntMP3Selected = selectedMp3;
		this.context = context;
		// getView reads rows from this copy, made once at construction, so later changes to the
		// caller's list do not reach it.
		this.answerList = new ArrayList<EntityAnswer>();
		this.answerList.addAll(answerList);
	}

	private class ViewHolder 
	{
		CheckBox chkSelect;
		TextView txtContent;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row gets its holder filled below; a recycled row brings back the holder in its tag.
		ViewHolder holder = convertView == null ? new ViewHolder() : (ViewHolder) convertView.getTag();
		Log.v("ConvertView", String.valueOf(position));

		if (convertView == null) 
		{
			LayoutInflater vi = context.getLayoutInflater();
			convertView = vi.inflate(R.layout.answer_item_layout, null);

			holder.txtContent = (TextView) convertView
					.findViewById(R.id.txtAnsContent);
			holder.chkSelect = (CheckBox) convertView
					.findViewById(R.id.chkAnswer);
			
			//set tag for holder view
			convertView.setTag(holder);

			// Added once per inflated row. On check, both numbers are parsed as ints: a stored
			// answer of " 3 " trims to 3, so a box labelled "3" gives a blue "Correct!" and one
			// labelled "2" gives a red "Wrong!". Unchecking clears the verdict.
			holder.chkSelect.setOnClickListener(new View.OnClickListener() 
			{  
				public void onClick(View v) 
				{  
					CheckBox cb = (CheckBox) v ;
					if(holder.chkSelect != null && holder.txtContent != null)
					{
						if ( holder.chkSelect.isChecked() )
						{
							int m = Integer.parseInt(objEntMP3Selected.getAnsware().trim());
							int n = Integer.parseInt(cb.getText().toString());
							if( m == n )
							{
								holder.txtContent.setTextColor(Color.BLUE);
								holder.txtContent.setText("\tCorrect!");
							}
							else
							{
								holder.txtContent.setTextColor(Color.RED);
								holder.txtContent.setText("\tWrong!");
							}
							
						}
						else
						{
							if(holder.txtContent != null)
							{
								holder.txtContent.setText("");
							}
							
						}
					}
					

				}
			});
		} 
		
		EntityAnswer answer = answerList.get(position);
		
		if(holder.chkSelect != null)
		{
			holder.chkSelect.setText(answer.getNumber());
			// A recycled row drops the check and verdict of the answer that it showed before.
			holder.chkSelect.setChecked(false);
			holder.txtContent.setText("");
		}
		
			
		return convertView;
	}
	

}
