/*
 * Runs one H5 page's navigation and back handling on top of its web view and JS bridge. It loads
 * URLs or raw HTML, reloads, and tracks load progress in a small state machine driven by page
 * events. The back key first goes to the page script when loading has finished, then falls back to
 * going back in history or closing. handleEvent serves the page and toolbar actions.
 * interceptEvent swaps in a local error page and holds back share requests until the script has
 * supplied share details. The host, web view and bridge are taken from the page once and cleared
 * in onRelease.
 */
package com.weldelix.mobile.h5core.plugin2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Callback;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5Bridge;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.container.AppContext;
import com.weldelix.mobile.h5core.plugin.H5Page;
import com.weldelix.mobile.h5core.util.JsonUtils;
import com.weldelix.mobile.h5core.web.H5WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5PagePlugin implements H5Plugin {

	private H5Page host;
	private H5WebView webView;
	private H5Bridge bridge;
	//used for intercepting back
	private PageState pageState;
	private BackCallback backCallback;
	/**
	 * Set only by h5PageBackBehavior. BACK, the default, walks web history before closing, and POP
	 * closes at once.
	 */
	private BackBehavior backBehavior;

	public H5PagePlugin(H5Page page) {
		host = page;
		webView = page.getWebView();
		bridge = page.getBridge();
		pageState = PageState.NONE;
		backCallback = new BackCallback();
		backBehavior = BackBehavior.BACK;
	}

	//---------------internal funcs -----------------------------------------------
	private void markReadyIfLoading() {
		// Only LOADING moves to READY, so a title that arrives before h5PageStarted or after
		// FINISHED leaves the state as it is.
		if(pageState == PageState.LOADING) {
			pageState = PageState.READY;
		}
	}

	private enum BackBehavior {
		POP,	//close current page
		BACK,	//page can goBack
	}

	/**
	 * The script only gets a chance to veto back once the page is FINISHED and no earlier back
	 * event is still awaiting its reply. Otherwise the back is performed directly.
	 */
	private void handleBack() {
		//page finished loading and no back event is pending
		boolean canNotClose = pageState == PageState.FINISHED && !backCallback.pending;
		long currentTime = System.currentTimeMillis();
		// A second back press within 500 ms of the last one sent skips the bridge. For example, a
		// send at t=1000 and a press at t=1300 gives 300, which is not over 500, so performBack
		// runs at once.
		boolean waitDialogAbort = (currentTime - backCallback.lastBackTime > 500);
		if(canNotClose && waitDialogAbort) {
			H5Log.d("H5PagePlugin","send back event to bridge!");
			// Set before sending so a press made while the reply is outstanding is not sent again
			// but performs back.
			backCallback.pending = true;
			backCallback.lastBackTime = currentTime;
			bridge.send("back", null, backCallback);
		} else {
			H5Log.d("H5PagePlugin","ignore bridge, perform back!");
			performBack();
		}
	}
	/**
	 * Receives the script's reply to the back event and clears the pending flag. A true "prevent"
	 * cancels the back, and any other reply performs it.
	 */
	class BackCallback implements Callback{
		public boolean pending;
		public long lastBackTime;

		public BackCallback() {
			pending = false;
			lastBackTime = 0;
		}

		@Override
		public void onResult(JSONObject param) {
			// Cleared before the prevent check, so even a vetoed back lets the next press reach
			// the bridge again.
			pending = false;
			boolean prevent = JsonUtils.getBoolean(param,"prevent",false);
			H5Log.d("H5PagePlugin","back event prevent " + prevent);
			if(prevent) {
				return;
			}
			performBack();
		}
	};

	private void reloadPage() {
		webView.reload();
	}

	/**
	 * BACK goes back in the web view when it can, and POP or a history with nowhere to go ends in
	 * h5PageClose, which handleEvent turns into exitPage.
	 */
	private void performBack() {
		H5Log.d("H5PagePlugin", "perform back behavior " + backBehavior);
		switch(backBehavior) {
			case BACK:
				// A null web view or one that cannot go back falls through the switch into the POP
				// case and closes the page.
				if(webView == null || !webView.canGoBack()) {
					//exit! can not go back!
					H5Log.d("H5PagePlugin", "webview can't go back and do exit!");
				} else if(webView.copyBackForwardList().getCurrentIndex() <= 0) {
					// Index 0 or lower means the current entry is the first one, so going back
					// would leave nothing and the page closes instead.
					H5Log.d("H5PagePlugin", "webview with no history and do exit!");
					//exit! can not go back!
					host.dispatch("h5PageClose", null);
					return;
				} else {
					webView.goBack();
					return;
				}

				//no break! === POP
			case POP:
			default:
				host.dispatch("h5PageClose", null);
		}
	}

	/**
	 * Empty or missing "url" is logged and dropped, so nothing loads.
	 */
	private void loadStartUrl(Event event) {
		JSONObject data = event.getData();
		String url = JsonUtils.getString(data, "url");
		if(TextUtils.isEmpty(url)){
			H5Log.w("h5_url_isnull");
			return;
		}

		webView.loadUrl(url);
	}

	private void loadData(Event event) {
		JSONObject param = event.getData();
		final String baseUrl = JsonUtils.getString(param, "baseUrl");
		final String data = JsonUtils.getString(param, "data");
		final String mimeType = JsonUtils.getString(param, "mimeType");
		final String encoding = JsonUtils.getString(param, "encoding");
		final String historyUrl = JsonUtils.getString(param, "historyUrl");

		// The fields are read on the calling thread, but the WebView call is posted to the main
		// thread because Android WebView methods must run on the UI thread.
		JsonUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
			}
		});
	}

	@Override
	public void getFilter(ActionFilter filter) {
		// Every action handleEvent or interceptEvent reacts to must be registered here, or it is
		// never delivered to this plugin.
		filter.addAction("h5PageBackBehavior");
		filter.addAction("h5PageReceivedTitle");
		filter.addAction("h5PageLoadUrl");
		filter.addAction("h5PageLoadData");
		filter.addAction("h5PageReload");

		filter.addAction("h5PageFontSize");
		filter.addAction("h5PageResume");
		filter.addAction("h5PageBack");

		filter.addAction("h5PageStarted");
		filter.addAction("h5PageProgress");
		filter.addAction("h5PageUpdated");
		filter.addAction("h5PageFinished");
		filter.addAction("h5PageClose");

		filter.addAction("h5PageBackground");
		filter.addAction("h5ToolbarMenuBt");
		filter.addAction("h5PageDoLoadUrl");
		filter.addAction("monitorH5Performance");
	}

	@Override
	public boolean handleEvent(Event event) {
		String action = event.getAction();
		JSONObject param = event.getData();
		if ("h5PageBackBehavior".equals(action)) {
			// Any "backBehavior" value other than "pop" or "back" is acknowledged but leaves the
			// current behavior unchanged.
			BackBehavior be = BackBehavior.BACK;
			String behavior = JsonUtils.getString(param, "backBehavior");
			if("pop".equals(behavior)) {
				be = BackBehavior.POP;
			} else if("back".equals(behavior)){
				be = BackBehavior.BACK;
			} else {
				return true;
			}

			backBehavior = be;
			return true;
		} else if("h5PageLoadUrl".equals(action)) {
			// A web view with no URL yet is on its first load. Instead of loading, the request is
			// tagged start_up_url and redispatched as h5PageShouldLoadUrl so others can decide.
			if (TextUtils.isEmpty(webView.getUrl())) {
				// start up url
				try {
					param.put("start_up_url", true);
				} catch (JSONException e) {
					H5Log.e("H5PagePlugin", "exception", e);
				}
				host.dispatch("h5PageShouldLoadUrl", param);
				return true;
			}
			loadStartUrl(event);
			return true;
		} else if("h5PageLoadData".equals(action)) {
			loadData(event);
			return true;
		} else if("h5PageDoLoadUrl".equals(action)) {
			String url = JsonUtils.getString(param, "url");
			String oldUrl = webView.getUrl();
			boolean force = JsonUtils.getBoolean(param, "force", false);
			if (!TextUtils.isEmpty(oldUrl)) {
				host.getHistory().add(url);
			}

			// With an existing page, a new URL only loads when forced. For example, old "a" and
			// new "b" without force records "b" in history but does not load it, while the same
			// URL or force=true reloads.
			if ((!TextUtils.isEmpty(oldUrl)) && (!oldUrl.equals(url)) && !force) {
				return true;
			}
			loadStartUrl(event);
			return true;
		} else if("h5PageReload".equals(action)) {
			reloadPage();
			return true;
		} else if("h5ToolbarBack".equals(action)) {
			// Goes back in web history if possible, otherwise closes the page.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}

			host.dispatch("h5PageClose", null);
			return true;
		} else if("h5PageBack".equals(action)) {
			handleBack();
			return true;
		} else if("h5PageResume".equals(action)) {
			// Pop and resume parameters are read from page storage and sent to the script as
			// "data" and "resumeParams". A parse error keeps whatever was added before it.
			String pop = host.getPageContext().getStorage().getString("h5_session_pop_param");
			String resume = host.getPageContext().getStorage().getString("h5_session_resume_param");
			JSONObject result = new JSONObject();
			try {
				if(!TextUtils.isEmpty(pop)) {
					JSONObject pop_json = JsonUtils.parseParam(pop);
					result.put("data", pop_json);
				}

				if(!TextUtils.isEmpty(resume)) {
					JSONObject resume_json = JsonUtils.parseParam(resume);
					result.put("resumeParams", resume_json);
				}
			} catch (JSONException e) {
				H5Log.e("H5PagePlugin", "exception", e);
			}

			bridge.send("resume", result, null);
			return true;
		} else if("h5PageFontSize".equals(action)) {
			// -1 marks a missing size. A valid size is applied to the web view and saved as a
			// string in the parent context's storage, but only if every link in that chain is
			// non-null.
			int size = JsonUtils.getInt(param, "size", -1);
			if (size != -1) {
				webView.setTextSize(size);
			}

			if(size != -1 && host != null && host.getPageContext() != null &&
					host.getPageContext().getParentContext() != null &&
					host.getPageContext().getParentContext().getStorage() != null) {
				host.getPageContext().getParentContext().getStorage().set("h5_font_size", size + "");
			}
			return true;
		} else if("h5PageStarted".equals(action)) {
			// Every page start resets the state to LOADING, including after FINISHED or ERROR.
			pageState = PageState.LOADING;
			return true;
		} else if("h5PageFinished".equals(action)) {
			// A finish without "pageUpdated" is treated as a redirect step and ignored, so state
			// and loading UI stay as they are.
			boolean pageStarted = JsonUtils.getBoolean(param, "pageUpdated", false);
			if (!pageStarted) {
				H5Log.d("H5PagePlugin", "page finished but not updated for redirect");
				return true;
			}
			// Only READY or LOADING becomes FINISHED, so an ERROR or NONE state survives a finish
			// event.
			if(pageState == PageState.READY || pageState == PageState.LOADING) {
				pageState = PageState.FINISHED;
			}

			host.dispatch("hideLoading", null);

			int historySize = JsonUtils.getInt(param, "historySize");
			// The close button is shown only when there is history to go back through, more than
			// one entry, and back walks history.
			if (historySize > 1 && BackBehavior.BACK == backBehavior) {
				JSONObject show = new JSONObject();
				try {
					show.put("show", true);
				} catch (JSONException e) {
					H5Log.e("H5PagePlugin", "exception", e);
				}

				host.dispatch("h5PageShowClose", show);
			}
			return true;
		} else if("h5PageReceivedTitle".equals(action)) {
			markReadyIfLoading();
			return true;
		} else if("h5PageUpdated".equals(action) || "h5PageProgress".equals(action)) {
			// Consumed with no action so they are not reported as unhandled.
			return true;
		} else if("h5PageClose".equals(action)) {
			host.exitPage();
			return true;
		} else if("h5PageBackground".equals(action)) {
			int backgroundColor = JsonUtils.getInt(param, "backgroundColor");
			// The color is applied to the underlying web view, not to the wrapper.
			webView.getUnderlyingWebView().setBackgroundColor(backgroundColor);
			return true;
		} else if("h5ToolbarMenuBt".equals(action)) {
			// A tag other than those listed falls through to return false, leaving the event
			// unhandled.
			String tag = JsonUtils.getString(param, "tag");
			if ("font".equals(tag)) {
				host.dispatch("showFontBar", null);
				return true;
			} else if ("refresh".equals(tag)) {
				host.dispatch("h5PageReload", null);
				return true;
			} else if ("openInBrowser".equals(tag)) {
				String url = host.getUrl();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				AppContext.open(host.getContainer(), intent);
				return true;
			} else if ("copy".equals(tag)) {
				JSONObject copy = new JSONObject();
				try {
					copy.put("text", host.getUrl());
				} catch (JSONException e) {
					H5Log.e("H5PagePlugin", "exception", e);
				}
				host.dispatch("setClipboard", copy);
				String toastText = AppContext.getResources().getString(R.string.copied);
				Toast.makeText(host.getContainer().getContext(), toastText, Toast.LENGTH_SHORT).show();
				return true;
			}
		} else if("monitorH5Performance".equals(action)) {
			// A missing or non-array "data" is logged but still reported as handled.
			try {
				JSONArray data = param.getJSONArray("data");
				host.reportPerformance(data);
				return true;
			} catch(JSONException e) {
				H5Log.e("H5PagePlugin", "exception", e);
				return true;
			}
		}

		return false;
	}

	//used for intercepting back
	private enum PageState {
		/**
		 * NONE until the first start, then LOADING, READY after a title, and FINISHED after an
		 * updated finish. ERROR is set by a page error.
		 */
		NONE,
		LOADING,
		READY,
		ERROR,
		FINISHED,
	}
	@Override
	public boolean interceptEvent(Event event) {
		String action = event.getAction();
		JSONObject param = event.getData();
		// The error template is filled in and loaded through h5PageLoadData with the failed URL as
		// base and history URL. This keeps that URL in the history entry.
		if("h5PageError".equals(action)) {
			pageState = PageState.ERROR;
			Activity context = event.getActivity();
			if (context != null) {
				String errorPage = JsonUtils.readRawResource(R.raw.h5_page_error);
				String url = JsonUtils.getString(param, "url");
				// The five-mark placeholder is replaced before the four-mark one, or the shorter
				// pattern would consume part of the longer one. The URL is HTML-encoded before it
				// goes into the markup.
				errorPage = errorPage.replace("#####", TextUtils.htmlEncode(url));
				errorPage = errorPage.replace("####", context.getResources().getString(R.string.page_error));
				errorPage = errorPage.replace("****", context.getResources().getString(R.string.click_refresh));
				try {
					JSONObject loadData = new JSONObject();
					loadData.put("baseUrl", url);
					loadData.put("data", errorPage);
					loadData.put("mimeType", "text/html");
					loadData.put("encoding", "UTF-8");
					loadData.put("historyUrl", url);
					host.dispatch("h5PageLoadData", loadData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Returning false lets other handlers still see the error event.
			return false;
		} else if ("h5ToolbarMenuBt".equals(action)) {
			String tag = JsonUtils.getString(param, "tag");
			boolean shoot = JsonUtils.getBoolean(param, "shoot", false);

			// A first share request, without "shoot", is held while the script is asked for share
			// details. The callback redispatches it with shoot=true, so the second pass is not
			// intercepted again. Before FINISHED the request passes through untouched.
			if("share".equals(tag) && !shoot) {
				//share if and only if page has finished loading!!
				if(pageState != PageState.FINISHED) {
					H5Log.d("H5PagePlugin","page not finished yet, direct send intent");
					return false;
				}

				ShareCallback shareCallback = new ShareCallback(event);
				host.getBridge().send("JSPlugin_H5Share", null, shareCallback);
				return true;
			} else {
				H5Log.d("H5PagePlugin","param:" + param.toString());
			}
		}

		return false;
	}

	/**
	 * Adds the script's image, title and description to the held share event and dispatches it
	 * again. A null reply drops the share.
	 */
	class ShareCallback implements Callback {
		private Event event;

		public ShareCallback(Event event) {
			this.event = event;
		}

		@Override
		public void onResult(JSONObject param) {
			if (param == null) {
				return;
			}
			JSONObject event_param = event.getData();
			try {
				// Marks the event so interceptEvent lets it through on its second pass.
				event_param.put("shoot", true);
				String imageUrl = JsonUtils.getString(param, "imgUrl");
				if (!TextUtils.isEmpty(imageUrl)) {
					event_param.put("imageUrl", imageUrl);
				}
				String title = JsonUtils.getString(param, "title");
				if (!TextUtils.isEmpty(title)) {
					event_param.put("title", title);
				}
				String desc = JsonUtils.getString(param, "desc");
				event_param.put("desc", desc);
			} catch (JSONException e) {
				H5Log.e("H5PagePlugin", "exception", e);
			}

			host.dispatch("h5ToolbarMenuBt", event_param);
		}
	}

	@Override
	public void onRelease() {
		// Drops the page, web view, bridge and back callback references so this plugin no longer
		// holds them after the page is released.
		bridge = null;
		webView = null;
		host = null;
		backCallback = null;
	}

}
