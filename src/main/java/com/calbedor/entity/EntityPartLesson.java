/*
 * Holds one lesson part as a string id, a title, a URL and an int thumbnail value, and converts
 * the id to a number when it is read.
 */
package com.calbedor.entity;

import java.io.Serializable;

public class EntityPartLesson implements Serializable  {
	private static final long serialVersionUID = 1L;
    String id, title, partURL;
	int   thumbnailImage;

	public EntityPartLesson() {
	}
    
	public EntityPartLesson(String id, int thumbNail, String title, String partURL) {
		this.id = id;
		this.partURL = partURL;
		this.title = title;
		this.thumbnailImage = thumbNail;
	}
	public void setPartURL(String partURL){
		this.partURL = partURL;
	}
	public String getPartUrl(){
		return partURL;
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The string id is parsed on every call, so an id of "12" returns 12. A null or non-numeric id
	 * throws NumberFormatException.
	 */
	public int getID() {
		return Integer.valueOf(this.id);
	}

	public void setThumbNail(int thumbnail) {
		this.thumbnailImage = thumbnail;
	}

	public int getThumbNail() {
		return this.thumbnailImage;
	}
}
