/*
 * Holds the account details the disconnect dialog shows: avatar URI, email and nickname. All three
 * are set once in the constructor and only read afterwards, and any may be null.
 */
package com.weldelix.gallery.account;

import androidx.lifecycle.ViewModel;

import android.net.Uri;

public final class AccountViewModel extends ViewModel {

   private Uri avatarUri;
   private String email;
   private String nickname;

   public final Uri getAvatarUri() {
      return this.avatarUri;
   }

   public final String getEmail() {
      return this.email;
   }

   public final String getNickname() {
      return this.nickname;
   }

   public AccountViewModel(Uri avatarUri, String email, String nickname) {
      this.avatarUri = avatarUri;
      this.email = email;
      this.nickname = nickname;
   }
}
