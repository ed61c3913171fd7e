/*
 * Lets page script ask whether any of three fixed messaging app packages is installed and open a
 * given URL in one of them. The "isqq" action answers with a {"status": boolean} object from a
 * scan of installed package names. The "qqCall" action builds a VIEW intent for the URL and tries
 * each package in a fixed order, starting the first one that has an activity able to handle it.
 */
package com.weldelix.mobile.h5core.plugin2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Plugin;

public class QqPlugin implements H5Plugin {

	@Override
	public void getFilter(ActionFilter filter) {
		filter.addAction("isqq");
		filter.addAction("qqCall");
	}

	@Override
	public boolean handleEvent(Event event) throws JSONException {
		String action = event.getAction();
		JSONObject param = event.getData();
		if ("qqCall".equals(action)) {
			openInQq(event);
		} else if ("isqq".equals(action)) {
			replyQqInstalled(event);
		}
		return true;
	}

	@Override
	public boolean interceptEvent(Event event) throws JSONException {
		// Never intercepts, so events reach other plugins untouched.
		return false;
	}

	@Override
	public void onRelease() {

	}

	private void openInQq(Event event) throws JSONException{
		Activity act = event.getActivity();

		if (act == null) {
			return;
		}

		JSONObject param = event.getData();
		if (param == null) {
			return;
		}
		// org.json's getString throws JSONException when "url" is absent, and that exception
		// propagates out of handleEvent.
		String qqcall = param.getString("url");
		if (TextUtils.isEmpty(qqcall)) {
			return;
		}

		if (!isQqInstalled(act)) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(qqcall));
		String[] qqPackages = {"com.tencent.qqlite", "com.tencent.mobileqq", "com.tencent.tim"};
		// Packages are tried in array order and the first one whose activity resolves the intent
		// is started. If none resolves, nothing happens.
		for (String pkg : qqPackages) {
			intent.setPackage(pkg);
			if (canHandleIntent(act, intent)) {
				act.startActivity(intent);
				return;
			}
		}
	}

	private static boolean isQqInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		if (pm == null) {
			return false;
		}

		List<PackageInfo> apps = pm.getInstalledPackages(0);
		if (apps == null) {
			return false;
		}

		for (int i = 0; i < apps.size(); i++) {
			PackageInfo app = apps.get(i);
			String packageName = app.packageName;

			// Matching ignores case and stops at the first listed package found.
			if (packageName.equalsIgnoreCase("com.tencent.qqlite") ||
					packageName.equalsIgnoreCase("com.tencent.mobileqq") ||
					packageName.equalsIgnoreCase("com.tencent.tim")) {
				return true;
			}
		}

		return false;
	}

	private JSONObject buildStatusJson(boolean status) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("status", status);
		return result;
	}

	private boolean canHandleIntent(Context c, Intent intent) {
		List<?> res = c.getPackageManager().queryIntentActivities(
				intent, 0);
		// An empty query result means the package set on the intent has no matching activity.
		return !res.isEmpty();
	}

	private void replyQqInstalled(Event event) throws JSONException {
		boolean ret = isQqInstalled(event.getActivity());
		// Replies with status true or false to the calling script.
		event.respond(buildStatusJson(ret));
	}
}
