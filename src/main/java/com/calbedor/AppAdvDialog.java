/*
 * Shows a light-themed dialog that promotes another app, using the Context given at construction
 * both to own the dialog and as the Activity to finish. Both buttons close the database passed in,
 * when it is not null, and finish that Activity. The Install button first opens the app's store
 * page through an ACTION_VIEW intent. The Context must be an Activity, because both handlers cast
 * it.
 */
package com.calbedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import valmeria.com.calbedor.R;

public class AppAdvDialog {

	Context context;
	/**
	 * Either button closes this handle, so the caller must not use it after the dialog has been
	 * answered.
	 */
	SQLiteDatabase opennedDB;
	public AppAdvDialog(Context _context , SQLiteDatabase _opennedDB) {
		context = _context;
		opennedDB = _opennedDB;
	}
	
	
	public void showMoreAppDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		b.setTitle("Japanese Practice");
		b.setIcon(R.drawable.japanesepractice);
		b.setMessage("Japanese Practice is app to support your for japanese learning and  practice Japanese by do exsersice every day! \n\n "+
					"Do you want install it.");
	
		b.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
				@Override
				public void onClick(DialogInterface dialog, int which){				
					if (opennedDB != null)
						opennedDB.close();
					
					((Activity) context).finish();
					dialog.dismiss();
				}
			});
			
			b.setPositiveButton("Install", new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (opennedDB != null)
						opennedDB.close();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(Global.LINK_JAPANESE_PRACTICE));
					// The view intent is started before finish(), so it is launched while the
					// Activity is still alive.
					context.startActivity(intent);
					((Activity) context).finish();
					dialog.dismiss();
				}
			});
			b.create().show();
	}
}
