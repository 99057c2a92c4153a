/*
 * Plays one lesson and lets the user step through its part's list. onCreate either increments
 * Global.COUNT and builds the screen at once, or, when COUNT exceeds 3, shows a wait layout and an
 * interstitial and builds the screen three seconds later. init wires the banner, tabs, titles,
 * HTML content, answer list and buttons. Playback goes through BusinessMP3 with HOST_URL plus the
 * entry's mp3 link. Back and Next wrap around the list, using playingAudioId as a 1-based
 * position. The media player is released on Back and in onDestroy.
 */
package com.calbedor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calbedor.adapter.AnswerAdapter;
import com.calbedor.business.BusinessMP3;
import com.calbedor.entity.EntityAnswer;
import com.calbedor.entity.EntityMyMp3;

import java.util.ArrayList;

import valmeria.com.calbedor.R;

public class MP3PlayActivity extends Activity {
	
	private static AdView adView;
	private static final String AD_UNIT_ID = Global.AD_UNIT_ID; 
	private static LinearLayout layout_ad;
	
	WebView webViewContent;
	TextView txtTitle1, txtTitle2, txtTest;
	ImageButton imgBtnPlay, imgBtnBack, imgBtnNext;
	EntityMyMp3 objSelectedMP3 ;	
	ArrayList<EntityMyMp3> listMp3;
	AnswerAdapter answerAdapter = null;
	BusinessMP3 objBusinessMp3 = null;
	ProgressDialog pgrDialog;
	InterstitialAd advPopup;
	Context context;
	/**
	 * This starts from the entry's ID parsed as an int and is used as a 1-based index into listMp3
	 * (ID n is read from index n-1). So IDs must match list positions.
	 */
	int playingAudioId;
	
	private void showProgressbar(){
		 pgrDialog =  new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);	                
	        // Set progressdialog title
		 pgrDialog.setTitle("N3 Listening");
	    // Set progressdialog message
		 pgrDialog.setMessage("Loading...");
		 pgrDialog.setIndeterminate(false);
	        // Show progressdialog
		 pgrDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// COUNT starts at 1, so the first three openings build the screen directly (1→2, 2→3, 3→4)
		// and the fourth, seeing 4, takes the ad path. If the ad never loads, COUNT stays above 3
		// and every later opening waits too.
		if(Global.COUNT > 3){
			setContentView(R.layout.activity_wall_paper_list_wait_layout);
			showProgressbar();
			advPopup = new InterstitialAd(MP3PlayActivity.this);
	        advPopup.setAdUnitId(Global.ADMOB_FULLSCREEN);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        advPopup.loadAd(adRequest);
	        advPopup.setAdListener(new AdListener() {

	            @Override
	            public void onAdLoaded() {
	            	if (advPopup.isLoaded()) {
	            		// The count resets only when the ad is actually shown, which starts a new
	            		// run of three direct openings.
	            		Global.COUNT = 1;
	            		advPopup.show();	                    
	            	 }
	            }

	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	                super.onAdFailedToLoad(errorCode);
	            }
	        });
	        final Handler handler = new Handler();
	        // After 3000 ms, unless the user has left, the real layout is set and init() runs,
	        // whether or not the ad has loaded. init() looks up views in play_mp3_layout, so it must
	        // follow this setContentView.
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                if (isFinishing()) {
	                	return;
	                }
	                if (pgrDialog != null){
	                	pgrDialog.dismiss();
	                }
	               
	                setContentView(R.layout.play_mp3_layout);
					init();
	            }
	        }, 3000L);
		}else{
			Global.COUNT++;
			setContentView(R.layout.play_mp3_layout);
			init();
		}

	}

	private void init(){
		// layout_ad is static and shared with every other instance of this activity.
		layout_ad = (LinearLayout)findViewById(R.id.layout_admod);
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
				adView.loadAd(new AdRequest.Builder().build());
			}
		});

		// loadTabs() needs this layout's tabhost, so it runs only after play_mp3_layout has been
		// set.
		loadTabs();
		txtTitle1 = (TextView)findViewById(R.id.txtTitle1);
		txtTitle2 = (TextView)findViewById(R.id.txtTitle2);
		webViewContent = (WebView) findViewById(R.id.webViewContent);
		imgBtnPlay = (ImageButton)findViewById(R.id.btnPlay);
		imgBtnBack = (ImageButton)findViewById(R.id.btnBack);
		imgBtnNext = (ImageButton)findViewById(R.id.btnNext);
		// This must come before the BusinessMP3 constructor and the title reads, which all use
		// objSelectedMP3.
		getSelectedMp3();
		objBusinessMp3 = new BusinessMP3(this, this.objSelectedMP3);
		
		txtTitle1.setText(objSelectedMP3.getTitle());
		txtTitle2.setText(objSelectedMP3.getTitle());
		viewContent();
		// A non-numeric ID throws NumberFormatException here, before any button listener is
		// attached.
		playingAudioId = Integer.valueOf(objSelectedMP3.getID());
		disPlayAnswer();
		imgBtnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The audio URL is the base URL followed by the entry's relative link.
				String strAudioUrl = Global.HOST_URL + objSelectedMP3.getMp3Link();
				
				objBusinessMp3.playMp3(strAudioUrl);	
				// The icon follows whatever isPlayMp3() reports after the call: pause while
				// playing, play otherwise.
				if (objBusinessMp3.isPlayMp3()) {
					imgBtnPlay.setImageResource(R.drawable.btn_pause);
				}else{
					imgBtnPlay.setImageResource(R.drawable.btn_play);
				}
			}
		});
		
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back from the first entry wraps to the last; for example, with 5 entries, ID 1
				// becomes 5 and index 4 is read.
				if (playingAudioId == 1){
					playingAudioId = listMp3.size();
					objSelectedMP3 = listMp3.get(playingAudioId - 1);
				}else{
					playingAudioId--;
					objSelectedMP3 = listMp3.get(playingAudioId - 1);
				}
				txtTitle1.setText(objSelectedMP3.getTitle());
				txtTitle2.setText(objSelectedMP3.getTitle());
				disPlayAnswer();
				viewContent();
				String strAudioUrl = Global.HOST_URL + objSelectedMP3.getMp3Link();
				// Switching tracks uses playNextBackMp3 rather than playMp3, and the icon again
				// follows the reported state.
				objBusinessMp3.playNextBackMp3(strAudioUrl);	
				if (objBusinessMp3.isPlayMp3()) {
					imgBtnPlay.setImageResource(R.drawable.btn_pause);
				}else{
					imgBtnPlay.setImageResource(R.drawable.btn_play);
				}
			}
		});
		
		imgBtnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Next from the last entry wraps to position 1, which is index 0.
				if (playingAudioId == listMp3.size()){
					playingAudioId = 1;
					objSelectedMP3 = listMp3.get(playingAudioId - 1);
				}else{
					playingAudioId++;
					objSelectedMP3 = listMp3.get(playingAudioId - 1);	
				}
				txtTitle1.setText(objSelectedMP3.getTitle());
				txtTitle2.setText(objSelectedMP3.getTitle());
				disPlayAnswer();
				String strAudioUrl = Global.HOST_URL + objSelectedMP3.getMp3Link();	
				viewContent();
				objBusinessMp3.playNextBackMp3(strAudioUrl);	
				if (objBusinessMp3.isPlayMp3()) {
					imgBtnPlay.setImageResource(R.drawable.btn_pause);
				}else{
					imgBtnPlay.setImageResource(R.drawable.btn_play);
				}			    	
			   
			}
		});
	}
	
	private void getSelectedMp3() {
		// These keys match the ones ListLessonActivity.doPlayMp3Activity writes. The list cast is
		// unchecked.
		objSelectedMP3 = (EntityMyMp3) getIntent().getBundleExtra("SelectedMp3").getSerializable("SelectedMp3");
		listMp3 = (ArrayList<EntityMyMp3>) getIntent().getSerializableExtra("ListMp3");
		
	}
	
	private void disPlayAnswer(){		
		ArrayList<EntityAnswer> listAnswer = new ArrayList<EntityAnswer>();
		// Parts 1 and 2 get answer rows labelled "1" to "3", and every other part gets "1" to "4",
		// each with empty text.
		if(Global.SELECTTED_PART == 2 || Global.SELECTTED_PART == 1){
			for(int i = 0; i < 3; i++){
				EntityAnswer entityAnswer = new EntityAnswer(String.valueOf(i + 1), "");
				listAnswer.add(entityAnswer);
			}		
		}else{
			for(int i = 0; i < 4; i++){
				EntityAnswer entityAnswer = new EntityAnswer(String.valueOf(i + 1), "");
				listAnswer.add(entityAnswer);
			}		
		}
		
		ListView lvAnswer = (ListView)findViewById(R.id.lvAnswer);
		// The adapter is rebuilt on every track change because it holds the currently selected
		// entry.
		answerAdapter = new AnswerAdapter(this, objSelectedMP3, R.layout.answer_item_layout, listAnswer);
		lvAnswer.setAdapter(answerAdapter);			
	}
	
	public void loadTabs() {
	    	
        TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() must come before addTab when the TabHost is not hosted by a TabActivity.
        tabHost.setup();

        TabHost.TabSpec spec  = tabHost.newTabSpec("t1");
        spec.setContent(R.id.tab1);
        spec.setIndicator("1-Audio");
        tabHost.addTab(spec);

        spec  = tabHost.newTabSpec("t2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("2-Text Content");
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);
	}
	/**
	 * Content, explain and anscontent are each HTML-escaped first, and only then is the literal
	 * word "newline" replaced by <br>, so the inserted tags survive. For example, "a<b newline c"
	 * becomes "a&lt;b <br> c".
	 */
	private void viewContent(){
		String html_header = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head>" +
	              "<meta meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" +
	              "</head><body style=\"width:95%; color: #00000; \">";
	
        
    	String html_footer = "</body></html>";
        
        String html_value = html_header
                + "<p>" + TextUtils.htmlEncode(objSelectedMP3.getContent()).replace("newline", "<br>") + "</p>" +
                "<hr width=\"100%\"; color=\"#D2691E\">" +                
                "<p>" + TextUtils.htmlEncode(objSelectedMP3.getExplain()).replace("newline", "<br>") + "</p>" +
                "<hr width=\"100%\"; color=\"#D2691E\">" +                
                "<p style=\"color:#0000FF\">" + TextUtils.htmlEncode(objSelectedMP3.getAnsContent()).replace("newline", "<br>") + "</p>" +
        
                html_footer;
        
        // With a null base URL, the page is rendered from this string alone as UTF-8 HTML.
        webViewContent.loadDataWithBaseURL(null, html_value, "text/html","utf-8", null);
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The player is only created once init() has run
		if (objBusinessMp3 != null) {
			objBusinessMp3.killMediaplayer();
		}
	    finish();
	    
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also when the screen goes without the Back key, for example on rotation.
		if (objBusinessMp3 != null) {
			objBusinessMp3.killMediaplayer();
		}
	}
	
}
