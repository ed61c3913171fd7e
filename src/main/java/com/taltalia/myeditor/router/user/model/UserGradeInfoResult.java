package com.taltalia.myeditor.router.user.model;

/**
 * The user's grade (server answer of getUserGradeInfo).
 * No field of it is read in this build; it is kept whole as the server sends it.
 */
public class UserGradeInfoResult {
}
