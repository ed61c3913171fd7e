package com.taltalia.myeditor.editorx.board.kit;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * Static helpers that send template edit clicks as key-value events. The map keys are the field
 * names each event carries.
 */
public class TemplateEditLogger {
	// Event identifiers for template edit tracking
	private static final String EVENT_TEMPLATE_EDIT_VIDEO = "Template_Edit_VideoEdit_Click";
	private static final String EVENT_TEMPLATE_EDIT_CHANGE = "Template_Edit_Change_Click";
	private static final String EVENT_TEMPLATE_EDIT_TRIM = "Template_Edit_Trim_Click";

	// Logs the video edit click event with ttid, name and type.
	public static void logVideoEditClick(String templateId, String templateName, String templateType) {
		// Only the video edit event carries a type; the change and trim events send ttid and name
		// alone.
		HashMap<String, String> metadata = new HashMap<>();
		metadata.put("ttid", templateId);
		metadata.put("name", templateName);
		metadata.put("type", templateType);
		UserBehaviorLog.onKVEvent(EVENT_TEMPLATE_EDIT_VIDEO, metadata);
	}

	// Logs the change click event with ttid and name.
	public static void logChangeClick(String templateId, String templateName) {
		HashMap<String, String> metadata = new HashMap<>();
		metadata.put("ttid", templateId);
		metadata.put("name", templateName);
		UserBehaviorLog.onKVEvent(EVENT_TEMPLATE_EDIT_CHANGE, metadata);
	}

	// Logs the trim click event with ttid and name.
	public static void logTrimClick(String templateId, String templateName) {
		HashMap<String, String> metadata = new HashMap<>();
		metadata.put("ttid", templateId);
		metadata.put("name", templateName);
		UserBehaviorLog.onKVEvent(EVENT_TEMPLATE_EDIT_TRIM, metadata);
	}
}
