package com.taltalia.myeditor.user;

/**
 * The same loader under the name the start-up tasks import (see project.UserProjectLoader).
 */
public class UserProjectLoader extends com.taltalia.myeditor.project.UserProjectLoader {
}
