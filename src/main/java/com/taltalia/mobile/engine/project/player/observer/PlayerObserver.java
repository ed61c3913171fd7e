package com.taltalia.mobile.engine.project.player.observer;

public class PlayerObserver {
}
