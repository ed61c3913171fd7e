package com.taltalia.myeditor.editor.preview.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.SmoothLayoutManager;
import com.taltalia.myeditor.editor.common.tracker.CommonTracker;
import com.taltalia.myeditor.editor.preview.adapter.ToolAdapter;
import com.taltalia.myeditor.editor.provider.EffectToolProvider;
import com.taltalia.myeditor.router.editor.EditorModes;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.ArrayList;

/**
 * The preview's effects tab (FragmentTabs key 2): the effect tools (music mix, subtitle, sticker,
 * watermark, collage, fx, dub, mosaic when enabled) in the saved order, each marked when the
 * storyboard already holds effects of its kind (EffectToolProvider). A tapped tool pauses the
 * player and asks the screen to open its panel (EditorFragmentHost.dispatchToolAction).
 */
public class SubtitleTabFragment extends EditorBaseFragment {
    private RecyclerView toolRecyclerView;
    private ToolAdapter toolAdapter;

    public SubtitleTabFragment() {
        setFragmentMode(2);
    }

    public static SubtitleTabFragment newInstance() {
        return new SubtitleTabFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_effect_tab_fragment_layout;
    }

    @Override
    protected void initUI() {
        toolRecyclerView = rootView.findViewById(R.id.effect_tool_rcview);
        toolRecyclerView.setLayoutManager(new SmoothLayoutManager(getContext(), 0, false));
        toolAdapter = new ToolAdapter(getContext());
        toolAdapter.setToolClickListener(new ToolAdapter.OnToolClickListener() {
            @Override
            public void onToolSelected(int toolId) {
                if (ClickUtils.isFastClick() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                onToolClicked(toolId);
            }
        });
        toolRecyclerView.setAdapter(toolAdapter);
        refreshTools();
    }

    private void onToolClicked(int toolId) {
        CommonTracker.logModeClick(getContext(), EditorModes.getEditorModeName(toolId));
        if (playerCallbacks != null) {
            playerCallbacks.onVideoPause();
        }
        if (host != null) {
            host.dispatchToolAction(toolId, new ArrayList<Integer>());
        }
    }

    /** The tools again, with the marks of the effects the storyboard now holds. */
    public void refreshTools() {
        if (toolAdapter == null || getContext() == null) {
            return;
        }
        EffectToolProvider provider = new EffectToolProvider(getContext(),
                editorEngine == null ? null : editorEngine.getStoryboard(), null);
        toolAdapter.setTools(provider.getEffectToolItems());
    }

    @Override
    public void onPageSelected(boolean isVisible) {
        super.onPageSelected(isVisible);
        if (isVisible) {
            refreshTools();
        }
    }
}
