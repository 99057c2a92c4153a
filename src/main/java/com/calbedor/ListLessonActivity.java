/*
 * Lists the lessons of one part. onCreate reads the selected EntityPartLesson from the intent and
 * starts BusinessXML. That task downloads and parses the part's XML off the UI thread, then turns
 * each "item" element into an EntityMyMp3 in arrListMp3 and binds the list to the ListView.
 * Tapping a row passes the tapped entry and the whole list to MP3PlayActivity. A rate icon opens
 * the app's store page. A banner is added to its layout only once it loads, and it is re-requested
 * whenever loading fails.
 */
package com.calbedor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calbedor.adapter.MyMp3Adapter;
import com.calbedor.business.BusinessNetWork;
import com.calbedor.entity.EntityMyMp3;
import com.calbedor.entity.EntityPartLesson;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import valmeria.com.calbedor.R;

public class ListLessonActivity extends Activity {
	
	/**
	 * This is static, so every instance shares it, and each onCreate replaces it with a new view.
	 */
	private static AdView adView;
	private static final String AD_UNIT_ID = Global.AD_UNIT_ID; 
	private static LinearLayout layout_ad;
	
	ListView listMp3;
	TextView txtListTitle;
	EntityPartLesson selectedPartLesson = null;
	/**
	 * Only loadListMp3 fills this list. The click listener indexes it by row position, which lines
	 * up because the adapter is built from this same list.
	 */
	ArrayList<EntityMyMp3> arrListMp3 = new ArrayList<EntityMyMp3>();
	/**
	 * doInBackground writes this on the worker thread and onPostExecute reads it on the UI thread.
	 * AsyncTask's ordering makes the write visible before the read.
	 */
	NodeList nodeList;
	ProgressDialog pgrDialog;
	EntityMyMp3 objSelectedMp3;
	ConnectionDetector cnInternet;
	ImageView btn_rate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.list_lesson_activity_layout);
		listMp3 = (ListView) findViewById(R.id.listMP3);		
		BusinessXML objXML = new BusinessXML(ListLessonActivity.this);
		
		txtListTitle = (TextView)findViewById(R.id.txtTitlePart);
		// This must run before execute(), because doInBackground reads selectedPartLesson's URL
		// and may start at any time after execute().
		getSelectedPartLesson();
		objXML.execute(new String [] {});
		txtListTitle.setText(selectedPartLesson.getTitle());
		listMp3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as the index into arrListMp3.
				objSelectedMp3 = arrListMp3.get(position);
				doPlayMp3Activity();
			}		
		});
		
		btn_rate = (ImageView)findViewById(R.id.rate_app);
		btn_rate.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=valmeria.com.calbedor"));
				startActivity(intent1);
				
			}
		});
		
		layout_ad = (LinearLayout)findViewById(R.id.admodLayout);
        adView = new AdView(this);        
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            super.onAdLoaded();
	            layout_ad.removeAllViews();
	            layout_ad.addView(adView);
	        }
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	            super.onAdFailedToLoad(errorCode);
	            layout_ad.removeAllViews();
	            // A failure clears the layout and sends a new request at once, so repeated
	            // failures keep requesting.
	            adView.loadAd(new AdRequest.Builder().build());
	        }
    	});
	}
	
	/**
	 * The tapped entry is wrapped in a Bundle under "SelectedMp3", while the list goes straight in
	 * as a serializable extra. MP3PlayActivity.getSelectedMp3 reads both back under the same keys.
	 */
	private void doPlayMp3Activity() {
		   Intent intent = new Intent(ListLessonActivity.this, MP3PlayActivity.class);
		   Bundle bunder = new Bundle();
	       bunder.putSerializable("SelectedMp3", objSelectedMp3);
	       intent.putExtra("SelectedMp3", bunder);
	       intent.putExtra("ListMp3", arrListMp3);
		   startActivity(intent);	
	}
	
	private void getSelectedPartLesson() {
		// The caller must supply a Bundle under this key. If it is missing, bunder is null and the
		// next line throws.
		Bundle bunder = getIntent().getBundleExtra("SelectedPartLesson");
		selectedPartLesson = (EntityPartLesson) bunder.getSerializable("SelectedPartLesson");
	}
	
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * onPreExecute shows the progress dialog on the UI thread, doInBackground fetches and parses
	 * the XML into nodeList, and onPostExecute builds the list from it.
	 */
	public class BusinessXML extends AsyncTask<String, Void, Void> {
		
		/**
		 * This is the Context used both for the progress dialog and for the network check.
		 */
		Context _context;
		public BusinessXML(Context context){
			_context = context;
		}	
					
		protected Void doInBackground(String... arr) {
			// The URL is read from the enclosing activity's selected part.
			getNodeListOfXml(ListLessonActivity.this.selectedPartLesson.getPartUrl());					
			return null;
		}
			
		@Override
		protected void onPreExecute(){
			   super.onPreExecute();
			   showProgressbar();
		}

		@Override
		protected void onPostExecute(Void result) {
			   loadListMp3(); 
		}
		
		/**
		 * Fetches only when a connection is reported; otherwise nodeList keeps its earlier value.
		 * Any failure is swallowed, and the progress dialog is dismissed either way.
		 */
		public void getNodeListOfXml(String strUrl) {
			try {
					
				BusinessNetWork netWorkCheck = new BusinessNetWork(_context);
				if(netWorkCheck.isConnected()){
					URL url = new URL(strUrl);
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
					// Refuse DOCTYPE declarations where the parser supports it
					try {
						dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (ParserConfigurationException e) {}
					DocumentBuilder docBuilder = dbFactory.newDocumentBuilder();
					Document document = docBuilder.parse(new InputSource(url.openStream()));				
					// normalize() merges adjacent text nodes, so getContentNode's first child
					// holds an element's whole text.
					document.getDocumentElement().normalize();
					// This collects every descendant named "item", in document order.
					nodeList = document.getElementsByTagName("item");
				}				     
			       
				} catch (Exception e) {}
			// This sits outside the try block, so the dialog is dismissed whether the fetch
			// succeeds, fails or is skipped.
			pgrDialog.dismiss();
		}
			
		private void showProgressbar(){
			 pgrDialog =  new ProgressDialog(_context, ProgressDialog.THEME_HOLO_LIGHT);	                
		        // Set progressdialog title
			 pgrDialog.setTitle("Connecting... ");
		    // Set progressdialog message
			 pgrDialog.setMessage("Loading...");
			 pgrDialog.setIndeterminate(false);
		        // Show progressdialog
			 pgrDialog.show();
		}
		
		/**
		 * Each element node becomes one entry, with fields taken from the children id, mp3link,
		 * title, answer, content, explain and anscontent. If any lookup other than explain throws,
		 * or nodeList is still null, the outer catch ends the method before the adapter is set.
		 */
		private void loadListMp3(){		
			try{	
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						EntityMyMp3 objEntMp3;
						// The explain child is optional: if it is absent, the entry keeps an empty
						// string instead of stopping the loop.
						String strExplain = "";
						Element element = (Element) node;
						try{
							strExplain = getContentNode("explain", element);
						}catch(Exception e){}
						objEntMp3 = new EntityMyMp3(getContentNode("id", element), getContentNode("mp3link", element), 
											getContentNode("title", element), getContentNode("answer", element), 
											getContentNode("content", element), strExplain,
											getContentNode("anscontent", element));
						arrListMp3.add(objEntMp3);					
					}
				}
				MyMp3Adapter adapter = new MyMp3Adapter(ListLessonActivity.this, R.layout.mp3_item_layout, arrListMp3);
				listMp3.setAdapter(adapter);
			       
			} catch (Exception e) {}
		}
			
		/**
		 * Returns the value of the first child node of the first descendant with this tag; for
		 * example, a title element holding "Lesson 1" yields "Lesson 1". A missing tag, or an
		 * element with no children, makes item(0) null and throws.
		 */
		private String getContentNode(String key, Element elm){
		        NodeList nodeList = elm.getElementsByTagName(key).item(0).getChildNodes();
		        return nodeList.item(0).getNodeValue();
		}   
	}
}
