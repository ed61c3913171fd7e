/*
 * Abstract binding without view fields; its constructor forwards every argument to
 * ViewDataBinding.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.databinding.ViewDataBinding;

import android.view.View;

public abstract class EditorBaseBinding extends ViewDataBinding {

	protected EditorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}

}
