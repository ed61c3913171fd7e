/*
 * Binding for a layout whose only bound view is its RelativeLayout root. It extends
 * EditorBaseBinding and so adds no public view fields. With no ids to map, mapBindings fills a
 * one-slot array with the root alone, and the rebind cycle just sets and clears one dirty bit.
 */
package com.taltalia.myeditor.editorx.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class EditorRelativeRootBinding extends EditorBaseBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Null because no child view is bound; only slot 0, the root, is filled.
		sViewsWithIds = null;
	}
	/**
	 * Starts at -1 so hasPendingBindings is true before the first pass.
	 */
	private long mDirtyFlags = -1L;
	private final RelativeLayout rootLayout;

	public EditorRelativeRootBinding(DataBindingComponent bindingComponent, View root) {
		// 1 is the array length: slot 0 holds the root.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
	}
	private EditorRelativeRootBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Passes 0 observed fields, which is why onFieldChange never has anything to handle.
		super(bindingComponent, root, 0
        );
		// The cast requires the layout's root element to be a RelativeLayout.
		this.rootLayout = (RelativeLayout)bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable)  {
		boolean variableSet = true;
		// Returns true for any variableId without storing the value.
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			// Clearing the flag is all the pass does.
			mDirtyFlags = 0;
		}
	}
}
