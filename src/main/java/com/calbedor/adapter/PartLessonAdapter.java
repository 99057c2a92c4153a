/*
 * Renders each lesson part as a row with its title and thumbnail drawable, inflating the layout
 * passed to the constructor and reading from the same list object the caller supplied.
 */
package com.calbedor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.entity.EntityPartLesson;

import java.util.ArrayList;

import valmeria.com.calbedor.R;

public class PartLessonAdapter extends ArrayAdapter<EntityPartLesson>
{

	Activity _context;
	ArrayList<EntityPartLesson> listPartLesson;
	int layoutID;
	
	public PartLessonAdapter(Activity context, int resource, ArrayList<EntityPartLesson> objects) {
		super(context, resource, objects);
		_context = context;
		listPartLesson = objects;
		layoutID = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = _context.getLayoutInflater();
		// Each call inflates a fresh row; convertView is not reused.
		View view = inflater.inflate(layoutID, null);
		
		// With an empty list or a negative position the row is returned unfilled.
		if(listPartLesson.size()>0 && position >=0){
			
			TextView txtTitlePart = (TextView)view.findViewById(R.id.txtLessonItem);
			ImageView imgThumbNail = (ImageView)view.findViewById(R.id.lessonThumb);
			
			EntityPartLesson objPartLesson = listPartLesson.get(position);
			
			txtTitlePart.setText(objPartLesson.getTitle());
			imgThumbNail.setImageResource(objPartLesson.getThumbNail());
		}
		
		return view;
	}
	
}
