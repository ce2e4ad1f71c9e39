// Stand-in for the Google Mobile Ads banner view, which no registry here serves. There is no ad
// network: the banner takes its place in the layout and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Size ignored; the real AdView keeps it.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Nothing is fetched, so nothing ever shows. */
	public void loadAd(AdRequest request) {
	}
}
