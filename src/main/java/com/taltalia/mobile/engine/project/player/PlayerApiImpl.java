package com.taltalia.mobile.engine.project.player;

public class PlayerApiImpl {
}
