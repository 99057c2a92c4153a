/*
 * Robolectric tests that start each activity of the app the way Android does and drive it through
 * its views, key events and timers. setUp writes lesson XML files into a temporary folder, serves
 * them with LessonServer on a free port, and points Java's HTTP proxy at that server, so the app's
 * plain HTTP fetches reach those files. AsyncTasks wait on a paused executor until a test calls
 * background.runAll(), and the main looper runs only when idle or idleFor is called. The helpers
 * chain launch, lessons and lesson, each starting the next activity from the intent that the
 * previous one sent.
 */
package com.calbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.calbedor.entity.EntityPartLesson;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lessonhost.LessonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import valmeria.com.calbedor.R;

/** Each job of the app, started as Android starts it and driven through its views. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Gives each test a fresh directory, so files written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	/**
	 * Holds queued AsyncTask work until runAll, letting a test decide exactly when a fetch
	 * happens.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	/**
	 * Collects every ShadowMediaPlayer the app creates, in creation order, so tests can count
	 * players and check their state.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/**
	 * The answer fragment is inserted raw, so passing "" leaves the item without an answer tag.
	 * The content holds an escaped tag and the marker "newline", which j7 expects to become <br>
	 * while the tag stays escaped.
	 */
	private static String item(int id, String title, String answer) {
		return "<item><id>" + id + "</id><mp3link>audio/" + id + ".mp3</mp3link><title>" + title + "</title>"
				+ answer + "<content>Q &lt;b&gt; " + id + "newlineline two</content><explain>Why</explain>"
				+ "<anscontent>Answer " + id + "</anscontent></item>";
	}

	@Before
	public void setUp() throws Exception {
		// Global fields are static and outlive a single test, so they are reset here; COUNT
		// starting at 1 is what makes the fourth opening in j12 the interstitial one.
		Global.COUNT = 1;
		Global.SELECTTED_PART = 0;
		File parts = new File(folder.getRoot(), "japaneselisten/CalbeDor");
		parts.mkdirs();
		// Lesson A's answer " 2" carries a leading space, yet j8 still expects box 2 to be
		// correct. Parts 2 and 4 get no file, so fetching part 2 fails.
		String lessons = "<rss>" + item(1, "Lesson A", "<answer> 2</answer>") + item(2, "Lesson B", "<answer>1</answer>")
				+ item(3, "Lesson C", "<answer>3</answer>") + "</rss>";
		Files.writeString(new File(parts, "part1.xml").toPath(), lessons);
		Files.writeString(new File(parts, "part3.xml").toPath(), lessons);
		// This item lacks an answer tag, which must leave part 5 with no list.
		Files.writeString(new File(parts, "part5.xml").toPath(), "<rss>" + item(1, "No answer", "") + "</rss>");
		// Port 0 lets the OS pick a free port; the real port is read back from the server address.
		server = LessonServer.start(folder.getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		ShadowPausedAsyncTask.overrideExecutor(background);
		// Registers a 60000 ms length with no preparation delay for lessons 1 to 3 only, which
		// gives the "1:00" total in j9.
		for (int id = 1; id <= 3; id++)
			ShadowMediaPlayer.addMediaInfo(audio(id), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The listener fills players as each MediaPlayer is constructed, including ones whose
		// start later fails.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The link that the app plays for the lesson with this id. */
	private static DataSource audio(int id) {
		// The data source must match what the app passes to the player, or addMediaInfo and
		// addException would not apply to it.
		return DataSource.toDataSource(Global.HOST_URL + "audio/" + id + ".mp3");
	}

	@After
	public void tearDown() {
		// Stopping with a zero delay frees the port at once; the proxy properties are cleared so
		// later tests in the same JVM do not route through a stopped server.
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static void idle() {
		// Runs only main-looper work that is already due; delayed posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long millis) {
		// Advances the paused clock, running delayed posts such as playback updates and timers
		// that fall inside the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void disconnect() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The launcher activity that the manifest names, as Android starts it. */
	private static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Checks that the manifest's launcher is really MainActivity before building it with that
		// same intent.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible, so
		// list rows are laid out and getChildAt returns views.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	private static void tapRow(ListView list, int position) {
		// Passes the position as the row id too; it needs the row to be laid out, or getChildAt
		// returns null.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** Taps "Practice {part}" and starts the lesson list with the intent that the tap sends. */
	private ListLessonActivity lessons(int part) {
		MainActivity main = launch();
		// Parts are numbered from 1 while rows start at 0, so part 3 is row 2.
		tapRow((ListView) main.findViewById(R.id.lvLessonPart), part - 1);
		ListLessonActivity list = Robolectric.buildActivity(ListLessonActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Runs the queued fetch; the following idle then delivers its result to the main thread.
		background.runAll();
		idle();
		return list;
	}

	private MP3PlayActivity lesson(int part, int row) {
		ListLessonActivity list = lessons(part);
		tapRow((ListView) list.findViewById(R.id.listMP3), row);
		MP3PlayActivity play = Robolectric.buildActivity(MP3PlayActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		idle();
		return play;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String html(MP3PlayActivity play) {
		return shadowOf((WebView) play.findViewById(R.id.webViewContent)).getLastLoadDataWithBaseURL().data;
	}

	private static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void j1_partListShowsFivePartsWithThumbnails() {
		ListView parts = (ListView) launch().findViewById(R.id.lvLessonPart);
		int[] thumbs = { R.drawable.openparticon1, R.drawable.openparticon2, R.drawable.openparticon3,
				R.drawable.openparticon4, R.drawable.openparticon5 };
		assertEquals(5, parts.getChildCount());
		for (int i = 0; i < 5; i++) {
			View row = parts.getChildAt(i);
			assertEquals("Practice " + (i + 1), ((TextView) row.findViewById(R.id.txtLessonItem)).getText().toString());
			assertEquals(thumbs[i], icon((ImageView) row.findViewById(R.id.lessonThumb)));
		}
	}

	@Test
	public void j2_choosingAPartOpensItsLessonList() {
		MainActivity main = launch();
		tapRow((ListView) main.findViewById(R.id.lvLessonPart), 2);
		// Tapping row 2 stores part 3, so SELECTTED_PART is 1-based.
		assertEquals(3, Global.SELECTTED_PART);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ListLessonActivity.class.getName(), intent.getComponent().getClassName());
		EntityPartLesson part = (EntityPartLesson) intent
				.getBundleExtra("SelectedPartLesson").getSerializable("SelectedPartLesson");
		assertEquals("Practice 3", part.getTitle());
		assertEquals(Global.PART3_XML_URL, part.getPartUrl());
	}

	private static AlertDialog leaveOffer(MainActivity main) {
		// Down and up are both sent, which is a full back press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		// The back press must show a dialog rather than close the activity.
		assertFalse(main.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Japanese Practice", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void j3_backOffersJapanesePracticeThenFinishes() {
		MainActivity main = launch();
		// The negative button closes the app without opening anything.
		leaveOffer(main).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		main = launch();
		// The positive button opens the Japanese Practice link and then also finishes.
		leaveOffer(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Global.LINK_JAPANESE_PRACTICE, shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
	}

	@Test
	public void j4_lessonListShowsTheItemsOfThePartFile() {
		ListLessonActivity list = lessons(1);
		assertEquals("Practice 1", text(list, R.id.txtTitlePart));
		// The latest dialog is the loading spinner, which must be dismissed once the list is
		// shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ListView rows = (ListView) list.findViewById(R.id.listMP3);
		assertEquals(3, rows.getChildCount());
		assertEquals("Lesson A", ((TextView) rows.getChildAt(0).findViewById(R.id.txtMp3Item)).getText().toString());
		assertEquals("Lesson C", ((TextView) rows.getChildAt(2).findViewById(R.id.txtMp3Item)).getText().toString());
	}

	@Test
	public void lessonListThatCannotBeFetchedShowsNoListAndNoSpinner() {
		// Part 2 has no file on the server, so the fetch fails.
		ListLessonActivity list = lessons(2);
		assertNull(((ListView) list.findViewById(R.id.listMP3)).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Without a connection, part 1 also yields no adapter, and the spinner must still be gone.
		disconnect();
		list = lessons(1);
		assertNull(((ListView) list.findViewById(R.id.listMP3)).getAdapter());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void lessonItemMissingATagLeavesNoList() {
		ListLessonActivity list = lessons(5);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(((ListView) list.findViewById(R.id.listMP3)).getAdapter());
	}

	@Test
	public void j5_rateOpensTheStorePage() {
		ListLessonActivity list = lessons(1);
		list.findViewById(R.id.rate_app).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=valmeria.com.calbedor",
				shadowOf(list).getNextStartedActivity().getDataString());
	}

	@Test
	public void j6_bannersGoIntoTheirLayouts() {
		MP3PlayActivity play = lesson(1, 0);
		assertTrue(((LinearLayout) play.findViewById(R.id.layout_admod)).getChildAt(0) instanceof AdView);
		ListLessonActivity list = lessons(1);
		assertTrue(((LinearLayout) list.findViewById(R.id.admodLayout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void j7_openingALessonShowsItsTitlesTabsAndText() {
		MP3PlayActivity play = lesson(1, 1);
		assertEquals("Lesson B", text(play, R.id.txtTitle1));
		assertEquals("Lesson B", text(play, R.id.txtTitle2));
		TabHost tabs = (TabHost) play.findViewById(android.R.id.tabhost);
		assertEquals("t1", tabs.getCurrentTabTag());
		// The nested shadowOf reads the label from the TabSpec that the activity built.
		assertEquals("1-Audio", shadowOf(shadowOf(tabs).getSpecByTag("t1")).getIndicatorLabel());
		assertEquals("2-Text Content", shadowOf(shadowOf(tabs).getSpecByTag("t2")).getIndicatorLabel());
		String html = html(play);
		assertTrue(html, html.contains("<p>Q &lt;b&gt; 2<br>line two</p>"));
		assertTrue(html, html.contains("<p>Why</p>"));
		assertTrue(html, html.contains("Answer 2</p>"));
	}

	private static CheckBox box(MP3PlayActivity play, int number) {
		// Answers are numbered from 1, so answer n is row n-1.
		return (CheckBox) ((ListView) play.findViewById(R.id.lvAnswer)).getChildAt(number - 1).findViewById(R.id.chkAnswer);
	}

	private static TextView verdict(MP3PlayActivity play, int number) {
		return (TextView) ((ListView) play.findViewById(R.id.lvAnswer)).getChildAt(number - 1).findViewById(R.id.txtAnsContent);
	}

	@Test
	public void j8_checkingAnAnswerSaysCorrectOrWrong() {
		MP3PlayActivity play = lesson(1, 0);
		assertEquals(3, ((ListView) play.findViewById(R.id.lvAnswer)).getChildCount());
		assertEquals("1", box(play, 1).getText().toString());
		box(play, 2).performClick();
		// Lesson A's answer is " 2", so box 2 is marked correct in blue and box 3 wrong in red.
		assertEquals("\tCorrect!", verdict(play, 2).getText().toString());
		assertEquals(Color.BLUE, verdict(play, 2).getCurrentTextColor());
		box(play, 3).performClick();
		assertEquals("\tWrong!", verdict(play, 3).getText().toString());
		assertEquals(Color.RED, verdict(play, 3).getCurrentTextColor());
		// Unchecking box 3 clears its verdict.
		box(play, 3).performClick();
		assertEquals("", verdict(play, 3).getText().toString());

		ListView answers = (ListView) play.findViewById(R.id.lvAnswer);
		// Rebinds row 0 into the view of row 1, which is checked and shows "Correct!"; the adapter
		// must reset the label, check state and verdict, or stale state would show on scrolling.
		View recycled = answers.getAdapter().getView(0, answers.getChildAt(1), answers);
		assertEquals("1", ((CheckBox) recycled.findViewById(R.id.chkAnswer)).getText().toString());
		assertFalse(((CheckBox) recycled.findViewById(R.id.chkAnswer)).isChecked());
		assertEquals("", ((TextView) recycled.findViewById(R.id.txtAnsContent)).getText().toString());
	}

	@Test
	public void partsOtherThanOneAndTwoGetFourAnswers() {
		// Part 3 gets four answer boxes while part 1 gets three, as j8 shows.
		MP3PlayActivity play = lesson(3, 0);
		assertEquals(4, ((ListView) play.findViewById(R.id.lvAnswer)).getChildCount());
		assertEquals("4", box(play, 4).getText().toString());
	}

	@Test
	public void j9_playPausesResumesAndRewindsAtTheEnd() {
		MP3PlayActivity play = lesson(1, 0);
		ImageButton button = (ImageButton) play.findViewById(R.id.btnPlay);
		button.performClick();
		assertEquals(R.drawable.btn_pause, icon(button));
		// After 2500 ms the time shows 0:02, and progress 3 matches 2000 of 60000 ms taken as a
		// whole percent.
		idleFor(2500);
		assertEquals("0:02", text(play, R.id.txtCurrentTime));
		assertEquals("1:00", text(play, R.id.txtTotalTime));
		assertEquals(3, ((SeekBar) play.findViewById(R.id.seekbarPlayAudio)).getProgress());

		button.performClick();
		assertEquals(R.drawable.btn_play, icon(button));
		// While paused, the clock moving on must not change the shown time.
		idleFor(3000);
		assertEquals("0:02", text(play, R.id.txtCurrentTime));

		button.performClick();
		assertEquals(R.drawable.btn_pause, icon(button));
		idleFor(1000);
		assertEquals("0:03", text(play, R.id.txtCurrentTime));

		// Running past the 60 s end returns the button to play and rewinds the shown time to 0:00.
		idleFor(60000);
		assertEquals(R.drawable.btn_play, icon(button));
		assertEquals("0:00", text(play, R.id.txtCurrentTime));
	}

	@Test
	public void playWithoutConnectionSaysCannotConnect() {
		MP3PlayActivity play = lesson(1, 0);
		disconnect();
		ImageButton button = (ImageButton) play.findViewById(R.id.btnPlay);
		button.performClick();
		assertEquals("Cannot connect", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_play, icon(button));
		// No player is created when there is no connection.
		assertTrue(players.isEmpty());
	}

	@Test
	public void audioThatFailsToStartLeavesPlayReadyToTryAgain() {
		MP3PlayActivity play = lesson(1, 0);
		ImageButton button = (ImageButton) play.findViewById(R.id.btnPlay);
		// addException makes the player fail to open lesson 1; each of the two taps builds a new
		// player, and the button returns to play after each failure.
		ShadowMediaPlayer.addException(audio(1), new IOException("unreachable"));
		button.performClick();
		button.performClick();
		assertEquals(R.drawable.btn_play, icon(button));
		assertEquals(2, players.size());

		// Next moves to lesson 2, which has no exception, so it starts and shows pause; lesson 3
		// then fails and shows play again.
		play.findViewById(R.id.btnNext).performClick();
		assertEquals(R.drawable.btn_pause, icon(button));
		ShadowMediaPlayer.addException(audio(3), new IOException("unreachable"));
		play.findViewById(R.id.btnNext).performClick();
		assertEquals(R.drawable.btn_play, icon(button));
		// Advances a second so posted playback work runs after the failed start.
		idleFor(1000);
	}

	@Test
	public void j10_draggingTheSeekBarMovesPlayback() {
		MP3PlayActivity play = lesson(1, 0);
		play.findViewById(R.id.btnPlay).performClick();
		SeekBar seekBar = (SeekBar) play.findViewById(R.id.seekbarPlayAudio);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seekBar);
		// Progress is a percentage of the 60 s length: 50 moves playback to 30 s, shown as "0:30".
		seekBar.setProgress(50);
		drag.onStopTrackingTouch(seekBar);
		idleFor(100);
		assertEquals("0:30", text(play, R.id.txtCurrentTime));
	}

	@Test
	public void j11_backAndNextWrapAndPlayAtOnce() {
		MP3PlayActivity play = lesson(1, 0);
		ImageButton button = (ImageButton) play.findViewById(R.id.btnPlay);
		// Back from the first lesson wraps to the last one, Lesson C, and starts playing it at
		// once.
		play.findViewById(R.id.btnBack).performClick();
		assertEquals("Lesson C", text(play, R.id.txtTitle1));
		assertEquals("Lesson C", text(play, R.id.txtTitle2));
		assertEquals(R.drawable.btn_pause, icon(button));
		assertTrue(players.get(players.size() - 1).isReallyPlaying());
		idle();
		// Lesson C's answer is 3, so box 3 is correct after the switch.
		box(play, 3).performClick();
		assertEquals("\tCorrect!", verdict(play, 3).getText().toString());

		// Next from the last lesson wraps to the first, then moves on to Lesson B, whose text
		// replaces the old content.
		play.findViewById(R.id.btnNext).performClick();
		assertEquals("Lesson A", text(play, R.id.txtTitle1));
		play.findViewById(R.id.btnNext).performClick();
		assertEquals("Lesson B", text(play, R.id.txtTitle2));
		String html = html(play);
		assertTrue(html, html.contains("Answer 2"));
	}

	@Test
	public void j12_fourthOpeningWaitsForAnInterstitial() {
		ListLessonActivity list = lessons(1);
		tapRow((ListView) list.findViewById(R.id.listMP3), 0);
		// The same intent is reused for every opening, so each counts as a new player activity.
		Intent open = shadowOf(list).getNextStartedActivity();
		// The first three openings set up their views normally and raise COUNT from 1 to 4.
		for (int i = 0; i < 3; i++)
			assertNotNull(Robolectric.buildActivity(MP3PlayActivity.class, open).setup().get().findViewById(R.id.txtTitle1));
		assertEquals(4, Global.COUNT);

		MP3PlayActivity fourth = Robolectric.buildActivity(MP3PlayActivity.class, open).setup().get();
		// The fourth opening has no content view yet and shows a waiting dialog instead.
		assertNull(fourth.findViewById(R.id.txtTitle1));
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		idle();
		// COUNT goes back to 1 once the looper runs, so the cycle starts over.
		assertEquals(1, Global.COUNT);
		// After 3000 ms the dialog is gone and the lesson content has been set.
		idleFor(3000);
		assertFalse(wait.isShowing());
		assertEquals("Lesson A", text(fourth, R.id.txtTitle1));
	}

	@Test
	public void j13_leavingThePlayerReleasesTheAudio() {
		MP3PlayActivity play = lesson(1, 0);
		play.findViewById(R.id.btnPlay).performClick();
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(play.isFinishing());
		// Finishing must release the first player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		// Runs a second of posted work after the release.
		idleFor(1000);

		play = lesson(1, 0);
		play.findViewById(R.id.btnPlay).performClick();
		// Recreating destroys the old instance, which must release the second player created.
		play.recreate();
		idle();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
	}
}
