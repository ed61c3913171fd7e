/*
 * Wraps a page's WebView in an inflated layout with a pull-to-refresh container, a progress bar
 * and a provider label, and acts as a plugin reacting to page events. getFilter registers the
 * actions it wants. handleEvent turns UI actions into bridge messages or page intents (close,
 * reload, back) and updates the pull and progress flags. interceptEvent follows page loading to
 * drive the progress bar and, when loading finishes, the provider label. The pull adapter reads
 * canPull and canRefresh, which events change at run time.
 */
package com.weldelix.mobile.h5core.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.util.UrlUtils;
import com.weldelix.mobile.h5core.plugin.H5Page;
import com.weldelix.mobile.h5core.container.AppContext;
import com.weldelix.mobile.h5core.util.JsonUtils;
import com.weldelix.mobile.h5core.refresh.H5PullAdapter;
import com.weldelix.mobile.h5core.refresh.H5PullContainer;
import com.weldelix.mobile.h5core.refresh.H5PullHeader;
import com.weldelix.mobile.h5core.view.H5Progress;

import org.json.JSONObject;

/**
 *
 * 渲染H5 WebView的部分
 *
 */
public class H5WebContent implements H5Plugin {

    public static final String TAG = "H5WebContent";
    private H5Page page;
    private View contentView;
    private H5PullContainer pullContainer;
    private H5Progress progressBar;
    private TextView providerText;
    private View providerView;
    /**
     * Whether the progress bar may appear on page start; false until a showProgressBar event turns
     * it on.
     */
    private boolean progressShown;
    /**
     * Pulling is allowed by default; canPullDown events change it.
     */
    private boolean canPull;
    /**
     * Refresh is off by default; while on, the provider label is hidden.
     */
    private boolean canRefresh;
    /**
     * Callbacks the pull container consults; they read the flags above and drive the header view.
     */
    private H5PullAdapter pullAdapter = new H5PullAdapter() {
        private H5PullHeader headerView;
        @Override
        public boolean canPull() {
            return canPull;
        }
        @Override
        public boolean canRefresh() {
            return canRefresh;
        }
        @Override
        public View getHeaderView() {
            // The header is inflated once on first request and reused; it is not attached here,
            // since the container adds it.
            if(headerView == null)headerView = (H5PullHeader)LayoutInflater.from(page.getH5Context().getContext())
                    .inflate(R.layout.h5_pull_header, pullContainer, false);
            return headerView;
        }
        @Override
        public void onFinish() {
            if(headerView != null)headerView.showFinish();
        }
        @Override
        public void onLoading() {
            // Callbacks arriving before the header exists do nothing.
            if(headerView != null) {
                headerView.showLoading();
                // Reaching the loading state reloads the page with the same intent as the tool
                // bar's reload.
                page.sendIntent("h5PageReload", null);
            }
        }
        @Override
        public void onOpen() {
            if(headerView != null)headerView.showOpen();
        }
        @Override
        public void onOver() {
            if(headerView != null)headerView.showOver();
        }
    };
    
    public H5WebContent(H5Page page) {
      this.page = page;
      this.canPull = true;
      this.canRefresh = false;
      this.progressShown = false;
      this.initViews();
    }
    
    private void onPageFinished(JSONObject param) {
      progressBar.setVisibility(View.GONE);
      // The container is re-fitted 800 ms later rather than at once.
      JsonUtils.postDelayed(new Runnable() {
        @Override
        public void run() {
          pullContainer.fitContent();
        }
      }, 800L);
      
      // A URL with a host gives the formatted provider string; an empty or missing host clears the
      // label.
      String host = UrlUtils.getHost(page.getUrl());
      providerView.setBackgroundColor(AppContext.getResources().getColor(R.color.h5_provider));
      if(!TextUtils.isEmpty(host)) {
        String providerContent = AppContext.getResources().getString(R.string.h5_provider, host);
        providerText.setText(providerContent);
      }else {
        providerText.setText("");
      }
    }
    
    private void initViews() {
      // Inflated without a parent; the caller attaches the returned view, as H5ViewHolder does
      // with getContent.
      contentView = LayoutInflater.from(page.getH5Context().getContext()).inflate(R.layout.h5_web_content, null);
      providerView = contentView.findViewById(R.id.h5_web_content);
      providerText = contentView.findViewById(R.id.tv_h5_provider);
      progressBar = contentView.findViewById(R.id.pb_h5_progress);
      
      pullContainer = contentView.findViewById(R.id.pc_h5_container);
      // The page's WebView becomes the pull container's content, so it needs the page to supply it
      // at construction.
      pullContainer.setContentView(page.getWebView());
      pullContainer.setPullAdapter(pullAdapter);
      // The label starts visible because canRefresh starts false.
      updateProviderVisibility();
    }
    
    private void updateProviderVisibility() {
      // The provider label and pull-to-refresh never show together.
      providerText.setVisibility(canRefresh ? View.GONE : View.VISIBLE);
    }
    
    public View getContent() {
        return contentView;
    }

    @Override
    public void getFilter(ActionFilter actionFilter) {
        actionFilter.addAction("h5PageStarted");
        actionFilter.addAction("h5PageProgress");
        actionFilter.addAction("h5PageFinished");
        actionFilter.addAction("h5PagePhysicalBack");
        actionFilter.addAction("h5ToolbarBack");
        actionFilter.addAction("h5ToolbarClose");
        actionFilter.addAction("h5ToolbarReload");
        actionFilter.addAction("optionMenu");
        actionFilter.addAction("titleClick");
        actionFilter.addAction("subtitleClick");
        actionFilter.addAction("closeWebview");
        actionFilter.addAction("pullRefresh");
        actionFilter.addAction("canPullDown");
        actionFilter.addAction("showProgressBar");
    }

    /**
     * Returns the page as an H5ExitHandler; null after onRelease.
     */
    public H5ExitHandler getPage() {
        return page;
    }

    @Override
    public boolean handleEvent(Event event) {
        String action = event.getAction();
        JSONObject param = event.getParam();
        // These three actions go to the web side under the same name with no data.
        if("titleClick".equals(action)
            || "optionMenu".equals(action)
            || "subtitleClick".equals(action)) {
      
            page.getBridge().sendToWeb(action, null, null);
        }else if("pullRefresh".equals(action)) {
            // A missing parameter turns refresh off; notifyViewChanged makes the container re-read
            // the adapter.
            canRefresh = JsonUtils.getBoolean(param, "pullRefresh", false);
            updateProviderVisibility();
            pullContainer.notifyViewChanged();
        }else if("canPullDown".equals(action)) {
            // A missing parameter leaves pulling allowed.
            canPull = JsonUtils.getBoolean(param, "canPullDown", true);
        }else if("closeWebview".equals(action)
            || "h5ToolbarClose".equals(action)) {
            page.sendIntent("h5PageClose", null);
        }else if("h5ToolbarReload".equals(action)) {
            page.sendIntent("h5PageReload", null);
        }else if("h5PagePhysicalBack".equals(action)
            || "h5ToolbarBack".equals(action)) {
            page.sendIntent("h5PageBack", null);
        }else if("showProgressBar".equals(action)) {
            // Turning it off hides the bar now; turning it on only shows it at the next page
            // start.
            progressShown = JsonUtils.getBoolean(param, "showProgress", false);
            if(!progressShown)progressBar.setVisibility(View.GONE);
        }else {
            // Actions handled by no branch are reported as not handled.
            return false;
        }
        return true;
    }
    
    @Override
    public boolean interceptEvent(Event event) {
        // Every branch returns false, so this method only reacts to loading events and never
        // consumes them.
        String action = event.getAction();
        JSONObject param = event.getParam();
        if("h5PagePhysicalBack".equals(action)
            || "h5ToolbarBack".equals(action)) {
            return false;
        }else if("h5PageStarted".equals(action)) {
          if(progressShown) progressBar.setVisibility(View.VISIBLE);
        }else if("h5PageFinished".equals(action)) {
          onPageFinished(param);
        }else if("h5PageProgress".equals(action)) {
          // Progress values go straight to the bar; it is shown or hidden by the started, finished
          // and showProgressBar paths.
          int progress = JsonUtils.getInt(param, "progress");
          progressBar.updateProgress(progress);
        }
       return false;
    }
    
    @Override
    public void onRelease() {
        // Drops the page reference; getPage returns null afterwards.
        page = null;
    }

}
