package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;

// Runnable that hands a goods item to the help view.
class ItemRunnable implements Runnable
{
	private final GoodsItem item;
	private final DarkTypeAnimationListener host;

	/**
	 * Stores the item so run can later hand exactly this goods item to the host.
	 */
	public ItemRunnable(final DarkTypeAnimationListener host, final GoodsItem item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void run()
	{
		// The host's setGoods receives the goods item captured at construction.
		this.host.setGoods(this.item);
	}
}
