package com.taltalia.mobile.engine.project.player.state;

public class PlayerState {

    public static class PlaySource {
    }
}
