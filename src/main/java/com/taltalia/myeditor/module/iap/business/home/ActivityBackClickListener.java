package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.dialog.LeaveSaveDialog;

// Forwards the dialog button click to the hosting activity.
class ActivityBackClickListener implements LeaveSaveDialog.OnBuyClickListener
{
	private final VipHomeNewActivity activity;

	/**
	 * Its onClick hands the dialog's buy-button click to the activity's onDialogButtonClick.
	 */
	public ActivityBackClickListener(final VipHomeNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick()
	{
		this.activity.onDialogButtonClick();
	}
}
