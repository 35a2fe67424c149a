/*
 * Holds one list entry's display fields: icon, title, folder flag, date, image and capacity.
 */
package com.alvedex.wwrc.EmployeeHandbook;

public class SubHandbook {

	int icon;
	String title;
	boolean isFolder = false;
	String date;
	int img;
	String capacity;
}
