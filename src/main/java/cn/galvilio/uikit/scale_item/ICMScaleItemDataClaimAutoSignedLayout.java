/*
 * A RelativeLayout that inflates one row of an auto-signed measurement list: date, time, weight
 * value and unit, a user avatar and name, a second avatar view and a top divider. initView finds
 * the views, gives mainAvatarView a primary-color oval background and sets the weight title.
 * bindSign then fills the row from an ICAFAutoSign, taking user details from the record first and
 * from a uid-keyed user map second.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ajido.ajidohealth.R;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import app.units.DateUtils2;
import app.units.UnitConverter;

import app.imageloader.ImageLoader;

import java.util.HashMap;

import app.ui.style.ViewStyler;

public class ICMScaleItemDataClaimAutoSignedLayout extends RelativeLayout {

    public ICMCommonTextView dateView;

    public ICMCommonTextView timeView;

    public ICMCommonTextView dataTitle;

    public ICMCommonTextView dataValue;

    public ICMCommonTextView dataUnit;

    public ICMSvgImageView avatarView;

    public ICMSvgImageView mainAvatarView;

    public ICMCommonTextView userNameView;

    public View lineView;

    public ICMScaleItemDataClaimAutoSignedLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMScaleItemDataClaimAutoSignedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMScaleItemDataClaimAutoSignedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initExtras() {
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_data_claim_auto_signed_layout, this, true);
        dateView = view.findViewById(R.id.tv_auto_sign_date);
        timeView = view.findViewById(R.id.tv_auto_sign_time);
        dataTitle = view.findViewById(R.id.tv_auto_sign_data_title);
        dataValue = view.findViewById(R.id.tv_auto_sign_data_value);
        dataUnit = view.findViewById(R.id.tv_auto_sign_data_unit);
        avatarView = view.findViewById(R.id.iv_auto_sign_user_avatar);
        mainAvatarView = view.findViewById(R.id.iv_auto_sign_user_main);
        userNameView = view.findViewById(R.id.tv_auto_sign_user_name);
        lineView = view.findViewById(R.id.v_line);
        // The oval is built once with the theme color at creation time; bindSign does not refresh
        // it.
        mainAvatarView.setBackground(ViewStyler.createOvalDrawable(ViewStyler.getPrimaryColor()));
        initExtras();
        setDataTitle();
    }

    /**
     * Nothing is bound when dateView was not found or signed is null, so a reused row keeps its
     * old content. hideTopLine removes the divider from layout, while a false showMainAvatar only
     * makes mainAvatarView INVISIBLE, keeping its space.
     */
    public void bindSign(boolean hideTopLine, boolean showMainAvatar, int unit, HashMap<Long, ICAFUser> userMap, ICAFAutoSign signed) {
        if (dateView == null || signed == null) {
            return;
        }
        dateView.setText(DateUtils2.formatDate(signed.getMeasure_time()));
        timeView.setText(DateUtils2.formatTimeHourMinute(signed.getMeasure_time()));
        dataValue.setText(UnitConverter.formatWeightEntity(signed.getIcafWeight(), unit));
        dataUnit.setText(UnitConverter.getWeightUnit(unit));
        // Both start empty, so a missing map entry or a null user still yields a string for the
        // name view and the image loader.
        String avatar = "";
        String uName = "";
        if (userMap != null && userMap.containsKey(signed.getUid())) {
            ICAFUser user = userMap.get(signed.getUid());
            if (user != null) {
                avatar = user.getAvatar();
                uName = user.getNickname();
            }
        }
        // The record's own nickname and avatar URL win whenever they are non-null; the map values
        // are used only where the record's value is null.
        userNameView.setText(signed.getNickName() == null ? uName : signed.getNickName());
        avatar = signed.getAvatarUrl() == null ? avatar : signed.getAvatarUrl();
        ImageLoader.loadCircleAvatar(getContext(), avatar, avatarView);
        mainAvatarView.setVisibility(showMainAvatar ? VISIBLE : View.INVISIBLE);
        lineView.setVisibility(hideTopLine ? GONE : VISIBLE);
    }

    public void setDataTitle() {
        dataTitle.setText(TranslatedStrings.getStringById(R.string.scale_body_index_weight));
    }

    public void setData(Object data) {

    }
}
