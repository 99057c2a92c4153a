/*
 * Holds mutable static values that the activities share: the server base URL and the per-part XML
 * feed addresses built from it, store links, ad unit ids, and two counters.
 */
package com.calbedor;

public class Global {

	public static String HOST_URL = "http://www.listening-lessons.example/japaneselisten/";
	/**
	 * These are concatenated once, when the class is initialized, so a later change to HOST_URL
	 * does not update them.
	 */
	public static String
					PART1_XML_URL = HOST_URL + "CalbeDor/part1.xml", 
					PART2_XML_URL = HOST_URL + "CalbeDor/part2.xml", 
					PART3_XML_URL = HOST_URL + "CalbeDor/part3.xml", 
					PART4_XML_URL = HOST_URL + "CalbeDor/part4.xml", 
					PART5_XML_URL = HOST_URL + "CalbeDor/part5.xml";
	/**
	 * MP3PlayActivity reads this value: parts 1 and 2 get three answer rows, and every other part
	 * gets four.
	 */
	public static int SELECTTED_PART;

	public static String APP_JLPT_TEST_URL = "https://play.google.com/store/apps/details?id=com.bsoft.jlpttest";
	public static String APP_N3_LISTEN_PRACTICE_URL = "https://play.google.com/store/apps/details?id=com.bsoft.n3listenpractice";
	public static String APP_N2_LISTEN_PRACTICE_URL = "https://play.google.com/store/apps/details?id=com.bsoft.n2listenpractice";
	public static String ADMOB_FULLSCREEN =  "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	public static String AD_UNIT_ID = "YOUR_ADMOB_BANNER_UNIT_ID"; 
	public static String LINK_JAPANESE_PRACTICE = "https://play.google.com/store/apps/details?id=com.bsoft.japanesepractice";
	/**
	 * MP3PlayActivity increments this on each opening and shows an interstitial once it exceeds 3.
	 * It is reset to 1 only after that ad is shown.
	 */
	public static int COUNT = 1;
}
