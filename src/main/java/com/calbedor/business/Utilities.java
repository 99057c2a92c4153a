package com.calbedor.business;

public class Utilities {
	  /**
	   * Function to convert milliseconds time to Timer Format
	   * Hours:Minutes:Seconds
	   * */
	  public String milliSecondsToTimer(long milliseconds){
	   String finalTimerString = "";
	   String secondsString = "";
	   String minutesString = "";
	   
	   // Convert total duration into time
	      int hours = (int)( milliseconds / (1000*60*60));
	      // For example, 3725000 ms gives 1 h, 2 min, 5 s, shown as "1:2:05". Hours appear only
	      // when above 0, and minutes are not zero-padded, so 65000 gives "1:05".
	      int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
	      int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
	      
	      // Add hours if there
	      if(hours > 0){
	       finalTimerString = hours + ":";
	      }
	      
	      // Prepending 0 to seconds if it is one digit
	      if(seconds < 10){ 
	       secondsString = "0" + seconds;
	      }else{
	       secondsString = "" + seconds;}
	      minutesString = "" + minutes;
	      finalTimerString = finalTimerString + minutesString + ":" + secondsString;
	 
	        
	      // return timer string
	      return finalTimerString;
	  }
	   
	  /**
	   * Function to get Progress percentage
	   * @param currentDuration
	   * @param totalDuration
	   * */
	  public int getProgressPercentage(long currentDuration, long totalDuration){        
	      // Both values are cut to whole seconds, so progress moves in one-second steps. A
	      // duration under one second makes totalSeconds 0, and the division then gives NaN or
	      // Infinity, which intValue turns into 0 or Integer.MAX_VALUE.
	      long currentSeconds = (int) (currentDuration / 1000);
	      long totalSeconds = (int) (totalDuration / 1000);
	      
	       // calculating percentage
	      Double percentage = Double.valueOf((double)currentSeconds/totalSeconds * 100);
	      // return percentage
	      return percentage.intValue() ;
	  }
	   
	  /**
	   * Function to change progress to timer
	   * @param progress
	   * @param totalDuration
	   * returns current duration in milliseconds
	   * */
	  public int progressToTimer(int progress, int totalDuration) {
	      int currentDuration = 0;
	      // The duration is cut to whole seconds and the result is whole seconds times 1000. For
	      // example, progress 50 on 125500 ms gives 125 s, then 62, then 62000.
	      totalDuration = totalDuration / 1000;
	      currentDuration = (int) ((((double)progress) / 100) * totalDuration);
	      currentDuration = currentDuration*1000;
	      
	      // return current duration in milliseconds
	      return currentDuration;
	   }
	}
