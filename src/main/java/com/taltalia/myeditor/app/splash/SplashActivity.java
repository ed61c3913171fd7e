/*
 * Shows the splash screen, reveals the logo, slogan, start button and, for users who have not yet
 * accepted, a policy text with two tappable links, then leads to MainActivity. onCreate starts
 * loading the interstitial first, then initPolicy binds all views before initSplashView schedules
 * the runnables that use them. Tapping the button stores acceptance in AppPref and calls showAd.
 * If an ad is shown, navigation waits for the listener's onAdDismiss; otherwise MainActivity opens
 * at once. The accept flag read at startup decides whether the policy text appears.
 */
package com.taltalia.myeditor.app.splash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.florent37.viewanimator.ViewAnimator;
import com.lib.ads.AdsConstants;
import com.lib.ads.InterAds;
import com.lib.ads.InterAdsListener;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.about.PolicyViewActivity;
import com.taltalia.myeditor.app.util.AppPref;
import com.taltalia.myeditor.app.util.AppUtils;

public class SplashActivity extends AppCompatActivity {
    private TextView tvPolicy, tvSlogan;
    private ImageView tvLogo;
    private TextView btnAccept;
    private InterAds interAds;
    private AppPref appPref;
    /**
     * Runs the delayed reveal steps on the thread that constructs the activity, which is the main
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Needed before initSplashView reads the accept flag and before the button listener writes
        // it.
        appPref = AppPref.get(SplashActivity.this);
        // The load starts here, so the ad has until at least the button's 4.5 s appearance to
        // become ready.
        loadInterAds();
        // Binds the four views. It must run before initSplashView, because the posted runnables
        // use these fields.
        initPolicy();
        initSplashView();
        // Acceptance is saved before showAd, which may finish this activity straight away.
        btnAccept.setOnClickListener(v -> {
            appPref.setIsAcceptPolicy(true);
            showAd();
        });
    }

    /**
     * Timeline measured from onCreate: logo at 0.8 s and slogan at 3 s, each sliding up over 3.3
     * s; button at 4.5 s; policy text at 5.5 s only when the policy has not been accepted. The
     * button and policy text each slide over 2.5 s.
     */
    private void initSplashView() {
        if (this.handler != null) {
            this.handler.postDelayed(() -> {
                tvLogo.setVisibility(View.VISIBLE);
                ViewAnimator.animate(tvLogo).slideBottomIn().duration(3300L).start();
            }, 800);
            this.handler.postDelayed(() -> {
                tvSlogan.setVisibility(View.VISIBLE);
                ViewAnimator.animate(tvSlogan).slideBottomIn().duration(3300L).start();
            }, 3000);

            // Users who already accepted get only the button. Others also see the policy text one
            // second after the button.
            if (appPref.isAcceptPolicy()) {
                this.handler.postDelayed(() -> {
                    btnAccept.setVisibility(View.VISIBLE);
                    ViewAnimator.animate(btnAccept).slideBottomIn().duration(2500L).start();
                }, 4500L);
            } else {
                this.handler.postDelayed(() -> {
                    btnAccept.setVisibility(View.VISIBLE);
                    ViewAnimator.animate(btnAccept).slideBottomIn().duration(2500L).start();
                }, 4500L);
                this.handler.postDelayed(() -> {
                    tvPolicy.setVisibility(View.VISIBLE);
                    ViewAnimator.animate(tvPolicy).slideBottomIn().duration(2500L).start();
                }, 5500L);
            }
        }
    }

    /**
     * Builds one spannable reading first part, privacy title, second part, terms title, where each
     * title is clickable. If anything throws, the exception is printed and the view keeps its
     * layout text.
     */
    private void initPolicy() {
        tvLogo = findViewById(R.id.tv_logo);
        tvSlogan = findViewById(R.id.tv_slogan);
        btnAccept = findViewById(R.id.v_view_start);
        tvPolicy = findViewById(R.id.v_text_policy);
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.policy_first_part).trim()).append(" ");
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SplashActivity.this, R.color.colorAccent)), builder.length(), builder.length(), 0);
            //add "Privacy Policy"
            builder.append(getString(R.string.privacy_policy_title).trim());
            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openPolicy();
                }
            };
            // The range is counted back from the current end, so it covers the title just
            // appended. For example, a 14-character title ending at index 60 spans 46..60.
            builder.setSpan(privacyPolicySpan, builder.length() - getString(R.string.privacy_policy_title).length(), builder.length(), 0);

            builder.append(" " + getResources().getString(R.string.policy_second_part) + " ");
            ClickableSpan privacyTermuseSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes "tos" under the "pol_tos" key, where openPolicy passes "pol" for the
                    // privacy link.
                    startActivity(new Intent(SplashActivity.this, PolicyViewActivity.class).putExtra("pol_tos", "tos"));
                }
            };
            //add "Term of Services"
            builder.append(getResources().getString(R.string.term_of_services_title).trim());

            builder.setSpan(privacyTermuseSpan, builder.length() - getResources().getString(R.string.term_of_services_title).length(), builder.length(), 0);

            // Without LinkMovementMethod, taps would not reach the ClickableSpans.
            tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

            // Hides the highlight that LinkMovementMethod draws over a pressed link.
            tvPolicy.setHighlightColor(Color.TRANSPARENT);
            tvPolicy.setText(builder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same target activity as the terms link, with "pol" as the extra and a new-task
     * flag.
     */
    private void openPolicy() {
        Intent intent = new Intent(this, PolicyViewActivity.class).putExtra("pol_tos", "pol");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    /**
     * When offline, the ad is skipped. When showAds returns true, this method leaves navigation to
     * onAdDismiss. A null ad or a false result opens MainActivity directly.
     */
    private void showAd() {
        if (!AppUtils.isConnected(SplashActivity.this)) {
            openMainActivity();
            return;
        }
        if (interAds != null) {
            if (interAds.showAds(this)) {
                return;
            }
        }
        openMainActivity();
    }


    /**
     * Priority comes from AppPref, which falls back to the default when the value is unset or
     * empty. Once an ad has been shown, onAdDismiss is the only route to MainActivity.
     */
    private void loadInterAds() {
        interAds = new InterAds.Builder()
                .setPriority(AppPref.get(SplashActivity.this).getPrioritySplash())
                .setAdmobId(AdsConstants.ADMOB_INTER_SPLASH)
                .setFanId(AdsConstants.FAN_INTER_SPLASH)
                .setListener(new InterAdsListener() {
                    @Override
                    public void onAdDismiss() {
                        openMainActivity();
                    }
                }).build(this);
        interAds.loadAds();
    }


}
