/*
 * Finds or builds the privilege section of a page. An existing RecyclerView is reused together
 * with its adapter; otherwise one of two ViewStubs is inflated and wired to a two-row horizontal
 * grid. A persisted enter counter picks the stub: while it is below 3, viewId is used and the
 * counter goes up; after that, viewStubId is used with extra top padding and no counting. The
 * returned adapter starts empty and is filled through setPrivileges.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;

import java.util.ArrayList;
import java.util.List;

class PrivilegeSection {

    static PrivilegeAdapter findOrInflate(View v, int recyclerId, int textId, int viewId, int viewStubId) {

        RecyclerView view = ((RecyclerView) v.findViewById(recyclerId));
        if (view != null) {
            return (PrivilegeAdapter) view.getAdapter();
        }

        // For example, a stored count of 2 inflates viewId and saves 3, so any later inflation
        // uses viewStubId.
        int enterTimes = getEnterTimes();
        if (enterTimes < 3) {
            ViewStub stub = v.findViewById(viewId);
            View root = stub.inflate();
            return bindPrivilegeSection(root, recyclerId, textId, enterTimes);
        } else {
            ViewStub stub = v.findViewById(viewStubId);
            View root = stub.inflate();
            return bindPrivilegeSection(root, recyclerId, textId, -1);
        }
    }

    private static PrivilegeAdapter bindPrivilegeSection(View root, int recyclerId, int textId, int enterTimes) {

        // Returns null, and leaves the counter untouched, when the inflated root is not a
        // ViewGroup holding a RecyclerView under recyclerId.
        if (root instanceof ViewGroup
                && root.findViewById(recyclerId) instanceof RecyclerView) {
            RecyclerView v = root.findViewById(recyclerId);
            TextView tv = root.findViewById(textId);
            // A negative enterTimes marks the later-visit layout, which gets 30 dp of top padding
            // instead of a counter update.
            if (enterTimes >= 0) {
                saveEnterTimes(enterTimes + 1);
            } else {
                root.setPadding(0, DimenUtils.dpToPx(30), 0, 0);
            }
            setupRecycler(v, tv);
            return (PrivilegeAdapter) v.getAdapter();
        }
        return null;
    }

    private static void setupRecycler(RecyclerView recyclerView, TextView textView) {
        recyclerView.setNestedScrollingEnabled(false);
        Context context = recyclerView.getContext();
        // Two spans in horizontal orientation give two rows, and items fill each column top to
        // bottom before moving right.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new GridPrivilegeAdapter(context, new ArrayList<>(0)));
        if (textView == null) {
            return;
        }
        textView.setText(R.string.xiaoying_str_vip_main_desc);
    }

    private static void saveEnterTimes(int userEnterTimes) {
        IapPreferences.getInstance().setInt("user_enter_times", userEnterTimes);
    }

    private static int getEnterTimes() {
        return IapPreferences.getInstance().getInt("user_enter_times", 0);
    }

    /**
     * 两行横向网格中按列重新排列权益
     */
    private static class GridPrivilegeAdapter extends PrivilegeAdapter {
        /**
         * Captured on attach. arrangeInColumns reads its layout manager, so setPrivileges needs
         * the adapter to be attached first.
         */
        private RecyclerView rv;

        GridPrivilegeAdapter(Context context, List<TodoCard> list) {
            super(context, list);
        }

        @Override
        void setPrivileges(List<TodoCard> list) {
            if (list == null) {
                list = new ArrayList<>();
            }
            arrangeInColumns(list);
            super.setPrivileges(list);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            rv = recyclerView;
        }

        private void arrangeInColumns(List<TodoCard> list) {
            int spanCount = 1;
            if (rv.getLayoutManager() instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) rv.getLayoutManager()).getSpanCount();
            }
            // Any span count other than 2 leaves the order as given.
            if (spanCount != 2) {
                return;
            }
            // Example with 10 cards: n = 5 columns and m = 2 pages of up to 4 columns. Page 0
            // takes cards 0-3 with cards 4-7 beneath them, giving 0,4,1,5,2,6,3,7. removeAll then
            // leaves 8,9, and page 1 (one column) adds 8 and then 9, so each page reads left to
            // right across its top row.
            int n = (int) Math.ceil((double) list.size() / 2);
            int m = (int) Math.ceil((double) n / 4);
            ArrayList<TodoCard> result = new ArrayList<>();

            for (int page = 0; page < m; page++) {
                for (int i = 0, number = Math.min(n - page * 4, 4); i < number; ++i) {
                    if (i < list.size()) {
                        result.add(list.get(i));
                    }
                    if (i + number < list.size()) {
                        result.add(list.get(i + number));
                    }
                }
                list.removeAll(result);
            }
            // The list is refilled in place because the caller passes this same list on to the
            // base setPrivileges.
            list.clear();
            list.addAll(result);
        }

    }
}
