/*
 * Binds CountryCodeSection entries to a sectioned list, with one layout for letter headers and
 * another for country rows. The base adapter calls convertHead for header entries and convert for
 * the rest. Each casts the entry to CountryCodeSection and passes it to convertTitle or
 * convertItem. The adapter starts with an empty list, which the selector screen later replaces
 * through setNewData.
 */
package com.taltalia.myeditor.biz.user.verify;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.taltalia.myeditor.R;

import java.util.ArrayList;

public class CountryCodeListAdapter extends BaseSectionQuickAdapter {
    public CountryCodeListAdapter() {
        super(R.layout.user_view_country_code_list_item, R.layout.user_view_country_code_list_item_group_header, new ArrayList<>());
    }

    protected void convertTitle(BaseViewHolder baseViewHolder, CountryCodeSection countryCodeSection) {
        baseViewHolder.setText(R.id.tvTitle, countryCodeSection.getHeader());
    }

    protected void convertItem(BaseViewHolder baseViewHolder, CountryCodeSection countryCodeSection) {
        baseViewHolder.setText(R.id.tvName, countryCodeSection.getBean().getDisplayCountry());
        // Shows the calling code with a leading plus sign, so a code of 44 appears as +44.
        baseViewHolder.setText(R.id.tvCode, "+" + countryCodeSection.getBean().getCountryCode());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertItem(baseViewHolder, (CountryCodeSection) item);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionEntity entity) {
        convertTitle(baseViewHolder, (CountryCodeSection) entity);
    }
}
