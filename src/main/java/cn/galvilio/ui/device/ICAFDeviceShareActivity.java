/*
 * Shows a device-sharing page whose QR code lets another user add the same device, plus Save and
 * Share buttons for a picture of the page. initData reads a device and bind record from the
 * launching intent and closes the page if either is missing. Otherwise it fills in the name, MAC
 * and icon, then showShareQrCode AES-encrypts a JSON payload of device id and uid, puts the key in
 * front of it, Base64-encodes the result and draws it as a QR code. Save and Share capture the
 * whole scroll view as a bitmap while the notice icon is hidden. refreshData writes the translated
 * texts and builds the "find device code" steps with key words in bold black. initData and
 * refreshData both use the views that initView binds.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import qrcode.QrCodeUtils;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.ui.device.remote_scale.ICARenleToShareInfo;
import cn.galvilio.ui.utils.CryptoUtils;
import cn.galvilio.ui.utils.DensityUtils;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.LogUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.ui.utils.permission.ICMPermissionType;
import cn.galvilio.ui.utils.permission.PermissionRequester;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.dialog2.DeviceCodeGuideDialog;
import app.devicelist.DeviceViews;
import app.image.ImageSaver;

import java.security.SecureRandom;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_share")
public class ICAFDeviceShareActivity extends ICMInitBaseActivity {
   /**
    * Read from the intent in initData; its device id goes into the QR payload and its MAC is shown
    * as the scale number.
    */
   public ICAFDevice device;
   /**
    * Supplies the uid for the QR payload and the remark shown as the scale name.
    */
   public ICAFBindInfo bindInfo;
   public ICMTextButton leftButton;
   public ICMTextButton rightButton;
   public ICMTitleBar titleBar;
   public AppCompatImageView logoImage;
   public AppCompatImageView qrCodeImage;
   public AppCompatImageView noticeImage;
   public ICMCommonTextView scaleNameText;
   public ICMCommonTextView scaleNumberText;
   public ICMCommonTextView appNameText;
   public ICMCommonTextView shareSloganText;
   public ICMCommonTextView qrCodeTipsText;
   public ICMCommonTextView qrCodeTipsContentText;
   public LinearLayoutCompat bottomLayout;
   public NestedScrollView scrollView;
   /**
    * Created on the first tap of the notice icon and reused after that.
    */
   public DeviceCodeGuideDialog shareDialog;


   private void onNoticeClicked(View view) {
      this.showShareDialog();
   }

   private void onSaveClicked(View view) {
      this.saveImage();
   }

   private void onShareClicked(View view) {
      this.shareImage();
   }

   /**
    * Maps a uniform double in [0, 1) onto the range and casts it, which drops the fraction; e.g.
    * min 0, max 10 and a draw of 0.73 give 7.
    */
   public long randomInRange(double min, double max) {
      SecureRandom random = new SecureRandom();
      return (long)(min + (max - min) * random.nextDouble());
   }

   public final void saveImage() {
      this.noticeImage.setVisibility(View.INVISIBLE);
      Context context = this.getContext();
      ICMPermissionType[] types = new ICMPermissionType[1];
      ICMPermissionType type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ICMPermissionType.WriteExternalStorage : ICMPermissionType.Storage;
      types[0] = type;
      Bitmap bitmap;
      // API 33 and later save without a storage request, as the legacy write permission is never
      // granted there.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || PermissionRequester.isGranted(context, types)) {
         // A null capture means nothing is saved and no success toast appears.
         bitmap = ImageSaver.captureScrollView(this.scrollView);
         if (bitmap != null) {
            ImageSaver.saveBitmapToGallery(this, bitmap);
            LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_save_success));
         }
      } else {
         // This branch only runs below API 33, so the type here is always Storage.
         type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ICMPermissionType.WriteExternalStorage : ICMPermissionType.Storage;
         // The callback can run after this method has returned and shown the icon again, so it
         // hides and restores the icon itself around its own capture.
         PermissionRequester.with(this).setPermissions(type).start(new PermissionRequester.ResultCallback() {
            // A denial does nothing, so the user sees no message.
            @Override
            public void onDenied(List<String> permissions, boolean never) {
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
               // Saves only when every requested permission was granted and the list is not empty.
               if (allGranted && permissions.size() > 0) {
                  noticeImage.setVisibility(View.INVISIBLE);
                  Bitmap captured = ImageSaver.captureScrollView(scrollView);
                  noticeImage.setVisibility(View.VISIBLE);
                  if (captured != null) {
                     ImageSaver.saveBitmapToGallery(ICAFDeviceShareActivity.this, captured);
                     LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.common_save_success));
                  }
               }
            }
         });
      }

      this.noticeImage.setVisibility(View.VISIBLE);
   }

   // 将 prefix 之后首次出现的 target（连同前后各一个字符）设为黑色粗体
   public final void highlightFirst(SpannableString spannable, String text, String target, String prefix) {
      // The search starts at prefix.length(), so a match inside the leading title is skipped; if
      // there is no match, indexOf returns -1 and the guard below rejects it.
      int index = text.indexOf(target, prefix.length());
      int length = target.length();
      // The span is widened by one character on each side; e.g. target "Device" found at index 3
      // gives start 2 and end 10.
      int start = index - 1;
      int end = length + index + 1;
      // start > 0 also leaves a match at index 1 unstyled, because its widened start would be 0.
      if (start > 0 && end <= text.length()) {
         spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }

    public final void shareImage() {
        // 隐藏指定视图
        noticeImage.setVisibility(View.INVISIBLE);

        // 捕获截图
        Bitmap screenshot = ImageSaver.captureScrollView(scrollView);
        // If the capture fails, nothing is shared, but the icon is still restored below.
        if (screenshot != null) {
            // 保存图片并获取 Uri
            Uri uri = ImageSaver.saveBitmapToCache(this, screenshot);

            // 创建分享 Intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri); // 必须使用 Uri 类型

            // 创建分享选择器
            Intent chooser = Intent.createChooser(shareIntent,
                    TranslatedStrings.getStringById(R.string.common_share));

            // 授予临时权限给分享目标应用
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(
                    chooser, PackageManager.MATCH_DEFAULT_ONLY);
            // Each package that can handle the chooser gets read and write access to the Uri, so
            // it can open the cached file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // 启动分享
            startActivityForResult(chooser, 1);
        }

        // 恢复视图
        noticeImage.setVisibility(View.VISIBLE);
    }

   public final void showShareDialog() {
      // The dialog is created lazily, so repeated taps show the same instance.
      if (this.shareDialog == null) {
         this.shareDialog = new DeviceCodeGuideDialog(this, this.getModuleThemeParams());
      }

      this.shareDialog.show();
   }

   public final void showShareQrCode() {
       // 2. 业务处理：JSON 字符串 -> 附带Key的 Base64


       // 1. 构造 Bean 并转为 JSON 字符串
       String jsonStr = ICAFJson.beanToJson(new ICARenleToShareInfo(device.getDevice_id(), bindInfo.getUid()));

       byte[] encData = null;

       // The key is the decimal digits of a random long, cut to 16 characters; e.g.
       // 1234567890123456789 becomes "1234567890123456". A smaller draw with fewer digits gives a
       // shorter key unchanged.
       String aesKey = Long.toString(randomInRange(0, Long.MAX_VALUE));
       if (aesKey.length() > 16)
           aesKey = aesKey.substring(0, 16);
       encData = CryptoUtils.encryptAes(jsonStr, aesKey);
       // The key is all ASCII digits, so it adds one byte per character ahead of the ciphertext;
       // the combined buffer is then Base64-encoded as the QR text.
       encData = CryptoUtils.concatBytes(aesKey.getBytes(), encData);
       encData = CryptoUtils.base64Encode(encData);
       LogUtils.logEntry(TAG, "分享结果:" + new String(encData));
       // The QR image is sized to 155dp converted to pixels; a null bitmap leaves the image view
       // as it was.
       Bitmap mBitmap = QrCodeUtils.createQrCode(new String(encData), DensityUtils.dp2px(155.0F));
       if (mBitmap != null)
           this.qrCodeImage.setImageBitmap(mBitmap);
   }

   // 将最后一次出现的 target（连同前后各一个字符）设为黑色粗体
   public final void highlightLast(SpannableString spannable, String text, String target) {
      // lastIndexOf searches the whole text and picks the last match, which suits words that also
      // appear earlier; it has the same one-character widening and index guard as highlightFirst.
      int index = text.lastIndexOf(target);
      int length = target.length();
      int start = index - 1;
      int end = length + index + 1;
      if (start > 0 && end <= text.length()) {
         spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }

   @Override
   public void initData(@Nullable Bundle bundle) {
      this.device = (ICAFDevice) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_DEVICE");
      this.bindInfo = (ICAFBindInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BIND");
      ICAFDevice currentDevice = this.device;
      if (currentDevice != null && this.bindInfo != null) {
         this.scaleNumberText.setText(currentDevice.getMac());
         this.scaleNameText.setText(this.bindInfo.getRemark());
         DeviceViews.loadDeviceIcon(this.logoImage, this.device);
         // The QR code is built only after the header views have been filled with valid data.
         this.showShareQrCode();
      } else {
         this.finish();
      }
   }

   @Override
   public void initView(@Nullable Bundle bundle) {
      this.leftButton = this.findViewById(R.id.tv_left);
      this.rightButton = this.findViewById(R.id.tv_right);
      this.titleBar = this.findViewById(R.id.title_bar);
      this.noticeImage = this.findViewById(R.id.iv_notice);
      this.logoImage = this.findViewById(R.id.iv_scale_logo);
      this.qrCodeImage = this.findViewById(R.id.iv_scale_qr_code);
      this.scaleNameText = this.findViewById(R.id.tv_scale_name);
      this.scaleNumberText = this.findViewById(R.id.tv_scale_number);
      this.appNameText = this.findViewById(R.id.tv_app_name);
      this.shareSloganText = this.findViewById(R.id.tv_share_slogan);
      this.bottomLayout = this.findViewById(R.id.ll_bottom);
      this.qrCodeTipsText = this.findViewById(R.id.tv_qr_code_tips);
      this.scrollView = this.findViewById(R.id.fl_device_share);
      this.qrCodeTipsContentText = this.findViewById(R.id.tv_qr_code_tips_content);
      // Notice opens the guide dialog, the left button saves and the right button shares.
      this.noticeImage.setOnClickListener(view -> onNoticeClicked(view));
      this.leftButton.setOnClickListener(view -> onSaveClicked(view));
      this.rightButton.setOnClickListener(view -> onShareClicked(view));
   }

   @Override
   public int getLayoutId(@Nullable Bundle bundle) {
      return R.layout.icm_activity_device_share;
   }

   @Override
   public void refreshData() {
      super.refreshData();
      this.leftButton.setText(TranslatedStrings.getStringById(R.string.common_save));
      this.rightButton.setText(TranslatedStrings.getStringById(R.string.common_share));
      this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.device_share));
      this.shareSloganText.setText(TranslatedStrings.getStringById(R.string.scale_history_share_slogan));
      this.qrCodeTipsText.setText(TranslatedStrings.getStringById(R.string.device_share_invite_tips));
      String title = TranslatedStrings.getStringById(R.string.device_share_find_device_code);
      String deviceText = TranslatedStrings.getStringById(R.string.frame_device);
      String addText = TranslatedStrings.getStringById(R.string.frame_device_add);
      String scaleText = TranslatedStrings.getStringById(R.string.frame_device_scale);
      String pairingText = TranslatedStrings.getStringById(R.string.frame_device_select_pairing_type);
      String qrText = TranslatedStrings.getStringById(R.string.frame_device_add_qr);
      // The text is the title, a colon and newline, then tip 1 with XXX_1 and XXX_2 replaced by
      // the device and add labels, then tip 2 with XXX_3 to XXX_5 replaced by the scale, pairing
      // and QR labels.
      String content = title + ":\n" + TranslatedStrings.getStringById(R.string.device_share_find_device_code_tips_1).replaceAll("XXX_1", deviceText).replaceAll("XXX_2", addText) + "\n" + TranslatedStrings.getStringById(R.string.device_share_find_device_code_tips_2).replaceAll("XXX_3", scaleText).replaceAll("XXX_4", pairingText).replaceAll("XXX_5", qrText);
      SpannableString spannable = new SpannableString(content);
      // The device label is searched only after the title, so a copy of it inside the title stays
      // plain; the other labels use their last occurrence.
      this.highlightFirst(spannable, content, deviceText, title);
      this.highlightLast(spannable, content, addText);
      this.highlightLast(spannable, content, scaleText);
      this.highlightLast(spannable, content, pairingText);
      this.highlightLast(spannable, content, qrText);
      this.qrCodeTipsContentText.setText(spannable);
   }
}
