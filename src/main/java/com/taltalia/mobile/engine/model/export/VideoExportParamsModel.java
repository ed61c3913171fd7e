package com.taltalia.mobile.engine.model.export;

public class VideoExportParamsModel {
}
