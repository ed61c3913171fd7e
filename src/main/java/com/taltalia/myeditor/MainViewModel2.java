/*
 * Empty ViewModel base that MainViewModel extends, adding no members.
 */
package com.taltalia.myeditor;

import androidx.lifecycle.ViewModel;

public class MainViewModel2 extends ViewModel {
}
