/*
 * Shows a two-row account binding list, with an email row first and a third-party login row
 * second, both built from the shared account state. Tapping the email row opens the email bind or
 * modify page. Tapping the third-party row either asks to unbind it or starts an authorization
 * through ThirdLoginHelper. When the authorization completes, a bind request is posted on
 * EventBus. Bind, unbind and email-modify responses come back through onEvent, keyed by tags set
 * in registerTranslationListener. Successful responses update the shared third-party list and
 * rebuild the rows. The bindRequest and unbindRequest fields hold the last request sent, because
 * onEvent reads them back to apply the result.
 */
package cn.galvilio.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import auth.AuthListener;
import auth.ThirdLoginHelper;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountUnBindRequest;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.CommonUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.adapter.RecyclerItemBinder;
import app.api.ResponseKeyNamer;
import app.dialog2.HintDialog;
import app.dialog2.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.log.LogManager;
import app.style.StyleBuilder;
import app.style.StyleSet;
import router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * PageName：帐号绑定
 */
@Route(path = "/ic_common/page/setting_group_account_bind")
public class ICAFAccountBindActivity extends ICMInitBaseActivity implements RecyclerItemBinder {

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;

    public ICAFCommonSettingAdapter adapter;
    /**
     * Response tags are assigned in registerTranslationListener and compared against incoming keys
     * in onEvent.
     */
    public String unbindRequestTag;
    public ICAFNetworkAccountUnBindRequest unbindRequest;
    public String bindRequestTag;
    /**
     * Overwritten by each enabled row click and by each completed authorization. onEvent reads its
     * type and account when a bind succeeds.
     */
    public ICAFNetworkAccountBindRequest bindRequest;
    public String emailModifyRequestTag;

    public ThirdLoginHelper thirdLoginHelper;

    /**
     * Created with the activity, so the listener callbacks below can post UI work such as showing
     * or hiding the loading indicator onto that thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Zero means no platform has been mapped yet; onComplete refuses to send a bind while it is
     * not positive.
     */
    public int thirdPlatformType = 0;
    public String thirdOpenId;
    public String thirdAccessToken;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.icm_activity_account_bind;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Every row gets the same gray top line from GrayDividerDecoration.
        recyclerView.addItemDecoration(new GrayDividerDecoration(getContext()));
        adapter = new ICAFCommonSettingAdapter(getContext(), buildSettingItems());
        // Row clicks are routed to convert(), which this activity implements as a
        // RecyclerItemBinder.
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // The helper reports authorization results to thirdLoginListener.
        thirdLoginHelper = new ThirdLoginHelper(this, thirdLoginListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Row 0 is always the email row, so a returned "NewEmail" value is written straight into
        // that row without rebuilding the list.
        if (resultCode == RESULT_OK && data != null) {
            String newEmail = data.getStringExtra("NewEmail");
            ICAFRvCommonInfo info = adapter.getItem(0);
            info.setRightInfoText(newEmail);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (adapter != null) {
            // The rows are rebuilt from shared state on return, so changes made on the email pages
            // show up here.
            adapter.replaceData(buildSettingItems());
        }
    }

    /**
     * Each callback posts its UI work through mainHandler instead of touching views directly.
     */
    public final AuthListener thirdLoginListener = new AuthListener() {
        @Override
        public void onCancel(int platformType) {
            mainHandler.post(() -> {
                hideLoadingForCancel();
            });
        }

        @Override
        public void onError(int platformType, String errorMsg) {
            LogManager.error(getPageTag(), TAG, "thirdLoginListener onError():" + errorMsg);
            mainHandler.post(() -> {
                hideLoadingForError();
            });
        }

        @Override
        public void onComplete(int platformType, String strOpenID, String strAccessToken, String extern) {
            mainHandler.post(() -> {
                hideLoadingForComplete();
            });

            // Map the login platform to the account's third-party type
            switch (platformType) {
                // Login platform codes are mapped to account third-party types. An unlisted code
                // leaves thirdPlatformType at its previous value, initially 0.
                case 963:
                    thirdPlatformType = 1003;
                    break;
                case 741:
                    thirdPlatformType = 1000;
                    break;
                case 234:
                    thirdPlatformType = 1002;
                    break;
                default:
                    break;
            }

            thirdOpenId = strOpenID;
            thirdAccessToken = strAccessToken;

            LogManager.error(getPageTag(), TAG, "thirdLoginListener onComplete() PlatformType:" + platformType + " strOpenID:" + strOpenID);

            // 发送第三方绑定请求
            if (thirdPlatformType <= 0 || TextUtils.isEmpty(strOpenID)
                || TextUtils.isEmpty(strAccessToken)) {
                return;
            }

            mainHandler.post(() -> {
                showLoading();
            });

            // The request is posted under a key made from a prefix plus its class name. The
            // response arrives in onEvent under bindRequestTag.
            bindRequest = new ICAFNetworkAccountBindRequest();
            bindRequest.setType_bind(1)
                .setType(thirdPlatformType)
                .setAccount(thirdOpenId)
                .setAccess_code(thirdAccessToken)
                .setAccount_id_bind(ICAFCommonlyCenter.getInstance().getAccountID());
            EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + bindRequest.getClass().getName(), bindRequest);
        }

        @Override
        public void onPlatformNotInstalled(int platformType) {
            mainHandler.post(() -> {
                showPlatformNotInstalled(platformType);
            });
        }

        private void hideLoadingForComplete() {
            hideLoading();
        }

        private void hideLoadingForError() {
            hideLoading();
        }

        private void hideLoadingForCancel() {
            hideLoading();
        }

        private void showPlatformNotInstalled(int pla) {
            hideLoading();
            // Only three codes produce a toast; any other code just hides the loading indicator.
            switch (pla) {
                case 134:
                    LoadingToast.showToastShort("微博没有安装");
                    break;
                case 963:
                    LoadingToast.showToastShort("QQ没有安装");
                    break;
                case 234:
                    LoadingToast.showToastShort("微信没有安装");
                    break;
            }
        }
    };

    /**
     * Always returns exactly two items: the email row at index 0 and the third-party row at index
     * 1. convert and onActivityResult rely on these positions.
     */
    public final List<ICAFRvCommonInfo> buildSettingItems() {
        List<ICAFThirdPart> listThirdParts = ICAFCommonlyCenter.getInstance().getListThirdPart();
        List<ICAFRvCommonInfo> items = new ArrayList<>();
        ICAFRvCommonInfo emailItem = new ICAFRvCommonInfo();
        ICAFRvCommonInfo thirdItem = new ICAFRvCommonInfo();

        emailItem.setName(TranslatedStrings.getStringById(R.string.account_email));
        String accountEmail = ICAFCommonlyCenter.getInstance().getEmail();
        // With no email, the row shows the unbound text and gets no value; with an email, it shows
        // the address, stores it as the value and is marked checked.
        if (TextUtils.isEmpty(accountEmail)) {
            emailItem.setRightInfoText(CommonUtil.getUnbindText(true));
        } else {
            emailItem.setRightInfoText(accountEmail);
            emailItem.setValue(accountEmail);
            emailItem.setSBCheck(true);
        }

        thirdItem.setName(TranslatedStrings.getStringById(R.string.frame_3rd_part_login_facebook));
        thirdItem.setRightInfoText(CommonUtil.getUnbindText(true));
        // The third-party row is clickable only once an email is bound.
        thirdItem.setEnable(!TextUtils.isEmpty(accountEmail));
        items.add(emailItem);

        // Each shared entry of type 1000 marks the third-party row as bound and stores its key
        // content as the value; if there are several, the last one wins.
        for (ICAFThirdPart part : listThirdParts) {
            if(part.getType() == 1000){
                thirdItem.setRightInfoText(CommonUtil.getUnbindText(false));
                thirdItem.setValue(part.getKey_content());
                thirdItem.setSBCheck(true);
            }
        }
        items.add(thirdItem);

        return items;
    }

    public final void showBindEmailFirstDialog()
    {
        // Shown when an unbind is requested while the account has no email.
        HintDialog hintDialog = new HintDialog(this, 1);
        hintDialog.setTitleColor(ResourceUtils.getColor(R.color.grey_800));
        hintDialog.showTitle(ResourceUtils.getString(R.string.account_bind_email_first_title));
        hintDialog.showRightButton(ResourceUtils.getString(R.string.common_ok));
        hintDialog.withRightBackground(R.drawable.icm_shape_bottom_corner_picker_dialog_bg);
        hintDialog.showContent(ResourceUtils.getString(R.string.account_bind_email_first_content));
        hintDialog.withContentColor(ResourceUtils.getColor(R.color.grey_800));
        hintDialog.show();
    }

    public final void showUnbindConfirm(int platformType, String openId)
    {
        // The unbind request is sent only when the dialog's right button is pressed.
        new JudgementDialog(this)
            .setDialogTitle(TranslatedStrings.getStringById(R.string.account_bind_is_unbind))
            .setRightClickListener(v -> {
                unbindAccount(platformType, openId, v);
            })
            .show();
    }

    private void unbindAccount(int type, String openId, View view)
    {
        // Kept in the field so onEvent can match the removed entry after a successful response.
        unbindRequest = new ICAFNetworkAccountUnBindRequest(type, openId);
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + unbindRequest.getClass().getName(), unbindRequest);
    }

    @Override
    public void convert(RecyclerHolder holder, final int position) {
        final ICAFRvCommonInfo item = adapter.getItem(position);
        // A disabled row ignores clicks, so the third-party row does nothing until an email is
        // bound.
        if (!item.isEnable()) {
            return;
        }

        ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
        // A fresh bind request is prepared on every enabled click. With an email it carries type 1
        // and the email and targets the modify page; without one it carries type 1000 and targets
        // the bind page.
        bindRequest = new ICAFNetworkAccountBindRequest();
        bindRequest.setAccount_id_bind(String.valueOf(account.getAccount_id()));
        bindRequest.setType_bind(1);
        String accountEmail = ICAFCommonlyCenter.getInstance().getEmail();
        String emailRouter;
        if (!TextUtils.isEmpty(accountEmail))
        {
            bindRequest.setAccount_bind(ICAFCommonlyCenter.getInstance().getEmail());
            bindRequest.setType(1);
            emailRouter = "/ic_common/page/login_email_modify_step1";
        }
        else
        {
            bindRequest.setType(1000);
            emailRouter = "/ic_common/page/bind_email_step1";
        }

        if (position == 0) {
            // The prepared request and the row's checked state are passed to the email page.
            RouterManager.getInstance().build(emailRouter)
                         .withBoolean("emailModify", item.isSBCheck())
                         .withSerializable("PAGE_TRANSPORT_ACCOUNT_BIND_REQUEST", bindRequest)
                         .navigation();
        }
        else if (position == 1) {
            // A checked row means already bound, so the tap asks to unbind. An unchecked row
            // starts authorization with code 741, which onComplete maps to type 1000.
            if (item.isSBCheck())
            {
                String email = ICAFCommonlyCenter.getInstance().getEmail();
                if (TextUtils.isEmpty(email))
                {
                    showBindEmailFirstDialog();
                }
                else
                {
                    showUnbindConfirm(1000, item.getValue());
                }
            }
            else
            {
                thirdLoginHelper.authorize(741);
            }
        }
    }

    @Override
    public void onEvent(String tag, EventMessage event) {
        // The loading indicator is hidden for any subscribed event, before the tag is checked.
        hideLoading();
        // Failed transports return silently, and a non-"0" code shows the server message. On
        // success, the first shared entry whose type equals the request's type_bind is removed and
        // the rows are rebuilt. The success toast is shown whether or not an entry was found.
        if (unbindRequestTag.equals(tag)) {
            if (event.error != null)
                return;
            ICAFResponse response = (ICAFResponse) event.data;
            if (!"0".equals(response.getCode())) {
                LoadingToast.showToastShort(response.getMsg());
                return;
            }
            ICAFThirdPart part = null;
            for (ICAFThirdPart pa : ICAFCommonlyCenter.getInstance().getListThirdPart()) {
                if (pa.getType() == unbindRequest.getType_bind()) {
                    part = pa;
                    break;
                }
            }
            if (part != null) {
                ICAFCommonlyCenter.getInstance().getListThirdPart().remove(part);
                adapter.replaceData(buildSettingItems());
            }
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_bind_success_unbind));
        }
        else if (bindRequestTag.equals(tag)) {
            if (event.error != null)
                return;
            ICAFResponse response = (ICAFResponse) event.data;
            if (!"0".equals(response.getCode())) {
                LoadingToast.showToastShort(response.getMsg());
                return;
            }

            // A new entry is appended from the last bindRequest's type and account, so a type-1000
            // bind turns the row into its bound state on rebuild.
            List<ICAFThirdPart> listThirdPart = ICAFCommonlyCenter.getInstance().getListThirdPart();
            ICAFThirdPart thirdPart = new ICAFThirdPart();
            thirdPart.setType(bindRequest.getType());
            thirdPart.setKey_content(bindRequest.getAccount());
            listThirdPart.add(thirdPart);
            adapter.replaceData(buildSettingItems());

            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.account_bind_success_bind));
        }
        else if (emailModifyRequestTag.equals(tag))
        {
            // Any code other than "0" is ignored without a message. Otherwise row 0 is refreshed
            // from the shared email.
            ICAFResponse response = (ICAFResponse) event.data;
            if (!"0".equals(response.getCode()))
            {
                return;
            }
            ICAFRvCommonInfo info = adapter.getItem(0);
            info.setRightInfoText(ICAFCommonlyCenter.getInstance().getEmail());
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_mine_account_management_bind));
    }

    @Override
    public void registerTranslationListener() {
        super.registerTranslationListener();
        // Tags are derived from the request class names, and onEvent compares against them, so
        // this must run before any response arrives. unregisterTranslationListener removes the
        // same three subscriptions.
        unbindRequestTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountUnBindRequest.class.getName());
        bindRequestTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountBindRequest.class.getName());
        emailModifyRequestTag = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountEmailModifyRequest.class.getName());
        EventBus.getInstance().subscribe(unbindRequestTag, this);
        EventBus.getInstance().subscribe(bindRequestTag, this);
        EventBus.getInstance().subscribe(emailModifyRequestTag, this);
    }

    @Override
    public void unregisterTranslationListener() {
        super.unregisterTranslationListener();
        EventBus.getInstance().unsubscribe(unbindRequestTag, this);
        EventBus.getInstance().unsubscribe(bindRequestTag, this);
        EventBus.getInstance().unsubscribe(emailModifyRequestTag, this);
    }

    public static class GrayDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor;

        public GrayDividerDecoration(Context context) {
            super(context);
            dividerColor = ResourceUtils.getColor(R.color.icm_gray_f6f8);
        }

        /**
         * pos is ignored, so every row gets the same top divider in the gray color read at
         * construction.
         */
        @Override
        public StyleSet getDividerSpec(int pos) {
            return new StyleBuilder().setTopStyle(true, dividerColor, 1f, 0f, 0f).build();
        }
    }
}
