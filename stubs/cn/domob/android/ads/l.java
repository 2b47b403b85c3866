// Stand-in for the Domob SDK's obfuscated ad view (l): a plain View that serves no ads.
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class l extends View {

	public l(Context context) {
		super(context);
	}

	/** Shows the ad: there is none to show. */
	public void k() {
	}
}
