package com.taltalia.myeditor.sdk.model.template;

/**
 * Texts of a roll: its title, the short intro of the list row and the long intro of the detail
 * page.
 */
public class RollScriptInfo {

    public String rollTitle;

    public String rollSimpleIntro;

    public String rollDetailIntro;

}
