/*
 * Language picker: onCreate shows a shared, once-loaded list of languages headed by a
 * system-language entry and preselects the saved one. Saving a new selection writes the choice to
 * the viva_setting preferences on an io thread; if that succeeds, the result is handled on the
 * main thread, which sets RESULT_OK and closes the screen. Saving with no change, the back button
 * and the system back key all close with RESULT_CANCELED. getSavedLocale reads the same preference
 * back for other screens, such as the settings screen's language label.
 */
package com.taltalia.myeditor.app.setting;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.setting.locale.LocaleAdapter;
import com.taltalia.myeditor.app.setting.locale.LocaleListLoader;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.router.setting.LocaleModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class SettingLocaleConfigActivity extends EventActivity implements View.OnClickListener {
    /**
     * Static, so it is built once per process and shared by every instance; the system entry is
     * added only when the list is first built.
     */
    private static List<LocaleModel> localeList;

    private ImageView backButton;
    private TextView saveButton;
    private LocaleAdapter adapter;
    /**
     * Index of the saved language in localeList, or -1 if it is not in the list; saving compares
     * the current selection against it.
     */
    private int initialIndex;
    private LocaleModel currentLocale;
    private RecyclerView recyclerView;

    private int findIndex(LocaleModel model) {
        // A null model maps to index 0, the system entry; otherwise indexOf returns -1 when no
        // entry matches.
        return model != null ? localeList.indexOf(model) : 0;
    }

    // Entry points for the Rx callbacks, which cannot reach the private handlers directly.
    static void callWriteLocale(SettingLocaleConfigActivity activity, LocaleModel model, ObservableEmitter emitter) {
        try {
            activity.writeLocale(model, emitter);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void callOnLocaleChanged(SettingLocaleConfigActivity activity, LocaleModel model, Boolean isChanged) {
        try {
            activity.onLocaleChanged(model, isChanged);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void writeLocale(LocaleModel model, ObservableEmitter e) throws Exception {
        UtilsPrefs utilsPrefs = UtilsPrefs.with(getApplicationContext(), "viva_setting", true);
        // The returned success flag is what the observer receives as isChanged.
        boolean success = utilsPrefs.writeSync("pref_local_choose_language_key", model.toString());
        e.onNext(success);
    }

    private void onLocaleChanged(LocaleModel model, Boolean isChanged) throws Exception {
        // A failed write leaves the screen open with no result set.
        if (isChanged) {
            HashMap<String, String> extraParam = new HashMap<>();
            extraParam.put("language", model.value);
            UserBehaviorLog.onKVEvent(getApplicationContext(), "Setting_Change_Language", extraParam);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private static boolean isDefaultLocale(LocaleModel model) {
        return "default".equals(model.value);
    }

    private void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The language the user chose ("default", the system language, when none was chosen).
     */
    public static LocaleModel getAppLocaleModel(Context context) {
        LocaleModel saved = getSavedLocale(context);
        return saved != null ? saved : new LocaleModel("", "default");
    }

    public static LocaleModel getSavedLocale(Context context) {
        UtilsPrefs utilsPrefs = UtilsPrefs.with(context, "viva_setting", true);
        LocaleModel locale = null;
        String saved = utilsPrefs.read("pref_local_choose_language_key");

        if (!TextUtils.isEmpty(saved)) {
            // The stored text has the form name,value; for example "English, en" gives the name
            // English and the value en. Any other number of commas, such as a name that contains a
            // comma, is ignored and the system entry is used.
            String[] parts = saved.split(",");
            if (parts.length == 2) {
                String value = parts[1].trim();
                locale = new LocaleModel(parts[0].trim(), value);
            }
        }

        String systemName = context.getResources().getString(R.string.setting_locale_change_item_system);
        if (locale == null) {
            locale = new LocaleModel(systemName, "default");
        } else if (isDefaultLocale(locale)) {
            locale.name = systemName;
        }

        return locale;
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(saveButton)) {
            int position = adapter.getSelectedPosition();
            // An unchanged selection falls through to cancel, so saving without a change closes
            // with RESULT_CANCELED.
            if (position != initialIndex) {
                LocaleModel model = localeList.get(position);
                // The write runs on an io thread and the result is handled on the main thread,
                // where the activity can be finished.
                Observable.create(new LocaleSubscriber(this, model))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LocaleConsumer(this, model));
                return;
            }
        } else if (!v.equals(backButton)) {
            return;
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_locale_config);

        recyclerView = findViewById(R.id.choose_language_list);
        saveButton = findViewById(R.id.txtview_save_btn);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(this);

        backButton = findViewById(R.id.choose_language_back);
        backButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LocaleAdapter(this);
        recyclerView.setAdapter(adapter);

        currentLocale = getSavedLocale(getApplicationContext());

        if (localeList == null) {
            localeList = LocaleListLoader.loadLocales(getApplicationContext(),
                    R.array.arr_setting_local_locale_item_names,
                    R.array.arr_setting_local_locale_item_values);

            LocaleModel systemLocale = new LocaleModel(
                    getResources().getString(R.string.setting_locale_change_item_system),
                    "default");

            localeList.add(0, systemLocale);
        }

        adapter.setData(localeList);
        initialIndex = findIndex(currentLocale);
        // With -1 no selection is set, and saving then writes whenever the adapter reports a
        // position other than -1.
        if (initialIndex >= 0) {
            adapter.setSelectedPosition(initialIndex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
