package com.taltalia.myeditor.module.iap.business.home;

import android.view.View;

// Delegates the close icon click event to the wrapping fragment.
class BackClickListener implements View.OnClickListener
{
	private final VipHomeFragment fragment;

	public BackClickListener(final VipHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view)
	{
		// Passes the clicked close icon itself through to the fragment's onBackClick.
		this.fragment.onBackClick(view);
	}
}
