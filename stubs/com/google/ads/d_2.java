// Stand-in for the AdMob SDK's obfuscated ad request (d_2): it only keeps the gender it is given.
package com.google.ads;

public class d_2 {

	private f gender;

	/** Sets the gender to target. */
	public void a(f gender) {
		this.gender = gender;
	}
}
