/*
 * Lists the channels a payment can be made through.
 */
package com.weldelix.eeyeful.iap;

public enum PaymentChannel {
  Google,
  Huawei,
  ThirdPay
}
