/*
 * Builds a tappable consent line for a text view from translated strings, with spans that open the
 * user agreement or the privacy policy in an in-app web page through the router. Span offsets are
 * computed from the lengths of the same pieces that are concatenated into the final text, so any
 * change to the pieces or their order must be matched in the offset math. The first method shows
 * only the privacy link unless the app language is Chinese, and hands the prefix to the caller's
 * span. The second always shows both links in "<<" ">>" brackets, followed by a suffix.
 */
package cn.galvilio.ui.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.api.ApiConfig;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.uikit.ICMCommonTextView;
import router.RouterManager;

public class ICMAgreementViewsUnit {
    
    /**
     * 应用用户协议和隐私政策协议链接样式
     * @param textView 目标文本视图
     * @param clickableSpan 前缀文本的点击事件
     */
    public static void applyAgreementLinks(ICMCommonTextView textView, ClickableSpan clickableSpan) {
        // A null view is a silent no-op; nothing else is validated.
        if (textView == null) return;
        
        boolean isChinese = ICAFCommonlyCenter.getInstance().isChinese();
        // Without LinkMovementMethod the text view would not route touches to the ClickableSpan
        // objects set below.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int primaryColor = ResourceUtils.getColor(R.color.colorPrimary);
        
        // 构建协议文本
        String prefixText = TranslatedStrings.getStringById(R.string.account_agreement_policy_1) + " ";
        String userAgreementText = TranslatedStrings.getStringById(R.string.account_agreement_user_agreement);
        String joinText = " " + TranslatedStrings.getStringById(R.string.account_agreement_policy_3) + " ";
        String privacyPolicyText = TranslatedStrings.getStringById(R.string.account_agreement_privacy_policy);
        
        String finalText = prefixText + privacyPolicyText; // 默认文本
        if (isChinese) {
            finalText = prefixText + userAgreementText + joinText + privacyPolicyText;
        }
        
        // 计算位置
        int userAgreementStart = prefixText.length();
        // Computed in both languages but only used when isChinese is true.
        int userAgreementEnd = userAgreementText.length() + userAgreementStart;
        
        int privacyPolicyStart;
        if(isChinese){
            privacyPolicyStart = joinText.length() + userAgreementEnd;
        }else{
            // Here the privacy text sits directly after the prefix, so it starts where the user
            // agreement would have; with an 8-character prefix and "Privacy" the link spans 8 to
            // 15.
            privacyPolicyStart = userAgreementStart;
        }
        // The privacy span runs to the end of the text, so the privacy piece must remain the last
        // one appended.
        int totalLength = finalText.length();
        
        SpannableString spannableString = new SpannableString(finalText);
        
        // 前缀文本样式
        spannableString.setSpan(clickableSpan, 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The prefix range includes its trailing space. The caller's span receives taps there, and
        // this UnderlineSpan subclass only recolors the prefix to a fixed dark gray with the
        // underline turned off.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtils.getColor(R.color.icm_text_black_3a41));
                ds.setUnderlineText(false);
            }
        }, 0, prefixText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // 中文包含用户协议
        if (isChinese) {
            // 用户协议链接
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // The page title and URL are looked up at tap time, so they reflect the
                    // language and ApiConfig values at that moment, not when the text was built.
                    RouterManager.getInstance().build("/ic_common/page/web_view")
                            .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.account_agreement_user_agreement))
                            .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getAgreementUrl())
                            .navigation();
                }
            }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            // Styled like a link in the primary color but, like every span here, without an
            // underline.
            spannableString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(primaryColor);
                    ds.setUnderlineText(false);
                }
            }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // 隐私政策链接
        spannableString.setSpan(new ClickableSpan() {
            // Uses the same web page route as the user agreement, only with the privacy title and
            // URL.
            @Override
            public void onClick(@NonNull View view) {
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.account_agreement_privacy_policy))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getPrivacyUrl())
                        .navigation();
            }
        }, privacyPolicyStart, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(primaryColor);
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        // A zero, fully transparent highlight color hides the background flash that
        // LinkMovementMethod draws on the tapped span.
        textView.setHighlightColor(0);
        textView.setText(spannableString);
    }

    /**
     * 应用带书名号的用户协议和隐私政策协议链接样式
     * @param textView 目标文本视图
     * @param clickableSpan 未使用
     */
    public static void applyAgreementLinksBracketed(ICMCommonTextView textView, ClickableSpan clickableSpan) {
        // Same null guard as applyAgreementLinks; clickableSpan is never attached in this method.
        if (textView == null) return;

        ICAFCommonlyCenter.getInstance().isChinese();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        int primaryColor = ResourceUtils.getColor(R.color.colorPrimary);

        // 构建协议文本
        String prefixText = TranslatedStrings.getStringById(R.string.account_agreement_policy_pre_text) + " ";
        // The "<<" and ">>" wrappers are counted in the piece length, so the brackets are part of
        // the tappable link.
        String userAgreementText = "<<" + TranslatedStrings.getStringById(R.string.account_agreement_user_agreement) + ">>";
        String joinText = " " + TranslatedStrings.getStringById(R.string.account_agreement_policy_3) + " ";
        String privacyPolicyText = "<<" + TranslatedStrings.getStringById(R.string.account_agreement_privacy_policy) + ">>";
        String suffixText = TranslatedStrings.getStringById(R.string.account_agreement_policy_end_text);

        // Unlike applyAgreementLinks, the layout does not depend on language, and a suffix follows
        // the privacy link.
        String finalText = prefixText + userAgreementText + joinText + privacyPolicyText + suffixText;

        // 计算位置
        int userAgreementStart = prefixText.length();
        int userAgreementEnd = userAgreementText.length() + userAgreementStart;
        int privacyPolicyStart = joinText.length() + userAgreementEnd;
        // Worked example: with prefix "Read " (5), "<<Terms>>" (9) spans 5 to 14; join " and " (5)
        // moves privacy to 19, and "<<Privacy>>" (11) ends at 30, leaving the suffix unstyled.
        int privacyPolicyEnd = privacyPolicyText.length() + privacyPolicyStart;

        SpannableString spannableString = new SpannableString(finalText);

        // 用户协议链接
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.account_agreement_user_agreement))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getAgreementUrl())
                        .navigation();
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 用户协议下划线样式
        spannableString.setSpan(new UnderlineSpan() {
            // Primary-color link styling without an underline, matching the user agreement link in
            // applyAgreementLinks.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(primaryColor);
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策链接
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                RouterManager.getInstance().build("/ic_common/page/web_view")
                        .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.account_agreement_privacy_policy))
                        .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getPrivacyUrl())
                        .navigation();
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 隐私政策下划线样式
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(primaryColor);
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same transparent highlight as in applyAgreementLinks; the styled text then replaces the
        // view content.
        textView.setHighlightColor(0);
        textView.setText(spannableString);
    }
}
