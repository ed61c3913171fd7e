package com.taltalia.mobile.engine.project.player;

public class PlayerCore {

    public static class PlaySource {
    }
}
