/*
 * Holds typed references to the views of a debug settings screen, so callers can reach each
 * checkbox, button, text field and label without looking it up by id. A subclass finds the views
 * in the inflated layout and passes them, already cast, to the protected constructor. The
 * constructor stores each one in a public final field. The class adds no bound variables or
 * binding logic of its own, so all rebind state lives in ViewDataBinding and the subclass.
 */
package com.taltalia.myeditor.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Abstract, so only a subclass that knows how to locate the views can build it. Once the
 * constructor has run, the field references never change.
 */
public abstract class DebugSettingsBindingBase extends ViewDataBinding {
  /**
   * Each field holds exactly the reference the constructor received, with no null check here, so a
   * field is null if the subclass passed null for it.
   */
  public final CheckBox adLogCheckBox;
  public final Button apkInfoButton;
  public final Button applyAbTestValueButton;
  public final Button applyAppkeyButton;
  public final Button copyDbButton;
  public final Button cursorParamButton;
  public final Button exportKeyPathButton;
  public final Button getSpButton;
  public final Button mediaCheckButton;
  public final Button monitorSettingButton;
  public final Button setYoungerTimeButton;
  public final Button snsFlagApplyButton;
  public final Button updateQualityParamButton;
  public final Button deviceDeactiveButton;
  public final EditText abTestEditText;
  public final EditText appkeyEditText;
  public final EditText snsFlagEditText;
  public final EditText younggerTimeEditText;
  public final CheckBox fakerGoogleChannelCheckBox;
  public final CheckBox forceShowLogoWatermarkCheckBox;
  public final CheckBox loggerEventToWebCheckBox;
  public final TextView loggerEventToWebHintText;
  public final Button configParamButton;
  public final TextView appStateText;

  /**
   * The first three arguments go straight to ViewDataBinding. The rest must arrive in the declared
   * order, because each is assigned to the field of the same name. Swapping two arguments of the
   * same type, such as two Buttons, would still compile but wire the wrong view into the field.
   */
  protected DebugSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox adLogCheckBox, Button apkInfoButton, Button applyAbTestValueButton
        , Button applyAppkeyButton, Button copyDbButton, Button cursorParamButton
        , Button exportKeyPathButton, Button getSpButton, Button mediaCheckButton
        , Button monitorSettingButton, Button setYoungerTimeButton, Button snsFlagApplyButton
        , Button updateQualityParamButton, Button deviceDeactiveButton, EditText abTestEditText
        , EditText appkeyEditText, EditText snsFlagEditText, EditText younggerTimeEditText
        , CheckBox fakerGoogleChannelCheckBox, CheckBox forceShowLogoWatermarkCheckBox
        , CheckBox loggerEventToWebCheckBox, TextView loggerEventToWebHintText
        , Button configParamButton, TextView appStateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLogCheckBox = adLogCheckBox;
    this.apkInfoButton = apkInfoButton;
    this.applyAbTestValueButton = applyAbTestValueButton;
    this.applyAppkeyButton = applyAppkeyButton;
    this.copyDbButton = copyDbButton;
    this.cursorParamButton = cursorParamButton;
    this.exportKeyPathButton = exportKeyPathButton;
    this.getSpButton = getSpButton;
    this.mediaCheckButton = mediaCheckButton;
    this.monitorSettingButton = monitorSettingButton;
    this.setYoungerTimeButton = setYoungerTimeButton;
    this.snsFlagApplyButton = snsFlagApplyButton;
    this.updateQualityParamButton = updateQualityParamButton;
    this.deviceDeactiveButton = deviceDeactiveButton;
    this.abTestEditText = abTestEditText;
    this.appkeyEditText = appkeyEditText;
    this.snsFlagEditText = snsFlagEditText;
    this.younggerTimeEditText = younggerTimeEditText;
    this.fakerGoogleChannelCheckBox = fakerGoogleChannelCheckBox;
    this.forceShowLogoWatermarkCheckBox = forceShowLogoWatermarkCheckBox;
    this.loggerEventToWebCheckBox = loggerEventToWebCheckBox;
    this.loggerEventToWebHintText = loggerEventToWebHintText;
    this.configParamButton = configParamButton;
    this.appStateText = appStateText;
  }

}
