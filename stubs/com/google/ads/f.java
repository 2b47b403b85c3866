// Stand-in for the AdMob SDK's obfuscated gender constants (f).
package com.google.ads;

public enum f {
	MALE
}
