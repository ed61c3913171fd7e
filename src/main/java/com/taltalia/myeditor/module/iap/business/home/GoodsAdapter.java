/*
 * Renders each goods card of the VIP page and keeps the card highlight in step with the fragment's
 * selectPosition, which the fragment also reads to set up the pay button. Card texts come from the
 * GoodsItem, with tagInfo custom strings, rendered as HTML, taking precedence over plain fields,
 * and a click listener carrying the row position is attached to each card's inner layout.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.galtafen.framework.ImageLoader2;

import java.util.List;

// Adapter that renders the goods card list and reports the selected goods item to the fragment.
class GoodsAdapter extends VipHomeFragment.ItemAdapter<GoodsItem>
{
	final VipHomeFragment fragment;

	GoodsAdapter(final VipHomeFragment fragment, final List items)
	{
		fragment.super(items);
		this.fragment = fragment;
	}

	/**
	 * Does nothing when the row is already selected; otherwise stores the new index, redraws all
	 * cards so the old highlight clears, refreshes the pay button and reports the choice, in that
	 * order.
	 */
	final void onGoodsSelected(final int position, final View view)
	{
		if (this.fragment.selectPosition != position) {
			this.fragment.selectPosition = position;
			this.notifyDataSetChanged();
			this.fragment.notifyGoodsChanged();
			this.fragment.reportSelectedGoods();
		}
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		View view = this.reuseConvertView(convertView, position);
		final int itemViewType = this.getItemViewType(position);
		switch (itemViewType) {
		// Type 2 (more than two goods) uses the standard card layout, type 1 the alternate one.
		case 2:
			if (view == null) {
				view = this.fragment.getLayoutInflater().inflate(R.layout.iap_vip_item_home_new_goods, parent, false);
			}
			break;
		case 1:
			if (view == null) {
				view = this.fragment.getLayoutInflater().inflate(R.layout.iap_vip_item_home_new_goods_down_2, parent, false);
			}
			break;
		}
		this.tagConvertView(view, position);
		view.setClickable(true);
		final View layoutInner = view.findViewById(R.id.rl_item_layout);
		// Only the row equal to selectPosition gets the selected state.
		view.findViewById(R.id.rl_item_layout).setSelected(position == this.fragment.selectPosition);
		// Read from the fragment's goods list, the same list passed to the constructor; a null
		// entry leaves the card with only its selection state set.
		final GoodsItem item = (GoodsItem) this.fragment.getGoodsList().get(position);
		if (item == null) {
			return view;
		}
		final ImageView ivTopLeftTag = (ImageView) view.findViewById(R.id.iv_item_bg);
		ivTopLeftTag.setSelected(position == this.fragment.selectPosition);
		// A custom background URL is loaded only for the selected card, with the local selector as
		// placeholder; other cards load the local selector through the same loader.
		if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.productBgCustom)) {
			(this.fragment.selectPosition == position ? ImageLoader2.with(ivTopLeftTag).loadUrl(item.tagInfo.productBgCustom).placeholder(R.drawable.iap_vip_selector_goods_bg) : ImageLoader2.with(ivTopLeftTag).loadModel(Integer.valueOf(R.drawable.iap_vip_selector_goods_bg))).into(ivTopLeftTag);
		}
		else {
			ivTopLeftTag.setImageResource(R.drawable.iap_vip_selector_goods_bg);
		}
		final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// Title precedence: badgeText, then tagInfo.titleCustom as HTML, then title, which hides
		// the view when empty.
		if (!TextUtils.isEmpty(item.badgeText)) {
			tvTitle.setText(item.badgeText);
			tvTitle.setVisibility(View.VISIBLE);
		}
		else if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.titleCustom)) {
			tvTitle.setText(HtmlCompat.fromHtml(item.tagInfo.titleCustom, 0));
			tvTitle.setVisibility(View.VISIBLE);
		}
		else {
			tvTitle.setText(item.title);
			tvTitle.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
		}
		final TextView tvDescription = (TextView) view.findViewById(R.id.tv_description);
		// Description follows the same precedence with buttonText, tagInfo.descCustom and
		// description.
		if (!TextUtils.isEmpty(item.buttonText)) {
			tvDescription.setText(item.buttonText);
			tvDescription.setVisibility(View.VISIBLE);
		}
		else if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.descCustom)) {
			tvDescription.setText(HtmlCompat.fromHtml(item.tagInfo.descCustom, 0));
			tvDescription.setVisibility(View.VISIBLE);
		}
		else {
			tvDescription.setText(item.description);
			tvDescription.setVisibility(TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
		}
		final TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
		if (!TextUtils.isEmpty(item.subtitle)) {
			tvPrice.setText(item.subtitle);
			tvPrice.setVisibility(View.VISIBLE);
		}
		else {
			tvPrice.setVisibility(View.GONE);
		}
		final TextView tvPreviousPrice = (TextView) view.findViewById(R.id.tv_previous_price);
		tvPreviousPrice.setText(item.originalPrice);
		// ORs flag value 16 into the existing paint flags, keeping the others set.
		tvPreviousPrice.getPaint().setFlags(tvPreviousPrice.getPaint().getFlags() | 16);
		tvPreviousPrice.setVisibility(TextUtils.isEmpty(item.originalPrice) ? View.GONE : View.VISIBLE);
		final TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
		// The label shows tagInfo.labelCustom as HTML when present, else actionText, hidden when
		// that is empty.
		if (item.tagInfo != null && !TextUtils.isEmpty(item.tagInfo.labelCustom)) {
			tvLabel.setText(HtmlCompat.fromHtml(item.tagInfo.labelCustom, 0));
			tvLabel.setVisibility(View.VISIBLE);
		}
		else {
			tvLabel.setText(item.actionText);
			tvLabel.setVisibility(TextUtils.isEmpty(item.actionText) ? View.GONE : View.VISIBLE);
		}
		// A new listener is bound on every getView call, carrying this adapter and the row's
		// current position.
		layoutInner.setOnClickListener(new IndexedClickListener(this, position));
		return view;
	}
}
