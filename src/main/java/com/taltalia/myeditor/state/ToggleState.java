/*
 * Holds an enabled flag behind accessors and a public visible field, both starting false.
 */
package com.taltalia.myeditor.state;

public class ToggleState {

  private boolean enabled = false;

  public boolean visible = false;

  public boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
