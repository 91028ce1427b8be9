/*
 * Shows a full-screen notice built from the NotificationDialogData.Data passed under the
 * "update_new" extra: a title, an optional logo loaded with Glide, a description whose links open
 * in ICAFWebActivity, and done and cancel buttons. onCreate must find the views in initView before
 * initData fills them and before initListener wires the clicks. If the extra, its content or its
 * icon is null, the activity finishes without filling anything.
 */
package cn.galvilio.uikit.appnotification.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.model.NotificationDialogData;
import cn.galvilio.uikit.appnotification.widget.MyTextView;

import com.bumptech.glide.Glide;

import app.text.LinkSpanHelper;

public class ICMFullNotificaltionPage extends ICBaseActivity {

  public ImageView logoView;
  public TextView contentView;
  public TextView titleView;
  public TextView cancelView;
  public TextView doneView;
  public String action;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.icm_full_notificaltion_page);

    initView();
    initData();
    initListener();
  }

  public final void initListener() {
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Cancel discards the handle and then closes the page, while done below only asks for the
        // handle and leaves the page open.
        getFullPageHandle();
        closePage();
      }
    });

    doneView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getFullPageHandle();
      }
    });
  }

  public final void initData() {
    Intent intent = getIntent();
    NotificationDialogData.Data data =
        (NotificationDialogData.Data) intent.getSerializableExtra("update_new");

    // The icon must be non-null for the page to be filled at all, even though an empty icon string
    // only skips the logo further down.
    if (data != null && data.getContent() != null && data.getContent().getIcon() != null) {
      NotificationDialogData.Data.Content content = data.getContent();
      String title = content.getTitle();
      String ok = content.getOk();
      String cancle = content.getCancel();
      action = content.getAction();
      String icon = content.getIcon();

      titleView.setText(title);
      // An empty or null ok text keeps the done label that the layout defines.
      if (!TextUtils.isEmpty(ok)){
        doneView.setText(ok);
      }
      String describe = content.getData();
      bindDescription(describe);

      // Cancel is shown only when cancel text is given; otherwise it is set to GONE and takes no
      // space.
      if (!TextUtils.isEmpty(cancle)) {
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText(cancle);
      } else {
        cancelView.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(icon)) {
        loadLogo(icon);
      }
    } else {

      // finish() only ends the activity later, so onCreate still goes on to initListener, which
      // relies on the views found in initView.
      finish();
    }
  }

  public final void initView() {

    titleView = findViewById(R.id.tv_title);
    contentView = findViewById(R.id.tv_content);
    logoView = findViewById(R.id.iv_logo);
    doneView = findViewById(R.id.tv_done);
    cancelView = findViewById(R.id.tv_cancel);
  }

  @Override public void onBackPressed() {
    closePage();
  }

  public final void closePage() {
    finish();
  }

  /**
   * An empty or null description leaves contentView with its layout text. LinkSpanHelper hands the
   * spanned text back through onTextReady, and the scroll-aware movement method is set there so a
   * tap on a link opens it but a swipe that ends on a link does not.
   */
  public final void bindDescription(String describe) {
    if (!TextUtils.isEmpty(describe)) {
      LinkSpanHelper.applyLinks(describe, new LinkSpanHelper.LinkListener() {
        @Override public void onLinkClick(String url) {
          ICAFWebActivity.openWeb(getActivity(), url);
        }

        @Override public void onTextReady(SpannableStringBuilder ssb) {
          contentView.setText(ssb);
          contentView.setMovementMethod(MyTextView.ScrollAwareLinkMovement.obtainInstance());
        }
      });
    }
  }

  /**
   * Glide.with(activity) ties the image request to this activity's lifecycle.
   */
  public void loadLogo(String url) {
    Glide.with(getActivity())
        .load(url)
        .into(logoView);
  }

  // 当前没有注册的处理者，始终返回null
  public static FullPageHandle getFullPageHandle() {
    return null;
  }

  /**
   * FullPageHandle has no members and serves only as the return type of getFullPageHandle.
   */
  public static class FullPageHandle {
  }
}
