/*
 * Shows a bottom dialog with a two-page swipeable banner that guides the user through sharing a
 * device code, plus a text line that follows the current page. The constructor binds the views,
 * sets their texts, registers the page callback and builds the pages through setupBanners. Tapping
 * OK asks for camera permission. Once permission is granted, the dialog closes and the
 * bind-confirm activity starts the QR code scan screen for a result.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager2.widget.ViewPager2;

import app.permission.PermissionRequester;
import cn.ajido.ajidohealth.R;
import cn.galvilio.ui.device.ICAFDeviceBindConfirmActivity;
import cn.galvilio.ui.device.ICAFQrCodeScanActivity;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.adapter.BannerInfo;
import cn.galvilio.uikit.adapter.ICMBottomDeviceCodeShareDialogAdapter;

import com.galvilio.bannerview.BannerViewPager;
import com.galvilio.bannerview.indicator.indicator.IndicatorView;

import java.util.ArrayList;

public class DeviceCodeShareDialog extends Dialog {
   public ICAFDeviceBindConfirmActivity activity;
   public ICMBottomDeviceCodeShareDialogAdapter adapter;
   public ICMTextButton confirmButton;
   public BannerViewPager bannerPager;
   public ICMCommonTextView contentView;
   public ICMCommonTextView guideTitleView;
   public ICMCommonTextView placeHoldView;
   public IndicatorView indicator;
   /**
    * onPageSelected indexes this array by banner position, so it must hold one id per page created
    * in setupBanners: two pages, two ids.
    */
   public final int[] contentIds = {
           R.string.device_bind_share_qr_code_content_1,
           R.string.device_bind_share_qr_code_content_2
   };

   public DeviceCodeShareDialog(Context context, ICAFDeviceBindConfirmActivity activity) {
      super(context);
      this.activity = activity;
      setContentView(R.layout.icm_dialog_bottom_device_code_share);
      getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      getWindow().setGravity(Gravity.BOTTOM);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      getWindow().setWindowAnimations(R.style.ic_bottom_dialog_style);
      this.confirmButton = findViewById(R.id.btn_ok);
      this.bannerPager = findViewById(R.id.vp);
      this.contentView = findViewById(R.id.tv_content);
      this.guideTitleView = findViewById(R.id.tv_guide_title);
      this.placeHoldView = findViewById(R.id.tv_place_hold);
      this.indicator = findViewById(R.id.banner_indicator);
      this.confirmButton.setText(TranslatedStrings.getStringById(R.string.common_ok));
      this.guideTitleView.setText(TranslatedStrings.getStringById(R.string.device_bind_title_share_qr_code));
      this.contentView.setText(TranslatedStrings.getStringById(this.contentIds[0]));
      // The placeholder gets the same first-page text as contentView and is not updated on page
      // changes.
      this.placeHoldView.setText(TranslatedStrings.getStringById(this.contentIds[0]));
      this.confirmButton.setOnClickListener(view -> this.onConfirmClick(activity, view));
      this.bannerPager.registerOnPageChangeCallback((new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
         }

         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
         }

         @Override
         public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Swiping to page 1 shows the second content string, and swiping back to page 0
            // restores the first.
            contentView.setText(TranslatedStrings.getStringById(contentIds[position]));
         }
      }));
      this.setupBanners();
   }

   private void onConfirmClick(ICAFDeviceBindConfirmActivity activity, View view) {
      // The callback may arrive after the permission prompt; only a granted FUNCTION_CAMERA result
      // closes the dialog and starts the scan.
      PermissionRequester.getInstance().requestPermission(activity, "FUNCTION_CAMERA", new PermissionRequester.PermissionCallback() {
         @Override
         public void onResult(String permissionType, boolean granted) {
            if ("FUNCTION_CAMERA".equals(permissionType) &&
                    granted) {
               DeviceCodeShareDialog.this.dismiss();
               Intent scanIntent = new Intent(activity, ICAFQrCodeScanActivity.class);
               // The scan is started from the activity, not the dialog, so request code 33 is
               // delivered to that activity's onActivityResult.
               activity.startActivityForResult(scanIntent, 33);
            }
         }
      });
   }

   /**
    * Builds two pages: the first shows the frame_device_add text and the second has empty text.
    * The first call creates the adapter and sets the indicator colors (gray, then primary), the
    * indicator view and no auto-play. Later calls only rebuild the pages on the existing setup.
    */
   public final void setupBanners() {
      ArrayList<BannerInfo> bannerList = new ArrayList<>();
      BannerInfo firstPage = new BannerInfo(R.mipmap.bg_device_codeshare_guild_1);
      BannerInfo secondPage = new BannerInfo(R.mipmap.bg_device_codeshare_guild_2);
      firstPage.setContent(TranslatedStrings.getStringById(R.string.frame_device_add));
      secondPage.setContent("");
      bannerList.add(firstPage);
      bannerList.add(secondPage);
      if (this.adapter == null) {
         this.adapter = new ICMBottomDeviceCodeShareDialogAdapter();
         this.bannerPager.setIndicatorSliderColor(ResourceUtils.getColor(R.color.icm_gray_BDBDBD), ResourceUtils.getColor(R.color.colorPrimary))
                 .setIndicatorView(this.indicator)
                 .setAdapter(this.adapter)
                 .setAutoPlay(false)
                 .create(bannerList);
      } else {
         this.bannerPager.create(bannerList);
      }
   }
}
