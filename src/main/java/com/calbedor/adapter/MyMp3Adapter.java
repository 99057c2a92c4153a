/*
 * Binds each audio item's title into the txtMp3Item view of a row built from the layout passed to
 * the constructor, reading from the same list object the caller handed in.
 */
package com.calbedor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calbedor.entity.EntityMyMp3;

import java.util.ArrayList;

import valmeria.com.calbedor.R;

public class MyMp3Adapter extends ArrayAdapter<EntityMyMp3> 
{
	Activity _context;
	ArrayList<EntityMyMp3> listMp3;
	int layoutID;

	public MyMp3Adapter(Activity context, int resource, ArrayList<EntityMyMp3> objects) {
		super(context, resource, objects);
		_context = context;
		listMp3 = objects;
		layoutID = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = _context.getLayoutInflater();
		// A new row is inflated on every call and convertView is never reused.
		View view = inflater.inflate(layoutID, null);

		if(listMp3.size()>0 &&  position >=0)
		{
			TextView txtMp3Item = (TextView)view.findViewById(R.id.txtMp3Item);

			EntityMyMp3 entMp3 = listMp3.get(position);

			txtMp3Item.setText(entMp3.getTitle());
		}

		return view;
	}
	
}
