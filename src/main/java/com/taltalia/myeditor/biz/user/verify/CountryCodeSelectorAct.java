/*
 * Shows a searchable, letter-grouped list of countries and returns the chosen calling code to the
 * caller as an activity result. onCreate wires up the cancel and back buttons, a keyboard watcher,
 * the search box and the list. The list is loaded off the main thread into the volatile dataList.
 * The search pipeline reads dataList to rebuild sections for each debounced keyword, and both
 * pipelines deliver their results to the adapter on the main thread. Tapping a country row returns
 * RESULT_OK with the extra result_data_country_code and finishes; tapping a header does nothing.
 */
package com.taltalia.myeditor.biz.user.verify;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.exchange.KeyboardWatcher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CountryCodeSelectorAct extends EventActivity {
    private CountryCodeListAdapter countryAdapter;
    /**
     * Null until the loader finishes. It is written on a background thread and read by
     * filterSections on another thread, which is why it is volatile.
     */
    private volatile List<CountryCodeBean> dataList;
    private KeyboardWatcher keyboardWatcher;

    private final void initRecyclerView() {
        View view = findViewById(R.id.recyclerView);
        RecyclerView recyclerView = (RecyclerView) view;
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                // Header rows carry no bean, so taps on them are ignored and the screen stays
                // open.
                CountryCodeSection item = (CountryCodeSection) adapter.getItem(position);
                if (item != null && !item.isHeader) {
                    CountryCodeBean bean = item.getBean();
                    Intent intent = new Intent();
                    intent.putExtra("result_data_country_code", bean.getCountryCode());
                    // -1 is RESULT_OK; PhoneVerifyActivity reads this extra under request code
                    // 34952.
                    CountryCodeSelectorAct.this.setResult(-1, intent);
                    CountryCodeSelectorAct.this.finish();
                }
            }
        });
        CountryCodeListAdapter countryCodeListAdapter = new CountryCodeListAdapter();
        this.countryAdapter = countryCodeListAdapter;
        recyclerView.setAdapter(countryCodeListAdapter);
        Observable.just(true).subscribeOn(Schedulers.io()).map(new Function<Boolean, List<CountryCodeSection>>() {
            @Override
            public List<CountryCodeSection> apply(Boolean ignored) {
                // dataList is assigned before the sections are built, so a search running at the
                // same time can already use it.
                CountryCodeSelectorAct.this.dataList = CountryCodeLoader.loadCountryCodes();
                return buildSections(CountryCodeSelectorAct.this.dataList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CountryCodeSection>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(List<CountryCodeSection> sections) {
                // If the user typed while the list was still loading, that keyword is applied now
                // instead of showing the full list, so the typed filter is kept.
                String keyword = ((EditText) CountryCodeSelectorAct.this.findViewById(R.id.etEdit)).getText().toString();
                CountryCodeSelectorAct.this.countryAdapter.setNewData(TextUtils.isEmpty(keyword) ? sections : CountryCodeSelectorAct.this.filterSections(keyword));
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    private final void initSearchInput() {
        View view = findViewById(R.id.etEdit);
        final EditText editText = (EditText) view;
        // Each keystroke is emitted as the field's full text. The TextWatcher is attached when the
        // chain is subscribed and is never removed.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        emitter.onNext(text.toString());
                    }
                });
            }
        }).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).map(new Function<String, List<CountryCodeSection>>() {
            @Override
            public List<CountryCodeSection> apply(String keyword) throws Exception {
                // Before the list has loaded, this returns an empty list; the load's own onNext
                // later reapplies the current keyword.
                return CountryCodeSelectorAct.this.filterSections(keyword);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CountryCodeSection>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onNext(List<CountryCodeSection> sections) {
                CountryCodeSelectorAct.this.countryAdapter.setNewData(sections);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    // Groups the countries under a header for each new initial letter of the display name
    private static List<CountryCodeSection> buildSections(List<CountryCodeBean> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        List<CountryCodeSection> sections = new ArrayList<>();
        String lastInitial = "";
        for (CountryCodeBean countryCodeBean : list) {
            String initial = initialOf(countryCodeBean.getDisplayCountry());
            // A header is added whenever the initial differs from the previous row's. In sorted
            // order, Chad, Chile, China and Colombia share one C header; an initial that appears
            // again later would get a second header.
            if (!TextUtils.equals(initial, lastInitial)) {
                sections.add(new CountryCodeSection(true, initial));
                lastInitial = initial;
            }
            sections.add(new CountryCodeSection(countryCodeBean));
        }
        return sections;
    }

    /**
     * Uses the same grouping as buildSections, but only for names that contain the keyword. The
     * match is case-sensitive, so "united" does not match "United Kingdom", and an empty keyword
     * keeps every country. dataList is read once into a local, and an empty list is returned
     * before the load finishes.
     */
    private List<CountryCodeSection> filterSections(String keyword) {
        List<CountryCodeBean> list = this.dataList;
        if (list == null) {
            return new ArrayList<>();
        }
        List<CountryCodeSection> sections = new ArrayList<>();
        String lastInitial = "";
        for (CountryCodeBean countryCodeBean : list) {
            String displayCountry = countryCodeBean.getDisplayCountry();
            if (displayCountry.contains(keyword)) {
                CountryCodeSection countryCodeSection = null;
                // Headers come only from matching names, so a filtered view shows only the letters
                // that still have rows.
                String substring = initialOf(displayCountry);
                if (!TextUtils.equals(substring, lastInitial)) {
                    sections.add(new CountryCodeSection(true, substring));
                    countryCodeSection = new CountryCodeSection(countryCodeBean);
                    lastInitial = substring;
                }
                if (countryCodeSection == null) {
                    countryCodeSection = new CountryCodeSection(countryCodeBean);
                }
                sections.add(countryCodeSection);
            }
        }
        return sections;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_act_country_code_selector);
        final View titleLayout = findViewById(R.id.titleLayout);
        View cancelView = findViewById(R.id.btnCancel);
        final TextView textView = (TextView) cancelView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryCodeSelectorAct.this.finish();
            }
        });
        View backView = findViewById(R.id.btnBack);
        ((ImageView) backView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryCodeSelectorAct.this.finish();
            }
        });
        // Showing the keyboard hides the title bar and reveals the cancel button.
        KeyboardWatcher watcher = new KeyboardWatcher(this);
        this.keyboardWatcher = watcher;
        watcher.setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The switch is one-way: onKeyboardHidden leaves the title hidden and the cancel
                // button shown.
                titleLayout.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            }
        });
        // The search pipeline is set up before the list load starts, so keystrokes made during
        // loading are still picked up.
        initSearchInput();
        initRecyclerView();
    }

    /**
     * Takes the first character, decomposes it with NFD and keeps the first resulting char, so
     * Österreich groups under O and Éire under E. The name must be non-empty, because substring(0,
     * 1) throws on an empty string.
     */
    private static String initialOf(String displayCountry) {
        return Normalizer.normalize(displayCountry.substring(0, 1), Normalizer.Form.NFD).substring(0, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the keyboard watcher that onCreate always creates.
        this.keyboardWatcher.destroy();
    }
}
