// Stand-in for the AdMob SDK's AdRequest: an empty request, nothing is sent anywhere.
package com.google.ads;

public class AdRequest {
}
