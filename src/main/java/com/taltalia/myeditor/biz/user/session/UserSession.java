package com.taltalia.myeditor.biz.user.session;

/**
 * The signed-in user of this process (the name the user module uses). The session itself is
 * AccessChecker's: kept by LoginManager and mirrored in the "VivaVideoUser" preferences.
 */
public class UserSession extends AccessChecker {
}
