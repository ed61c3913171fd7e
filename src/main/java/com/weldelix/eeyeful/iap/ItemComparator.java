package com.weldelix.eeyeful.iap;

import com.weldelix.eeyeful.iap.coin.model.CoinProduct;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders coin packages by their coin amount, smallest first.
public final class ItemComparator<T> implements Comparator<T> {
   /**
    * Both arguments are cast to CoinProduct, so sorting any other element type throws
    * ClassCastException.
    */
   public int compare(T o1, T o2) {
      return ComparisonsKt.compareValues(((CoinProduct)o1).getCoins(), ((CoinProduct)o2).getCoins());
   }
}
