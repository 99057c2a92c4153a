package com.calbedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.adapter.PartLessonAdapter;
import com.calbedor.entity.EntityPartLesson;

import java.util.ArrayList;

import valmeria.com.calbedor.R;

/**
 * Lists the five practice parts. Tapping one stores its ID in Global.SELECTTED_PART and opens
 * ListLessonActivity with that part.
 */
public class MainActivity extends Activity {

	//declare var
	ArrayList<EntityPartLesson> listPartLesson = new ArrayList<EntityPartLesson>();
	ListView lvPartLesson = null;	
	PartLessonAdapter adapter = null;
	String strAppUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main_layout);
		
		//init part lesson
		initPartLesson();
		
		lvPartLesson = (ListView)findViewById(R.id.lvLessonPart);
		// The adapter gets the list built by initPartLesson, which swaps in a new list, so that
		// call has to come first or the adapter holds the old, empty list.
		adapter = new PartLessonAdapter(this, R.layout.lesson_item_layout, listPartLesson);
		lvPartLesson.setAdapter(adapter);
		
		//handle the event when user select an item
		lvPartLesson.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Position indexes listPartLesson directly, because the adapter displays this same
				// list instance in the same order.
				EntityPartLesson objSelectedPartLesson = listPartLesson.get(position);
				Global.SELECTTED_PART = objSelectedPartLesson.getID();
				//select one part -> load list lesson for this part in ListLessonActivity			
				doLoadListLesson(objSelectedPartLesson);
				
			}			
			
		});
	}

	//init value for all items in listPartLesson
	private void initPartLesson() {
		// Parts are fixed. Each entry pairs an ID, a thumbnail drawable, a title such as "Practice
		// 3" and that part's XML URL.
		listPartLesson = new ArrayList<EntityPartLesson>();
		String strTitlePartLesson = "Practice";
		EntityPartLesson entityPartLesson1 = new EntityPartLesson("1", R.drawable.openparticon1, strTitlePartLesson+" 1", Global.PART1_XML_URL);
		listPartLesson.add(entityPartLesson1);
		
		EntityPartLesson entityPartLesson2 = new EntityPartLesson("2", R.drawable.openparticon2, strTitlePartLesson+" 2", Global.PART2_XML_URL);
		listPartLesson.add(entityPartLesson2);
		
		EntityPartLesson entityPartLesson3 = new EntityPartLesson("3", R.drawable.openparticon3, strTitlePartLesson+" 3", Global.PART3_XML_URL);
		listPartLesson.add(entityPartLesson3);
		
		EntityPartLesson entityPartLesson4 = new EntityPartLesson("4", R.drawable.openparticon4, strTitlePartLesson+" 4", Global.PART4_XML_URL);
		listPartLesson.add(entityPartLesson4);
		
		EntityPartLesson entityPartLesson5 = new EntityPartLesson("5", R.drawable.openparticon5, strTitlePartLesson+" 5", Global.PART5_XML_URL);
		listPartLesson.add(entityPartLesson5);
		
	}

	//the method navigate to ListLessonActivity form
	private void doLoadListLesson(EntityPartLesson objSelectedPartLesson) {
		Intent intent = new Intent(this, ListLessonActivity.class);
		//send data to the ListLessonActivity form
		Bundle bunder = new Bundle();
		// The entity goes into a Bundle under "SelectedPartLesson", and the Bundle goes into the
		// intent under the same key, so the receiver must unwrap both levels.
		bunder.putSerializable("SelectedPartLesson", objSelectedPartLesson);
		intent.putExtra("SelectedPartLesson", bunder);
		startActivity(intent);
		
	}
	
	/**
	 * Back shows the more-apps dialog, and any exception there is only logged. The key is consumed
	 * there, so that the dialog's buttons decide whether the activity finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {            
	        try {
				AppAdvDialog objAPPAdvDialog= new AppAdvDialog(this, null);
				objAPPAdvDialog.showMoreAppDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
