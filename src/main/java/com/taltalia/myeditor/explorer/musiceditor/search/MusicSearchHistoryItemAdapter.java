/*
 * Shows the music search history as a list of text rows. The list library inflates the history
 * item layout for each string and builds the nested holder, which looks up the text view once;
 * convert then writes the string into it. updateHistory replaces the whole list, trimming long
 * histories first.
 */
package com.taltalia.myeditor.explorer.musiceditor.search;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.List;

public final class MusicSearchHistoryItemAdapter extends BaseQuickAdapter<String, MusicSearchHistoryItemAdapter.MusicSearchHistoryItemViewHolder> {
    public MusicSearchHistoryItemAdapter(ArrayList<String> data) {
        super(R.layout.explorer_music_search_history_item_layout, (List<String>) data);
    }

    /**
     * A null entry leaves the row's previous text in place, because the holder's text view is not
     * cleared.
     */
    protected void bindHistoryText(MusicSearchHistoryItemViewHolder helper, String item) {
        if(item != null) {
            helper.getHistoryTextView().setText(item);
        }
    }

    @Override
    public void convert(MusicSearchHistoryItemViewHolder holder, String s) {
        // The list library makes the holder of the class named as this adapter's holder type.
        bindHistoryText(holder, s);
    }

    // With more than 8 entries only the last 8 are kept, newest first.
    public final void updateHistory(List<String> historyDataList) {
        // With 8 or fewer entries the caller's order is kept unreversed. For 10 entries the loop
        // copies indices 9 down to 2, and the size check skips 1 and 0.
        ArrayList list=new ArrayList();
        if(historyDataList.size()>8){
            for (int i= (historyDataList.size()-1);i>=0;i--){
                if (list.size()<8) {
                    list.add(historyDataList.get(i));
                }
            }
        }else{
            list.addAll(historyDataList);
        }

        setNewData(list);


    }

    public static final class MusicSearchHistoryItemViewHolder extends BaseViewHolder {
        private final TextView historyTextView;

        public MusicSearchHistoryItemViewHolder(View itemView) {
            super(itemView);
            View textView = itemView.findViewById(R.id.tv_history_text);
            this.historyTextView = (TextView) textView;
        }

        public final TextView getHistoryTextView() {
            return this.historyTextView;
        }
    }
}
