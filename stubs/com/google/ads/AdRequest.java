// Stand-in for the AdMob SDK's AdRequest: it only keeps the gender it is given, nothing is sent
// anywhere.
package com.google.ads;

public class AdRequest {

	private f gender;

	/** Sets the gender to target. */
	public void a(f gender) {
		this.gender = gender;
	}
}
