/*
 * Wraps a CountryCodeBean as either a header row or a country row for the sectioned adapter. The
 * header constructor leaves bean null and the item constructor leaves header null, so callers must
 * use the getter that matches the row type.
 */
package com.taltalia.myeditor.biz.user.verify;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CountryCodeSection extends SectionEntity<CountryCodeBean> {
    private CountryCodeBean bean;
    private String header;

    public CountryCodeSection(CountryCodeBean bean) {
        super(bean);
        this.bean = bean;
    }

    public CountryCodeSection(boolean isHeader, String header) {
        super(isHeader, header);
        this.header = header;
    }

    public String getHeader() {
        return this.header;
    }

    public CountryCodeBean getBean() {
        return this.bean;
    }
}
