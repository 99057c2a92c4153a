/*
 * Plays one streamed audio link inside the calling activity, toggling between play and pause and
 * showing position and length on that activity's seek bar and time labels. playMp3 builds and
 * prepares a MediaPlayer on first use, pauses on the next call and resumes from the saved position
 * on the call after that, while playNextBackMp3 replaces the player with one for a new link. A
 * self-reposting Runnable refreshes the labels and the seek bar every 100 ms; touching the bar
 * stops it, and releasing the bar seeks and restarts it. The isPlayingMp3 flag and
 * playPausePosition carry the toggle state between calls.
 */
package com.calbedor.business;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.entity.EntityMyMp3;

import java.io.IOException;

import valmeria.com.calbedor.R;

public class BusinessMP3 extends Activity implements SeekBar.OnSeekBarChangeListener {
	EntityMyMp3 objSelectedMP3;
	String strAudioUrl;

	final Context context;
	MediaPlayer mediaPlayer = null;
	ActionBar actionBar;
	EntityMyMp3 objSelectedMp3;
	SeekBar seekBarPlayAudio;
	TextView txtCurrentTime;
	TextView txtTotalTime;
	Utilities util = new Utilities();

	// Handler to update UI timer, progress bar etc,.
	Handler handler = new Handler();
	/**
	 * True between a start and the next pause, completion or release; playMp3 uses it to choose
	 * between starting and pausing.
	 */
	boolean isPlayingMp3 = false;
	/**
	 * Milliseconds where the last pause stopped, used to resume; completion sets it back to 0.
	 */
	int playPausePosition = 0;

	/**
	 * The context must be an Activity whose layout holds the seek bar and both time labels and
	 * which has an action bar, since each is cast and used here; its home icon and title are
	 * hidden.
	 */
	@SuppressLint("NewApi")
	public BusinessMP3(Context context, EntityMyMp3 myMp3) {
		this.context = context;
		objSelectedMp3 = myMp3;
		actionBar = ((Activity) context).getActionBar();

		seekBarPlayAudio = (SeekBar) ((Activity) context)
				.findViewById(R.id.seekbarPlayAudio);
		txtCurrentTime = (TextView) ((Activity) context)
				.findViewById(R.id.txtCurrentTime);
		txtTotalTime = (TextView) ((Activity) context)
				.findViewById(R.id.txtTotalTime);

		// Listeners
		seekBarPlayAudio.setOnSeekBarChangeListener(this);

		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

	}

	/**
	 * When the network check fails this only shows a toast, so no player is built offline.
	 */
	public void playMp3(String audioLink) {
		BusinessNetWork objBuzNetWork = new BusinessNetWork(this.context);
		if (objBuzNetWork.isConnected()) {
			if (!isPlayingMp3) {
				try {
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.reset();
						mediaPlayer.setDataSource(audioLink);
						mediaPlayer.prepare();
						mediaPlayer.start();
						seekBarPlayAudio.setProgress(0);
						seekBarPlayAudio.setMax(100);

						updateProgressBar();
						isPlayingMp3 = true;

						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										resetMediaplay();
									}
								});
					} else {

						// Resumes a paused player at the saved position; the player is already
						// prepared, so no new data source is set.
						mediaPlayer.seekTo(playPausePosition);
						mediaPlayer.start();
						isPlayingMp3 = true;
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										resetMediaplay();
									}
								});
					}

				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
					killMediaplayer();
				} catch (SecurityException ex) {
					ex.printStackTrace();
					killMediaplayer();
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
					killMediaplayer();
				} catch (IOException ex) {
					ex.printStackTrace();
					killMediaplayer();
				}

			} else {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) { 				
					playPausePosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
					isPlayingMp3 = false;

				}
			}

		} else {
			Toast.makeText(context, "Cannot connect", Toast.LENGTH_LONG).show();
		}
	}

	public boolean isPlayMp3() {

		return isPlayingMp3;

	}

	private void updateProgressBar() {
		handler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Background Runnable thread
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalTime = mediaPlayer.getDuration();
			long currentTime = mediaPlayer.getCurrentPosition();

			txtTotalTime.setText("" + util.milliSecondsToTimer(totalTime));
			txtCurrentTime.setText("" + util.milliSecondsToTimer(currentTime));

			// With 30000 ms played of 120000 ms, whole seconds give 30/120*100, so the bar shows
			// 25 on its 0 to 100 scale.
			int progress = util.getProgressPercentage(currentTime,
					totalTime);
			seekBarPlayAudio.setProgress(progress);
			// Running this thread after 100 milliseconds
			handler.postDelayed(this, 100);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	/**
	 * When user starts moving the progress handler
	 * */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress hanlder
	 * */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(mUpdateTimeTask);
		// nothing to seek before playback has started
		if (mediaPlayer == null) {
			return;
		}
		// Maps the bar back to milliseconds: progress 50 on a 185000 ms track gives 185 s times
		// 0.5 = 92.5, cut to 92, so the player seeks to 92000 ms.
		int totalDuration = mediaPlayer.getDuration();
		int currentPosition = util.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mediaPlayer.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}
	
	
	/**
	 * Called on completion: rewinds to the start and clears the pause position and flag, so the
	 * next playMp3 call resumes from 0, and puts the play icon back on the button.
	 */
	private void resetMediaplay()
	{
		mediaPlayer.seekTo(0);
		playPausePosition = 0;
		isPlayingMp3 = false;
		ImageButton btnPlay = (ImageButton) ((Activity) context)
				.findViewById(R.id.btnPlay);
		btnPlay.setImageResource(R.drawable.btn_play);
		updateProgressBar();
	}
	

	public void killMediaplayer() {
		// Stops the refresh and the player, then releases it, so the next play builds a new one.
		handler.removeCallbacks(mUpdateTimeTask);
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.stop();
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
		isPlayingMp3 = false;
	}

	/**
	 * Unlike playMp3, skips the network check and the play state and always builds a new player
	 * for the given link; a failure releases it through killMediaplayer.
	 */
	public void playNextBackMp3(String audioLink) {
		if (mediaPlayer != null) {
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(audioLink);
			mediaPlayer.prepare();
			mediaPlayer.start();
			seekBarPlayAudio.setProgress(0);
			seekBarPlayAudio.setMax(100);

			updateProgressBar();
			isPlayingMp3 = true;

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					resetMediaplay();

				}
			});
		}

		catch (IllegalArgumentException ex) {
			ex.printStackTrace();
			killMediaplayer();
		} catch (SecurityException ex) {
			ex.printStackTrace();
			killMediaplayer();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
			killMediaplayer();
		} catch (IOException ex) {
			ex.printStackTrace();
			killMediaplayer();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		Toast.makeText(getApplicationContext(), "Test", Toast.LENGTH_SHORT).show();
		return super.onKeyDown(keyCode, event);
	}
}
