/*
 * Plain holder pairing an icon resource id with a title string.
 */
package com.alvedex.wwrc;

public class Information {
	int iconId;
	String title;
	
	// constructor
	public Information() {
		
	}	
}
