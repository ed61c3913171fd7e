package com.taltalia.myeditor.router.user.model;

/**
 * One grade-up record (server answer of getUserGradeUpInfo).
 * No field of it is read in this build; it is kept whole as the server sends it.
 */
public class UserGradeUpInfo {
}
