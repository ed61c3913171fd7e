package com.taltalia.myeditor.module.iap.business.store;

import java.util.Map;

/**
 * The price-text filler under the name this package's callers use (see business.config.PriceFormatter).
 */
public class PriceFormatter extends com.taltalia.myeditor.module.iap.business.config.PriceFormatter {
    public PriceFormatter(Map<String, Object> replacements) {
        super(replacements);
    }
}
