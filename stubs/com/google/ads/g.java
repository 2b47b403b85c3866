// Stand-in for the AdMob SDK's obfuscated ad sizes (g): b is the banner, c the center ad.
package com.google.ads;

public final class g {

	public static final g b = new g();
	public static final g c = new g();

	private g() {
	}
}
