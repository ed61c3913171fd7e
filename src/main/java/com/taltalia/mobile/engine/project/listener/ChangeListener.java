/*
 * Receives a ModifyOperation whenever a ChangeNotifier it is registered with fires.
 */
package com.taltalia.mobile.engine.project.listener;

import com.taltalia.mobile.engine.modify.ModifyOperation;

public interface  ChangeListener  {

    void onChanged(ModifyOperation op);
}
