/*
 * Builds a bottom dialog for the user agreement and privacy policy. Callers chain the setters to
 * fill one DialogParams, and initContentView inflates the layout and reads those params together
 * with the stored app_gdpr_need_update flag. From these it picks the title, the body and which
 * buttons show. The agreement and policy titles inside the body, plus the contact address when
 * isVersionCode8Series is true, become blue clickable spans that open web pages or an email app.
 * Each button runs its caller listener and then hide().
 */
package com.taltalia.myeditor.app.dialog;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.common.ui.SpannableTextInfo;
import com.taltalia.myeditor.common.ui.SpannableTextView;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.domestic.DomesticAPIProxy;
import com.taltalia.myeditor.xyui.dialog.DialogParams;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;
import com.taltalia.myeditor.xyui.screen.DisplayUtil;
import com.galtafen.framework.ApkInfoProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Dialog creator for PrivacyPolicy agreement.
 */
public class PrivacyPolicyDialog extends XYBottomDialog.BottomDialogBuilder {

    /**
     * Fallback title, used unless the update flag is set and the caller supplied a non-empty
     * title.
     */
    private final String TITLE = "用户协议与隐私保护";

    /**
     * Fallback body; it contains protocolTitle, privacyTitle and contactEmail verbatim, which the
     * span lookups in initContentView rely on to find them.
     */
    private final String desc =
            "欢迎您使用小影APP！\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》与《“小影”隐私权政策》内的所有条款，以帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您享有的相关权利。《“小影”隐私权政策》要点如下：\n"
            + "1、为帮助您注册、使用小影产品或服务，我们可能收集与提供服务相关的个人信息，您有权拒绝或撤回授权；\n"
            + "2、相册、麦克风、录音、存储等权限均不会默认开启，只有经过您的明示授权才会在实现特定功能/服务时使用。\n"
            + "3、您可以通过本隐私政策说明的方式访问、管理您的信息，改变您授权同意的范围，注销您的帐号，我们为您提供了行使这些权利的途径。\n"
            + "4、我们会采取互联网业内标准的安全措施以保护您的个人信息安全。\n如您对以上协议有任何疑问、意见或建议，您可以通过电子邮箱：feedback@mail.example与我们取得联系。\n如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！";

    /**
     * These strings serve both as span text and as the keys onTextClicked compares against, so any
     * replacement must still appear in the body text.
     */
    private String protocolTitle = "《用户协议》";
    private String privacyTitle = "《“小影”隐私权政策》";

    private String contactEmail = "feedback@mail.example";

    /**
     * Created once in the constructor and shared by the chained setters and initContentView; the
     * final reference means callers change its fields in place.
     */
    private final DialogParams dialogParam;
    private XYBottomDialog.DismissListener dismissListener;

    @Override
    protected int getStyle() {
        return R.style.XYCustomDialog;
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return dismissListener;
    }

    /**
     * This flag and the two false flags below tell the base builder not to close the dialog on
     * root taps, outside taps or cancel, leaving the buttons as the way out.
     */
    @Override
    protected boolean isClickRootDismiss() {
        return false;
    }

    /**
     * 80 percent of the screen height, truncated to an int: a 2000-pixel screen gives 1600.
     */
    @Override
    protected int getContentHeight() {
        return (int) (DisplayUtil.screenHeight * .8);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    /**
     * Reads dialogParam at call time, so setters called after this have no effect on the built
     * view.
     */
    @Override
    public View initContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.app_dialog_gdpr_cn_confirm, null);
        ScrollView scrollview = contentView.findViewById(R.id.scrollViewDesc);
        View shadowView = contentView.findViewById(R.id.view_shadow);
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        SpannableTextView spannableTextView = contentView.findViewById(R.id.tvDesc2);
        TextView posBtn = contentView.findViewById(R.id.tvPositive);
        TextView negBtn = contentView.findViewById(R.id.tvNegative);
        View dividerVer = contentView.findViewById(R.id.viewDivider2);
        String title;
        // The caller's title is used only when the stored update flag is true and a non-empty
        // title was supplied; otherwise getDialogTitle() supplies it.
        if (XYMMKVUtil.getBoolean("app_gdpr_need_update", false)
                && !TextUtils.isEmpty(dialogParam.title)) {
            Intrinsics.checkNotNullExpressionValue(tvTitle, "titleView");
            title = dialogParam.title;
        } else {
            Intrinsics.checkNotNullExpressionValue(tvTitle, "titleView");
            title = getDialogTitle();
        }
        tvTitle.setText(title);

        SpannableTextInfo spannableTextInfo;
        // The same rule applies to the body: the caller's subDesc in update mode, otherwise
        // getDesc(). Each span is located at the first case-sensitive occurrence of its text, and
        // indexOf yields -1 when that text is absent from the chosen body.
        if (XYMMKVUtil.getBoolean("app_gdpr_need_update", false)
                && !TextUtils.isEmpty(dialogParam.subDesc)) {
            spannableTextInfo = new SpannableTextInfo(dialogParam.subDesc);
            // Both branches use this one blue for every span.
            int color = Color.parseColor("#3374ff");
            Intrinsics.checkNotNullExpressionValue(dialogParam.subDesc, "dialogParam.desc2");
            spannableTextInfo.addSpanInfo(getProtocolTitle(), StringsKt.indexOf(dialogParam.subDesc, getProtocolTitle(), 0, false), color);
            Intrinsics.checkNotNullExpressionValue(dialogParam.subDesc, "dialogParam.desc2");
            spannableTextInfo.addSpanInfo(getPrivacyTitle(),
                    StringsKt.indexOf(dialogParam.subDesc, getPrivacyTitle(), 0, false), color);
            // The email is highlighted only when isVersionCode8Series is true, the same test that
            // picks the click listener below.
            if (ApkInfoProvider.getIns().isVersionCode8Series()) {
                spannableTextInfo.addSpanInfo(getContactEmail(),
                        StringsKt.indexOf(dialogParam.subDesc, getContactEmail(), 0, false), color);
            }
        } else {
            spannableTextInfo = new SpannableTextInfo(getDesc());
            int color = Color.parseColor("#3374ff");
            spannableTextInfo.addSpanInfo(getProtocolTitle(),
                    StringsKt.indexOf(getDesc(), getProtocolTitle(), 0, false), color);
            spannableTextInfo.addSpanInfo(getPrivacyTitle(),
                    StringsKt.indexOf(getDesc(), getPrivacyTitle(), 0, false), color);
            if (ApkInfoProvider.getIns().isVersionCode8Series()) {
                spannableTextInfo.addSpanInfo(getContactEmail(),
                        StringsKt.indexOf(getDesc(), getContactEmail(), 0, false), color);
            }
        }
        // The listener is chosen once by isVersionCode8Series: the true branch takes page URLs
        // from DomesticAPIProxy, the false branch uses fixed URLs, and both open an email app for
        // the contact address.
        spannableTextView.setSpanText(spannableTextInfo,
                (SpannableTextView.OnSpannableTextClickListener) (ApkInfoProvider.getIns().isVersionCode8Series()
                        ? new SpannableTextView.OnSpannableTextClickListener() {
                    @Override
                    public final void onTextClicked(View view, String text) {
                        // The two titles fall through to startWebPage; the email case and any
                        // unmatched text return early without opening a page.
                        String url;
                        if (TextUtils.equals(text, getProtocolTitle())) {
                            url = DomesticAPIProxy.getUserProtocolUrl();
                        } else if (TextUtils.equals(text, getPrivacyTitle())) {
                            url = DomesticAPIProxy.getPrivacyUrl();
                        } else {
                            if (TextUtils.equals(text, getContactEmail())) {
                                // ACTION_SENDTO with a bare mailto: URI narrows the handlers to
                                // email apps, with the address passed in EXTRA_EMAIL.
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setData(Uri.parse("mailto:"));
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getContactEmail()});
                                // resolveActivity guards startActivity, so when no app handles the
                                // intent nothing happens instead of an ActivityNotFoundException.
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                }
                            }
                            return;
                        }
                        AppRouter.startWebPage(activity, url, null);
                    }
                }
                        : new SpannableTextView.OnSpannableTextClickListener() {
                    @Override
                    public final void onTextClicked(View view, String text) {
                        String url;
                        if (TextUtils.equals(text, getProtocolTitle())) {
                            url = "http://docs.example/web/h5template/6ef8a60c-8712-40ba-9061-ea01967721fd-language=en/dist/index.html";
                        } else if (TextUtils.equals(text, getPrivacyTitle())) {
                            url = "http://docs.example/web/h5template/53fe22d0-604e-476a-b20e-c4b3bcbcbaf7-language=en/dist/index.html";
                        } else {
                            if (TextUtils.equals(text, getContactEmail())) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                intent.setType("*/*");
                                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getContactEmail()});
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                }
                            }
                            return;
                        }
                        AppRouter.startWebPage(activity, url, null);
                    }
                }),
                false);
        // A TextView needs LinkMovementMethod for clickable spans to receive taps.
        spannableTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // With empty positiveText the button keeps its layout text and gets no listener.
        if (!TextUtils.isEmpty(dialogParam.positiveText)) {
            Intrinsics.checkNotNullExpressionValue(posBtn, "posBtn");
            posBtn.setText(dialogParam.positiveText);
            posBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Only this path hands the dismiss listener to the shown dialog, before the
                    // caller's listener and hide() run.
                    getXYDialog().setDismissListener(getDismissListener());
                    if (getDialogParam().positiveListener != null) {
                        getDialogParam().positiveListener.onClick(view);
                    }
                    hide();
                }
            });
        }
        // Without negative text both the negative button and the vertical divider are hidden.
        if (TextUtils.isEmpty(dialogParam.negativeText)) {
            Intrinsics.checkNotNullExpressionValue(negBtn, "negBtn");
            negBtn.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(dividerVer, "dividerVer");
            dividerVer.setVisibility(View.GONE);
        } else {
            Intrinsics.checkNotNullExpressionValue(negBtn, "negBtn");
            negBtn.setText(dialogParam.negativeText);
            negBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (getDialogParam().negativeListener != null) {
                        getDialogParam().negativeListener.onClick(view);
                    }
                    hide();
                }
            });
        }
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the shadow
        // keeps its layout state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollview.setOnScrollChangeListener(new ScrollShadowListener(scrollview, shadowView));
        }
        // In update mode the type picks the buttons: 1 shows positive and negative and hides the
        // known button, 2 shows only the known button, and any other type keeps the visibility set
        // above. Type 1 makes negBtn visible even when empty negativeText hid it earlier, while
        // the divider stays hidden.
        if (XYMMKVUtil.getBoolean("app_gdpr_need_update", false)) {
            TextView knownBtn = contentView.findViewById(R.id.tvKnown);
            if (dialogParam.type == 1) {
                Intrinsics.checkNotNullExpressionValue(posBtn, "posBtn");
                posBtn.setVisibility(View.VISIBLE);
                negBtn.setVisibility(View.VISIBLE);
                Intrinsics.checkNotNullExpressionValue(knownBtn, "knownBtn");
                knownBtn.setVisibility(View.GONE);
            } else if (dialogParam.type == 2) {
                Intrinsics.checkNotNullExpressionValue(posBtn, "posBtn");
                posBtn.setVisibility(View.GONE);
                negBtn.setVisibility(View.GONE);
                Intrinsics.checkNotNullExpressionValue(dividerVer, "dividerVer");
                dividerVer.setVisibility(View.GONE);
                Intrinsics.checkNotNullExpressionValue(knownBtn, "knownBtn");
                knownBtn.setVisibility(View.VISIBLE);
            }
            // The known button gets text and a listener only when extraText is non-empty; a click
            // runs extraListener if set, then hide().
            if (!TextUtils.isEmpty(dialogParam.extraText)) {
                Intrinsics.checkNotNullExpressionValue(knownBtn, "knownBtn");
                knownBtn.setText(dialogParam.extraText);
                knownBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (getDialogParam().extraListener != null) {
                            getDialogParam().extraListener.onClick(view);
                        }
                        hide();
                    }
                });
            }
        }
        Intrinsics.checkNotNullExpressionValue(contentView, "content");
        return contentView;
    }

    /**
     * Each setter writes into dialogParam and returns this for chaining.
     */
    public final PrivacyPolicyDialog setPositiveText(String positiveText) {
        this.dialogParam.positiveText = positiveText;
        return this;
    }

    public final PrivacyPolicyDialog setNegativeText(String negativeText) {
        this.dialogParam.negativeText = negativeText;
        return this;
    }

    public final PrivacyPolicyDialog setKnownText(String knownText) {
        this.dialogParam.extraText = knownText;
        return this;
    }

    public final PrivacyPolicyDialog setDialogTitle(String title) {
        this.dialogParam.title = title;
        return this;
    }

    public final PrivacyPolicyDialog setDesc2(String desc2) {
        this.dialogParam.subDesc = desc2;
        return this;
    }

    public final PrivacyPolicyDialog setType(int type) {
        this.dialogParam.type = type;
        return this;
    }

    public final PrivacyPolicyDialog setPositiveListener(View.OnClickListener onClickListener) {
        this.dialogParam.positiveListener = onClickListener;
        return this;
    }

    public final PrivacyPolicyDialog setNegativeListener(View.OnClickListener onClickListener) {
        this.dialogParam.negativeListener = onClickListener;
        return this;
    }

    public final PrivacyPolicyDialog setKnownListener(View.OnClickListener onClickListener) {
        this.dialogParam.extraListener = onClickListener;
        return this;
    }

    public final PrivacyPolicyDialog setDismissListener(XYBottomDialog.DismissListener dismissListener2) {
        this.dismissListener = dismissListener2;
        return this;
    }

    public final DialogParams getDialogParam() {
        return this.dialogParam;
    }

    public String getDialogTitle() {
        return this.TITLE;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getProtocolTitle() {
        return this.protocolTitle;
    }

    /**
     * Rejects null; the new title must occur in the body for its span and click matching to work.
     */
    public void setProtocolTitle(String protocolTitle) {
        Intrinsics.checkNotNullParameter(protocolTitle, "<set-?>");
        this.protocolTitle = protocolTitle;
    }

    public String getPrivacyTitle() {
        return this.privacyTitle;
    }

    public void setPrivacyTitle(String privacyTitle) {
        Intrinsics.checkNotNullParameter(privacyTitle, "<set-?>");
        this.privacyTitle = privacyTitle;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    /**
     * Each builder starts with its own empty DialogParams, which the setters fill.
     */
    public PrivacyPolicyDialog(FragmentActivity activity) {
        super(activity);
        this.dialogParam = new DialogParams();
    }
}
