/*
 * Hosts the "mine" screen: a header with the user's nickname, avatar and masked email, a menu list
 * built by MineMenuFactory and shown through ICAFMineAdapter, and a sign-out button. The items
 * list is shared by reference with the adapter and the divider decoration, so loadCommonList
 * refills it in place before refreshAdapter pushes it. Event bus subscriptions for the logout and
 * email-change response keys are made in initToolbar and removed in onViewDestroyed. onEvent
 * clears the account and opens the login entry after logout, or re-masks the email after a
 * successful change. Menu taps route by item id to pages, to the cache-clearing dialog or to a
 * tutorial web view.
 */
package cn.galvilio.ui.home.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountLogoutRequest;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMTextButton;

import router.RouterManager;

import app.mine.MineMenuFactory;

import app.dialog2.JudgementDialog;
import app.dialog2.HintDialog;

import app.api.ApiConfig;
import app.api.ResponseKeyNamer;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.imageloader.ImageLoader;

import app.scale.cards.ScaleCardItems;

import app.style.StyleBuilder;
import app.style.StyleSet;

import java.util.ArrayList;
import java.util.List;

public class ICAFMineFragment extends ICAFInitBaseFragment implements EventListener {

    /**
     * Backing list for both the adapter and MineItemDecoration. It is cleared and refilled but
     * never reassigned, so both always see its current contents.
     */
    public List<ICAFRvCommonInfo> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ICAFMineAdapter adapter;
    public ImageView avatarImageView;
    public AppCompatTextView nickTextView;
    public AppCompatTextView emailTextView;
    /**
     * Response key built from the logout request class name. It is set in initToolbar and compared
     * in onEvent, so onEvent relies on initToolbar having run first.
     */
    public String logoutRequestKey;
    public ICMTextButton logoutButton;
    public ICMTextButton userEditButton;
    public ConstraintLayout clRoot;
    public String emailModifyRequestKey;

    @Override
    public int getLayoutId() {
        return R.layout.icm_fragment_mine;
    }

    @Override
    public void initData() {
        // Each call rebuilds the menu from the factory. refreshAdapter also needs recyclerView,
        // which initView assigns.
        loadCommonList();
        refreshAdapter();
    }

    @Override
    public void initView(View inflate) {
        recyclerView = inflate.findViewById(R.id.icm_rv_mine);
        avatarImageView = inflate.findViewById(R.id.icm_mine_avatar);
        nickTextView = inflate.findViewById(R.id.iv_mine_nick);
        emailTextView = inflate.findViewById(R.id.iv_mine_email);
        logoutButton = inflate.findViewById(R.id.icm_mine_login_out);
        userEditButton = inflate.findViewById(R.id.icm_mine_user_edit);
        clRoot = inflate.findViewById(R.id.cl_root);
        // A tap anywhere on the root layout opens the user info page.
        clRoot.setOnClickListener(this::openUserInfo);
        logoutButton.setOnClickListener(this::onLogoutClick);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        logoutButton.setText(TranslatedStrings.getStringById(R.string.common_sign_out));
        userEditButton.setText(TranslatedStrings.getStringById(R.string.common_edit));
        refreshEmailTextView();
        // This repeats the list load and adapter refresh done in initData. The null check in
        // refreshAdapter makes the second call replace data rather than add a second adapter,
        // decoration and listener.
        loadCommonList();
        refreshAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the fragment refreshes its own header views and also rebinds adapter row 0 and
        // the cache row, so the cache size is measured again after the user returns from other
        // pages. Rebinding row 0 assumes the header is the first item.
        refreshHeaderInfo();
        if (adapter != null) {
            adapter.notifyItemChanged(0);
            // indexOfId gives -1 when no item has id 10, and in that case nothing is notified.
            int i = ScaleCardItems.indexOfId(items, 10);
            if (i != -1) {
                adapter.notifyItemChanged(i); //缓存
            }

        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        logoutRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountLogoutRequest.class.getName());
        emailModifyRequestKey = ResponseKeyNamer.getInstance().toResponseKey(ICAFNetworkAccountEmailModifyRequest.class.getName());
        // Subscribing here pairs with the unsubscribes in onViewDestroyed, which use the same two
        // keys.
        EventBus.getInstance().subscribe(logoutRequestKey, this);
        EventBus.getInstance().subscribe(emailModifyRequestKey, this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // After this call, events no longer reach onEvent, which writes to emailTextView, once the
        // view is gone.
        EventBus.getInstance().unsubscribe(logoutRequestKey, this);
        EventBus.getInstance().unsubscribe(emailModifyRequestKey, this);
    }

    private void openUserInfo(View view) {
        // The current main user object is passed to the user info page as a serializable extra.
        RouterManager.getInstance().build("/ic_common/page/user_info")
                .withSerializable("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getUserMain())
                .navigation(getActivity());
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    public final void loadCommonList() {
        items.clear();
        List<ICAFRvCommonInfo> infos = MineMenuFactory.buildMainItems();
        items.addAll(infos);
    }

    /**
     * The first call creates the adapter, attaches it, and adds exactly one divider decoration and
     * the item click listener. Later calls only hand the list to replaceData, so the decorations
     * never stack. This method needs recyclerView to be set already.
     */
    public final void refreshAdapter() {
        if (adapter == null) {
            adapter = new ICAFMineAdapter(getContext(), items);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new MineItemDecoration(requireContext(), items));
            adapter.setClickListener(this::onItemClick);
        } else {
            adapter.replaceData(items);
        }
    }

    private void onItemClick(RecyclerHolder holder, int position) {
        // Only rows of view type 0 react here. Header (2), footer (602) and other types are
        // ignored by this handler.
        if (adapter.getItemViewType(position) == 0) {
            ICAFRvCommonInfo item = adapter.getItem(position);
            String url = null;
            // Ids 1 to 9, except 7, pick a route. Ids 10 and 11 act directly and leave url null,
            // as does any unlisted id, so the generic navigation below is skipped for them.
            switch (item.getId()) {
                case 1:
                    url = "/ic_common/page/account_manager";
                    break;
                case 2:
                    url = "/ic_common/page/privacy_authority";
                    break;
                case 3:
                    url = "/ic_common/page/device_detail_unit";
                    break;
                case 4:
                    url = "/ic_common/page/3rd_part";
                    break;
                case 5:
                    url = "/ic_common/page/language_setting";
                    break;
                case 6:
                    url = "/ic_common/page/feedback_product_category_list";
                    break;
                case 8:
                    url = "/ic_common/page/about_us";
                    break;
                case 9:
                    url = "/ic_common/page/permission";
                    break;
                case 10:
                    clearCache();
                    break;
                case 11:
                    RouterManager.getInstance()
                            .build("/ic_common/page/web_view")
                            .withString("PAGE_TRANSPORT_WEB_TITLE", TranslatedStrings.getStringById(R.string.frame_mine_video_tutorial))
                            .withString("PAGE_TRANSPORT_WEB_URL", ApiConfig.getTutorialsUrl())
                            .navigation(getActivity());
                    break;
            }

            if (url != null) {
                // The tapped item and the source name go to the target page as the "setting" and
                // "from" extras.
                RouterManager.getInstance().build(url).withSerializable("setting", item).withSerializable("from", "ICAFMineFragment").navigation(getActivity());
            }

        }
    }

    public final void clearCache() {
        // The size is measured fresh at tap time. Zero or less shows a "no cache" toast instead of
        // the dialog.
        long directorySize = FileUtil.getDirectorySize(requireContext().getCacheDir());
        if (directorySize <= 0) {
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.frame_mine_no_cache));
        } else {
            String cacheSizeText = FileUtil.formatFileSize(directorySize);
            HintDialog hintDialog = new HintDialog(getContext(), 0);
            hintDialog.hideContent();
            hintDialog.boldTitle();
            hintDialog.setTitleColor(ResourceUtils.getColor(R.color.grey_800));
            hintDialog.withLeftText(ResourceUtils.getString(R.string.common_cancel));
            // The title joins the translated clear-cache text, a space, the formatted size and "
            // ?".
            hintDialog.withTitle(TranslatedStrings.getStringById(R.string.frame_mine_clear_cache) + " " + cacheSizeText + " ?");
            hintDialog.withRightText(ResourceUtils.getString(R.string.common_confirm));
            hintDialog.setListener(new HintDialog.HintDialogListenerAdapter() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                    // After clearing, the cache row is rebound, and the adapter's bindItem then
                    // measures and shows the new size.
                    FileUtil.clearDirectory(requireContext().getCacheDir());
                    if (adapter != null) {
                        int i = ScaleCardItems.indexOfId(items, 10);
                        if (i != -1) {
                            adapter.notifyItemChanged(i); //缓存
                        }
                    }
                }
            });
            hintDialog.show();
        }
    }

    public final void showLogoutDialog() {
        JudgementDialog dialog = new JudgementDialog(getContext());
        dialog.setRightText(TranslatedStrings.getStringById(R.string.common_sign_out));
        // Confirming only posts the logout request. The account is cleared later, in `onEvent`.
        dialog.setDialogTitle(TranslatedStrings.getStringById(R.string.frame_mine_is_logout))
                .setRightClickListener(ICAFMineFragment::logout)
                .show();
    }

    /**
     * Static so it can serve as a method reference for the dialog's right button. It builds a
     * fresh logout request on each tap.
     */
    public static void logout(View view) {
        ICAFNetworkAccountLogoutRequest logoutRequest = new ICAFNetworkAccountLogoutRequest();
        // Posted under the request prefix plus the class name. `onEvent` reacts to
        // `logoutRequestKey`, not to this key.
        EventBus.getInstance().post("ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountLogoutRequest.class.getName(), logoutRequest);
    }

    public final void refreshHeaderInfo() {
        ICAFUser userMain = ICAFCommonlyCenter.getInstance().getUserMain();
        // With no main user the header views keep their current text and image. An empty avatar
        // path skips the image load.
        if (userMain != null) {
            nickTextView.setText(userMain.getNickname());
            if (!TextUtils.isEmpty(userMain.getAvatar())) {
                ImageLoader.loadObjectWithShapesAndPlaceholders(getContext(), ApiConfig.getBaseUrl() + userMain.getAvatar(),
                        avatarImageView, R.drawable.ic_user_avatar_default,
                        R.drawable.ic_user_avatar_default, ImageShapes.CIRCLE);
            }
        }
    }

    public final void refreshEmailTextView() {
        String email = ICAFCommonlyCenter.getInstance().getEmail();
        if (email.length() > 0) {
            // keep the first five characters, mask the rest
            char[] chars = email.toCharArray();
            StringBuilder maskedEmail = new StringBuilder();
            for (int j = 0; j < chars.length; j++) {
                if (j >= 5) maskedEmail.append("*");
                else maskedEmail.append(chars[j]);
            }
            emailTextView.setText(maskedEmail.toString());
        } else {
            emailTextView.setText("");
        }
    }

    @Override
    public void onEvent(String key, EventMessage message) {
        // Any message under the logout key triggers account clearing and navigation, and its data
        // is not inspected. The login entry page is opened with isLogoutFromMain set to true.
        if (logoutRequestKey.equals(key)) {
            ICAFCommonlyCenter.getInstance().clearAccount();
            RouterManager.getInstance().build("/ic_common/page/login_register_entrance").withBoolean("isLogoutFromMain", true).navigation();
        } else if (emailModifyRequestKey.equals(key)) {
            // The message data is cast to ICAFResponse. Only code "0" re-reads and re-masks the
            // email; any other code leaves the shown email as it was.
            ICAFResponse response = (ICAFResponse) message.data;
            String code = response.getCode();
            if ("0".equals(code)) {
                refreshEmailTextView();
            }
        }
    }

    /**
     * Draws a bottom line of width 1 in a light gray under every row except the last one. It reads
     * the size of the shared list at draw time, so the last row stays undivided after the list is
     * refilled.
     */
    public static class MineItemDecoration extends ICMDividerItemDecoration {

        public final List<ICAFRvCommonInfo> items;
        public final int color = ResourceUtils.getColor(R.color.icm_gray_f6f8);

        public MineItemDecoration(Context context, List<ICAFRvCommonInfo> items) {
            super(context);
            this.items = items;
        }

        @Override
        public StyleSet getDividerSpec(int index) {
            // Example: with 8 items, index 7 gets null (no divider) and indices 0 to 6 get the
            // bottom style.
            if (index == items.size() - 1) return null;
            return new StyleBuilder()
                    .setBottomStyle(true, color, 1, 0, 0)
                    .build();
        }
    }

}
