/*
 * Exposes an android.app.Fragment through the IFragmentWrapper binder interface so that another
 * side can query and drive it. Each getter forwards to the fragment. Views, resources and the
 * activity go back wrapped in ObjectWrapper, while related fragments are wrapped again by wrap.
 * Setters and context-menu calls forward directly, unwrapping a view where one is passed.
 */
package xyz.oblenex.android.gms.dynamic;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.IFragmentWrapper;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class FragmentWrapper extends IFragmentWrapper.Stub {
   private Fragment fragment;

   private FragmentWrapper(Fragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The constructor is private, so this is the only way in; a null fragment gives a null wrapper
    * instead of an instance holding null.
    */
   public static FragmentWrapper wrap(Fragment fragment) {
      return fragment != null?new FragmentWrapper(fragment):null;
   }

   @Override
   public final Bundle zzc() {
      return this.fragment.getArguments();
   }

   @Override
   public final int zzd() {
      return this.fragment.getId();
   }

   @Override
   public final boolean zzg() {
      return this.fragment.getRetainInstance();
   }

   @Override
   public final IObjectWrapper zzb() {
      // getActivity returns null while the fragment is not attached, and that null is passed on to
      // ObjectWrapper.wrap.
      return ObjectWrapper.wrap(this.fragment.getActivity());
   }

   @Override
   public final IFragmentWrapper zze() {
      // Goes through wrap, so a fragment with no parent yields null rather than a wrapper around
      // null.
      return wrap(this.fragment.getParentFragment());
   }

   @Override
   public final IObjectWrapper zzf() {
      return ObjectWrapper.wrap(this.fragment.getResources());
   }

   @Override
   public final String zzh() {
      return this.fragment.getTag();
   }

   @Override
   public final IFragmentWrapper zzi() {
      // Null when no target fragment is set, for the same reason.
      return wrap(this.fragment.getTargetFragment());
   }

   @Override
   public final int zzj() {
      return this.fragment.getTargetRequestCode();
   }

   @Override
   public final boolean zzk() {
      return this.fragment.getUserVisibleHint();
   }

   @Override
   public final IObjectWrapper zzl() {
      return ObjectWrapper.wrap(this.fragment.getView());
   }

   @Override
   public final boolean zzm() {
      return this.fragment.isAdded();
   }

   @Override
   public final boolean zzn() {
      return this.fragment.isDetached();
   }

   @Override
   public final boolean zzo() {
      return this.fragment.isHidden();
   }

   @Override
   public final boolean zzp() {
      return this.fragment.isInLayout();
   }

   @Override
   public final boolean zzq() {
      return this.fragment.isRemoving();
   }

   @Override
   public final boolean zzr() {
      return this.fragment.isResumed();
   }

   @Override
   public final boolean zzs() {
      return this.fragment.isVisible();
   }

   @Override
   public final void zzt(IObjectWrapper wrapper) {
      // The wrapper must hold a View; anything else fails this cast with ClassCastException before
      // the fragment is touched.
      View view = (View)ObjectWrapper.unwrap(wrapper);
      this.fragment.registerForContextMenu(view);
   }

   @Override
   public final void zzu(boolean hasMenu) {
      this.fragment.setHasOptionsMenu(hasMenu);
   }

   @Override
   public final void zzv(boolean menuVisible) {
      this.fragment.setMenuVisibility(menuVisible);
   }

   @Override
   public final void zzw(boolean retain) {
      this.fragment.setRetainInstance(retain);
   }

   @Override
   public final void zzx(boolean isVisibleToUser) {
      this.fragment.setUserVisibleHint(isVisibleToUser);
   }

   @Override
   public final void zzy(Intent intent) {
      this.fragment.startActivity(intent);
   }

   @Override
   public final void zzz(Intent intent, int requestCode) {
      this.fragment.startActivityForResult(intent, requestCode);
   }

   @Override
   public final void zzA(IObjectWrapper wrapper) {
      // Uses the same unwrap and View cast as zzt, so a non-View fails the same way.
      View view = (View)ObjectWrapper.unwrap(wrapper);
      this.fragment.unregisterForContextMenu(view);
   }
}
