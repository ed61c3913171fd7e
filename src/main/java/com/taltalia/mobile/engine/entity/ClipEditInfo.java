package com.taltalia.mobile.engine.entity;

public class ClipEditInfo {
}
