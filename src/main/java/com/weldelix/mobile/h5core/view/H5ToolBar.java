/*
 * Builds a page toolbar with back, close, menu and reload buttons, and acts as a plugin that
 * reacts to page events. Of its six registered actions, showToolbar and hideToolbar are handled
 * and reported as consumed. Page start and finish, menu updates and close-button requests are
 * applied in interceptEvent, which still returns false so those events pass on. Button clicks
 * become events sent back through the exit handler. After onRelease clears the handler and the
 * menu, clicks only log an error.
 */
package com.weldelix.mobile.h5core.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.weldelix.mobile.h5api.api.ActionFilter;
import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5api.api.H5ExitHandler;
import com.weldelix.mobile.h5api.api.H5Plugin;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.util.JsonUtils;

import org.json.JSONException;

public class H5ToolBar implements View.OnClickListener, H5Plugin
{
    private View root;
    private View backButton;
    private View closeButton;
    private ImageView menuButton;
    private View reloadButton;
    private View refreshProgress; 
    private H5ExitHandler page;
    
    /**
     * Its size decides both the menu button's icon and what a click on that button does.
     */
    private H5ToolMenu toolMenu;
    
    public H5ToolBar(H5ExitHandler page)
    {
        this.page = page;
        LayoutInflater inflater = LayoutInflater.from(page.getView().getContext());
        root = inflater.inflate(R.layout.h5_tool_bar, null);

        backButton = root.findViewById(R.id.h5_toolbar_back);
        closeButton = root.findViewById(R.id.h5_toolbar_close);
        menuButton = ((ImageView) root.findViewById(R.id.h5_toolbar_menu_setting));
        reloadButton = root.findViewById(R.id.h5_toolbar_iv_refresh);
        refreshProgress = root.findViewById(R.id.h5_toolbar_pb_refresh);
        
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        
        // INVISIBLE keeps the button's layout space until an h5PageShowClose event with show set
        // to true reveals it.
        closeButton.setVisibility(View.INVISIBLE);

        this.toolMenu = new H5ToolMenu();
        updateMenuIcon();
    }
    
    private void updateMenuIcon()
    {
        // More than one entry shows the options icon, while one or no entry shows the font-size
        // icon, matching the branch taken in onClick.
        if (toolMenu.size() > 1)
            menuButton.setImageResource(R.drawable.h5_options_selector);
        else
            menuButton.setImageResource(R.drawable.h5_font_size_selector);
    }

    protected void showToolBar()
    {
        root.setVisibility(View.VISIBLE);
    }

    protected void hideToolBar()
    {
        H5Log.d("H5ToolBar", "hideToolBar");
        root.setVisibility(View.GONE);
    }

    public View getContent()
    {
        return root;
    }

    @Override
    public void getFilter(ActionFilter filter)
    {
        filter.addAction("showToolbar");
        filter.addAction("hideToolbar");
        filter.addAction("setToolbarMenu");
        filter.addAction("h5PageStarted");
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageShowClose");
    }

    @Override
    public boolean handleEvent(Event event)
    {

        String action = event.getAction();
        boolean result = false;
        if ("showToolbar".equals(action))
        {
            showToolBar();
            result = true;
        }
        else if ("hideToolbar".equals(action))
        {
            hideToolBar();
            result = true;
        }
        return result;
    }

    /**
     * 是否拦截Event，默认为不拦截
     * */
    @Override
    public boolean interceptEvent(Event event){
        String action = event.getAction();
        if("h5PageStarted".equals(action)){
            // While a page loads, the progress indicator takes the reload button's place;
            // h5PageFinished swaps them back.
            this.refreshProgress.setVisibility(View.VISIBLE);
            this.reloadButton.setVisibility(View.GONE);
        }
        else if("h5PageFinished".equals(action)){
            this.refreshProgress.setVisibility(View.GONE);
            this.reloadButton.setVisibility(View.VISIBLE);
        }
        else if("setToolbarMenu".equals(action))
        {
            try {
                // A JSON error is logged, and the icon is still refreshed from whatever the menu
                // holds afterwards.
                this.toolMenu.setMenu(event,false);
            } catch (JSONException e) {
                H5Log.logException("H5ToolBar", "exception", e);
            }
            updateMenuIcon();
        }
        else if("h5PageShowClose".equals(action)){
            // A missing show parameter falls back to false, which hides the button again.
            if (JsonUtils.getBoolean(event.getParam(), "show", false)){
                this.closeButton.setVisibility(View.VISIBLE);
            } else {
                this.closeButton.setVisibility(View.INVISIBLE);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        if (page == null || v == null)
        {
            H5Log.e("H5ToolBar", "FATAL ERROR, illegal parameter in onClick() h5page: " + page + " v: " + v);
            return;
        }

        String action;
        if (v.equals(backButton))
        {
            action = "h5ToolbarBack";
            page.sendEvent(action, null);
        }
        else if (v.equals(closeButton))
        {
            action = "h5ToolbarClose";
            page.sendEvent(action, null);
        }
        else if (v.equals(menuButton))
        {
            action = "h5ToolbarMenu";
            // h5ToolbarMenu is sent on every menu click, before the choice below between opening
            // the menu and sending showFontBar.
            page.sendEvent(action, null);
            if (toolMenu.size() > 1)
            {
                toolMenu.showMenu(menuButton);
            }
            else
            {
                action = "showFontBar";
                page.sendEvent(action, null);
            }
        }
        else if (v.equals(reloadButton)){
            action = "h5ToolbarReload";
            page.sendEvent(action, null);
        }
        else 
            return;

    }

    @Override
    public void onRelease()
    {
        page = null;
        toolMenu = null;
    }
}
