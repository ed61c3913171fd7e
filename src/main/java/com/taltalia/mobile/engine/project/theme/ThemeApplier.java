/*
 * Applies a theme template to a storyboard and blocks until the engine finishes. applyTheme looks
 * up the theme path and registers a ThemeOperationListener. That listener records which kinds of
 * content the theme changes and, for cover and text operations, builds a text bubble source for
 * each theme text. applyTheme then waits on a monitor that the session listener releases when the
 * session stops. Bubble text comes from buildText, which reads the shared TemplateStringPreparer,
 * coverTitle and defaultText, so setDefaultTexts must be called before applyTheme for those values
 * to be used.
 */
package com.taltalia.mobile.engine.project.theme;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.EngineFacade;
import com.taltalia.mobile.engine.app.AppLocale;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;
import com.taltalia.mobile.engine.api.ThemeStore;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.util.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;

import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QBubbleTemplateInfo;
import xiaoying.engine.base.QBubbleTextSource;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.IQThemeOperationListener;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.engine.storyboard.QThemeAddCoverData;
import xiaoying.engine.storyboard.QThemeAddTextData;
import xiaoying.engine.storyboard.QThemeOperation;
import xiaoying.engine.storyboard.QThemeText;

public class ThemeApplier {
    /**
     * Fallbacks used by buildText; both stay empty until setDefaultTexts is called.
     */
    private String defaultText = "";
    private String coverTitle = "";
    /**
     * Used for template lookup, bubble state and text source. It is dereferenced, so it must not
     * be null when a theme adds text.
     */
    private VeMSize canvasSize;
    /**
     * Also handed to ThemeStringBinder during applyTheme, so symbol expansion there uses the same
     * provider.
     */
    private TemplateStringPreparer strPreparer = new TemplateStringPreparer();

    public ThemeApplier(VeMSize canvasSize, TemplateStringPreparer.LocationProvider provider) {
        strPreparer.setLocationProvider(provider);
        this.canvasSize = canvasSize;
    }

    /**
     * Builds a text source for each text of a cover operation and sets it on that text. Returns 1
     * for null data or no texts. If a source cannot be built, it stops there and returns the
     * previous text's setTextSource result, or 1 when the first one fails. After a full pass it
     * returns 0.
     */
    private int applyCoverTexts(QThemeAddCoverData themeContent) {
        if (themeContent == null) return 1;

        QThemeText[] qThemeTexts = themeContent.getTextInfo();
        if (qThemeTexts == null || qThemeTexts.length == 0) {
            return 1; // 返回错误码
        }

        int ret = 1;
        for (int i = 0; i < qThemeTexts.length; i++) {
            final long templateID = qThemeTexts[i].getTemplateID();
            // 获取模板路径
            String strTemplatePath = EngineFacade.getTemplatePath(templateID);
            QMediaSource textSource = createTextSource(strTemplatePath, templateID, themeContent.isCover());
            if (null == textSource) {
                return ret;
            }

            ret = qThemeTexts[i].setTextSource(textSource);
        }
        return 0;
    }

    /**
     * Same loop as applyCoverTexts for plain text operations, always building non-cover text, with
     * the same early exits. Returns the setTextSource result of the last text.
     */
    private int applyTextSources(QThemeAddTextData themeContent) {
        if (themeContent == null) return 1;

        QThemeText[] qThemeTexts = themeContent.getTextInfo();
        if (qThemeTexts == null || qThemeTexts.length == 0) {
            return 1; // 返回错误码
        }

        int ret = 1;

        for (int i = 0; i < qThemeTexts.length; i++) {
            final long templateID = qThemeTexts[i].getTemplateID();
            String strTemplatePath = EngineFacade.getTemplatePath(templateID);
            QMediaSource textSource = createTextSource(strTemplatePath, templateID, false);
            if (null == textSource) {
                return ret;
            }

            ret = qThemeTexts[i].setTextSource(textSource);

        }

        return ret;
    }

    /**
     * Chooses the bubble text from the template's default string. When the first symbol is
     * filmname, the whole string becomes coverTitle, and other symbol text is expanded. On a
     * cover, empty template text becomes coverTitle. Non-symbol text elsewhere goes to
     * expandSymbols, which hands it back unchanged. Any empty result falls back to defaultText.
     * Example: a cover with an empty template string and coverTitle "Trip" shows "Trip"; if
     * coverTitle is also empty, it shows defaultText.
     */
    private String buildText(QBubbleTemplateInfo templateInfo, boolean isCover) {
        String text = "";
        String strTemplateText = templateInfo.mTextDefaultString;
        if (TextUtils.isEmpty(text)) {
            final boolean isSymbol;
            final boolean isFilmName;
            isSymbol = strPreparer.isSymbolString(strTemplateText);
            isFilmName = TemplateStringPreparer.isFilmName(strTemplateText);
            // 1. 替换第一个占位符时，采用电影名
            if (isSymbol && isFilmName) {
                strTemplateText = coverTitle;
            } else {
                // 2. 如果定义的是符号串，需要使用符号解析
                if (isSymbol) {
                    strTemplateText = strPreparer.expandSymbols(strTemplateText);
                } else if (isCover) {
                    // 3. 如果当前是设计封面字幕，且定义的不是符号，需要优先判断是否为空，如果是空，则设置电影名
                    if (TextUtils.isEmpty(strTemplateText)) {
                        strTemplateText = coverTitle;
                    }
                } else {
                    // 4. 其他情况统一使用非实例符号做预处理，以解决 模板设计人员 未定义符号的情况
                    strTemplateText = strPreparer.expandSymbols(strTemplateText);
                }
            }

            // 5. 以上都不满足，显示缺省字符串
            if (!TextUtils.isEmpty(strTemplateText)) {
                text = strTemplateText;
            } else {
                text = defaultText;
            }
        }
        return text;
    }

    /**
     * Returns null in three cases: the bubble template info for the current locale and canvas size
     * cannot be read, no view state can be made for the path, or the bubble source cannot be
     * created. The float rotation is truncated to int, so 45.7 becomes 45.
     */
    private QMediaSource createTextSource(String strTemplatePath, long templateID, boolean isCover) {
        QBubbleTemplateInfo templateInfo = TemplateIdUtil.getBubbleTemplateInfo(strTemplatePath,LocaleCodeUtil.getLanguageId(AppLocale.getLocale()),canvasSize.width,canvasSize.height);
        if (templateInfo == null) {
            return null;
        }

        String text = buildText(templateInfo,isCover);
        int textColor = templateInfo.mTextColor;
        int alignResult = templateInfo.mTextAlignment;
        float bubbleRotation = templateInfo.mBubbleRotation;

        ScaleRotateViewState state = BubbleStateFactory.createState(strTemplatePath,canvasSize);
        if(state == null){
            return null;
        }

        state.setTextBubbleText(text);
        state.mStylePath = strTemplatePath;

        QBubbleTextSource textSource = BubbleSourceFactory.createTextSource(
                state, textColor, (int) bubbleRotation, text, canvasSize, templateID);

        if (textSource == null) {
            return null;
        }

        return new QMediaSource(2, true,
                textSource);
    }

    public void setDefaultTexts(String coverTitle, String defaultText) {
        this.coverTitle = coverTitle;
        this.defaultText = defaultText;
    }

    /**
     * Runs synchronously and returns the filled result. A non-zero return from the storyboard's
     * applyTheme sets clientErrorCode to ERROR_LOAD (102) and engineErrorCode to that code, and
     * returns without waiting.
     */
    public QEThemeResult applyTheme(QStoryboard qStoryboard, long templateId) {
        final AtomicBoolean finished = new AtomicBoolean(false);
        QEThemeResult result = new QEThemeResult();
        ThemeStore themeStore = EngineContext.getThemeStore();
        String strTheme = null;
        if (themeStore != null) {
            strTheme = themeStore.getThemePath(templateId);
        }
        // noWater holds only for this one template id, and it makes the storyboard property below
        // false instead of true.
        boolean noWater = (72057594037927936L == templateId);
        AppLog.i("ThemeApplyOperate", ">>>>>>> applyTheme strTheme 111= " + strTheme);
        qStoryboard.setProperty(16387, (noWater) ? (false) : (true));
        qStoryboard.setThemeOperationListener(new ThemeOperationListener(result));
        // Installed on EngineContext rather than on this storyboard, and this method does not
        // reset it.
        EngineContext.setThemeStringBinder(new ThemeStringBinder(strPreparer));
        int ret = qStoryboard.applyTheme(strTheme, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                // A null state is also treated as the end of the session, releasing the waiting
                // caller.
                if (state == null) {
                    synchronized (finished) {
                        finished.notify();
                        finished.set(true);
                        Log.d("ThemeApplyOperate", "applyTheme finish");
                    }
                    return 0;
                }
                Log.d("ThemeApplyOperate", "applyTheme onSessionStatus: State = " + state.getStatus() + " ErrCode = "
                        + state.getErrorCode() + " Duration = " + state.getDuration() + " CurrTime = " + state.getCurrentTime());
                // This engine error code sets isTemplateMissing on any status, not only on stop.
                if (9428997 == state.getErrorCode()) {
                    result.isTemplateMissing = true;
                }
                // Only a stopped session ends the wait. Its non-zero error code becomes
                // engineErrorCode, so success() then reports failure.
                if (state.getStatus() == QSessionState.STATUS_STOPPED) {
                    if (state.getErrorCode() != 0) {
                        result.engineErrorCode = state.getErrorCode();
                    }
                    synchronized (finished) {
                        finished.notify();
                        finished.set(true);
                        Log.d("ThemeApplyOperate", "applyTheme finish");
                    }
                }

                return 0;
            }
        });
        if (ret != 0) {
            result.clientErrorCode = QEThemeResult.ERROR_LOAD;//加载模板失败；
            result.engineErrorCode = ret;
            qStoryboard.setThemeOperationListener(null);
            return result;
        }
        // finished is checked inside the monitor so that a stop reported before this point is not
        // waited for. An interrupt is logged, and the result is returned as it stands.
        synchronized (finished) {
            try {
                if (!finished.get()) {
                    Log.d("ThemeApplyOperate", "applyTheme wait");
                    finished.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d("ThemeApplyOperate", "applyTheme qStoryboard setThemeOperationListener");
        // Detaches the listener so later storyboard operations do not write to this result.
        qStoryboard.setThemeOperationListener(null);
        Log.d("ThemeApplyOperate", "applyTheme mQEThemeResult=" + result.toString());
        return result;
    }

    /**
     * Inner class: it calls this ThemeApplier's applyCoverTexts and applyTextSources, so it uses
     * the applier's canvas, preparer and default texts.
     */
    class ThemeOperationListener implements IQThemeOperationListener {

        private QEThemeResult result;

        public ThemeOperationListener(QEThemeResult result) {
            this.result = result;
        }

        /**
         * Adding and removing a kind count the same. Unmatched types add nothing, and UNKNOW is
         * never added here.
         */
        private void recordImpact(QThemeOperation themeOp) {
            if (themeOp.getType() == QThemeOperation.TYPE_ADD_EFFECT
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_EFFECT) {
                result.addImpact(QEThemeResult.ImpactType.FILTER);
            } else if (themeOp.getType() == QThemeOperation.TYPE_ADD_TRANSITION
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_TRANSITION) {
                result.addImpact(QEThemeResult.ImpactType.TRANSITION);
            } else if (themeOp.getType() == QThemeOperation.TYPE_ADD_COVER
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_COVER) {
                result.addImpact(QEThemeResult.ImpactType.COVER);
            } else if (themeOp.getType() == QThemeOperation.TYPE_ADD_TEXT
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_TEXT) {
                result.addImpact(QEThemeResult.ImpactType.SUBTITLE);
            } else if (themeOp.getType() == QThemeOperation.TYPE_ADD_MUSIC
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_MUSIC) {
                result.addImpact(QEThemeResult.ImpactType.MUSIC);
            } else if (themeOp.getType() == QThemeOperation.TYPE_ADD_FX
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_FX) {
                result.addImpact(QEThemeResult.ImpactType.FX);
            } else if (themeOp.getType() == QThemeOperation.TYPE_ADD_PASTER
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_PASTER
                    || themeOp.getType() == QThemeOperation.TYPE_ADD_PASTER
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_PASTER
                    || themeOp.getType() == QThemeOperation.TYPE_ADD_PASTER
                    || themeOp.getType() == QThemeOperation.TYPE_REMOVE_PASTER) {
                result.addImpact(QEThemeResult.ImpactType.STICKER);
            }
        }

        /**
         * Returns 0 on every path. Impacts are recorded before the operatorFinish check, so a
         * finishing call still counts. Add-cover and add-text operations not yet finished have
         * their operator data cast to the matching type and given text sources. Text operations
         * also get effect group 5 and track type 2.
         */
        @Override
        public int onThemeOperation(QThemeOperation themeOp) {
            if (null == themeOp) {
                return 0;
            }
            AppLog.i("ThemeApplyOperate", "onThemeOperation themeOP getType=" + themeOp.getType());
            recordImpact(themeOp);
            final int ERROR_STOP_OPERATOR = 0;

            // 设置封面
            if (QThemeOperation.TYPE_ADD_COVER == themeOp.getType()) {
                if (themeOp.operatorFinish()) {
                    return ERROR_STOP_OPERATOR;
                }
                QThemeAddCoverData themeContent = (QThemeAddCoverData) themeOp.getOperatorData();
                int ret = applyCoverTexts(themeContent);
                AppLog.i("ThemeApplyOperate", "onThemeOperation setDefaultCoverText=" + ret);
            } else if (QThemeOperation.TYPE_ADD_TEXT == themeOp.getType()) {
                if (themeOp.operatorFinish()) {
                    return ERROR_STOP_OPERATOR;
                }
                QThemeAddTextData themeContent = (QThemeAddTextData) themeOp.getOperatorData();
                int ret = applyTextSources(themeContent);
                themeOp.setEffectGroupID(5);
                themeOp.setEffectTrackType(2);
                AppLog.i("ThemeApplyOperate", "onThemeOperation setDefaultCoverText=" + ret);
            }
            return ERROR_STOP_OPERATOR;
        }
    }


}
