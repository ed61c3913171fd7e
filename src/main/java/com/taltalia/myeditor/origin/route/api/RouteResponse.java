/*
 * Gson model of the route reply. The top level gives a country, a group and the current zone, and
 * zones lists each zone with its country codes and domains.
 */
package com.taltalia.myeditor.origin.route.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RouteResponse {
   @SerializedName("country")
   public String country;
   @SerializedName("groupId")
   public String groupId;
   @SerializedName("zone")
   public String zone;
   @SerializedName("zones")
   public List<ZonesBean> zones;

   public static class ZonesBean {
      /**
       * The JSON keys are all lowercase, as in countrylist and domainlist, so these annotations
       * are what bind them to the camel-case fields.
       */
      @SerializedName("countrylist")
      public List<ZonesBean.CountryBean> countryList;
      @SerializedName("zone")
      public String zone;
      @SerializedName("domainlist")
      public List<ZonesBean.DomainBean> domainList;

      public static class CountryBean {
         /**
          * A missing sns key leaves the int at 0, so an absent key cannot be told apart from a
          * real 0.
          */
         @SerializedName("sns")
         public int sns;
         @SerializedName("code")
         public String code;
      }

      public static class DomainBean {
         @SerializedName("url")
         public String url;
         @SerializedName("domain")
         public String domain;
      }
   }
}
