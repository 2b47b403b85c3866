// Stand-in for the LeadBolt SDK's ad listener: the events an AdController may report.
package com.pad.android.listener;

public interface AdListener {

	void onAdAlreadyCompleted();

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdHidden();

	void onAdLoaded();

	void onAdPaused();

	void onAdProgress();

	void onAdResumed();
}
