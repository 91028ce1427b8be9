/*
 * Takes an SN or IMEI typed by the user and looks the device up before binding it. Next is enabled
 * only while the trimmed input is non-empty; tapping it sends the request through DeviceApi. The
 * reply arrives later in onEvent through an EventBus subscription under requestKey, which
 * registerTranslationListener creates and unregisterTranslationListener removes. A successful
 * reply for a device id that is not already in the bound-device map opens the bind-confirm page
 * and closes this one; failures and already-bound devices show a toast.
 */
package cn.galvilio.ui.device;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceInfoGetRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceInfoGetResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import app.event.EventBus;
import app.event.EventMessage;
import app.api.DeviceApi;
import router.RouterManager;

public class ICAFDeviceSnAddActivity extends ICMInitBaseActivity {
    public ICMEditText snImeiInput;
    public ICMTitleBar titleBar;
    public ICMCommonTextView snImeiLabel;
    public ICMCommonTextView checkSnTips;
    public ICMTextButton nextButton;

    public String fromPage;
    /**
     * This is the event key built from the request class name; it is used for subscribing, for
     * filtering in onEvent and for unsubscribing.
     */
    public String requestKey;

    private void onNextClicked(View view) {
        // The button is enabled only for non-empty trimmed input, so a blank value is never sent.
        String imei = snImeiInput.getEditableText().toString().trim();
        // The lookup result does not come back here; it arrives later through onEvent.
        DeviceApi.getInstance().requestDeviceInfo(imei);
    }

    public final void updateNextButtonState() {
        // Because the input is trimmed, text made only of spaces keeps the button disabled.
        String input = this.snImeiInput.getEditableText().toString().trim();
        this.nextButton.setEnabled(!TextUtils.isEmpty(input));
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        this.fromPage = this.getIntent().getStringExtra("PAGE_TRANSPORT_FROM");
        // This sets the starting state, so the button is disabled while the field is still empty.
        this.updateNextButtonState();
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        this.setCollectEditTexts(true);
        
        this.snImeiInput = this.findViewById(R.id.et_sn_imei);
        this.titleBar = this.findViewById(R.id.title_bar);
        this.snImeiLabel = this.findViewById(R.id.tv_sn_imei);
        this.checkSnTips = this.findViewById(R.id.tv_check_sn);
        this.nextButton = this.findViewById(R.id.icm_device_add_next);
        
        // afterTextChanged checks the input again after every edit.
        this.snImeiInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
        this.nextButton.setOnClickListener(view -> this.onNextClicked(view));
    }

   @Override
   public int getLayoutId(@Nullable Bundle bundle) {
      return R.layout.icm_device_activity_add_sn;
   }

   @Override
   public void onEvent(String key, EventMessage message) {
      // Loading is hidden before checking the outcome, so an error does not leave the spinner
      // showing.
      this.hideLoading();
      if (message.error != null) {
         LoadingToast.showToastShort(message.error.getMessage());
      } else {
         ICAFResponse response = (ICAFResponse) message.data;
         // A response code other than "0" shows the server's message and navigates nowhere.
         if (!"0".equals(response.getCode())) {
            LoadingToast.showToastShort(response.getMsg());
         } else if (this.requestKey.equals(key)) {
            ICAFNetworkDeviceInfoGetResponse data = (ICAFNetworkDeviceInfoGetResponse)response.getData();
            // A reply without a device or device id is ignored and shows no message.
            if (data.getDevice_info() == null || data.getDevice_info().getDevice_id() == null)
               return;
            ICAFDevice deviceInfo = data.getDevice_info();
            // The device id is looked up among the devices already known; a hit means it is
            // already bound, so only a toast is shown.
            ICAFDevice boundDevice = ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(deviceInfo.getDevice_id());
            if (boundDevice != null) {
               LoadingToast.showToastShort(TranslatedStrings.getStringById(R.string.device_exist_bind));
               return;
            }

            // The page finishes after navigating, so pressing Back from the confirm page skips
            // this entry screen.
            RouterManager.getInstance().build("/ic_common/page/device_bind_confirm").withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", deviceInfo).withBoolean("PAGE_TRANSPORT_IS_JUST_BIND", true).navigation(this.getActivity());
            this.finish();
         }
      }
   }

   @Override
   public void refreshData() {
      super.refreshData();
      this.titleBar.setLeftText(TranslatedStrings.getStringById(R.string.frame_device_add_sn));
      this.snImeiLabel.setText(TranslatedStrings.getStringById(R.string.device_add_sn_or_imei));
      this.checkSnTips.setText(TranslatedStrings.getStringById(R.string.device_add_sn_check_tips));
      this.snImeiInput.setHint(TranslatedStrings.getStringById(R.string.device_input_hint_sn_or_imei));
      this.nextButton.setHint(TranslatedStrings.getStringById(R.string.common_confirm));
   }

   @Override
   public void registerTranslationListener() {
      super.registerTranslationListener();
      // onEvent compares against this key, so it is set here before subscribing and before any
      // reply can arrive.
      this.requestKey = DeviceApi.getInstance().toResponseKey(ICAFNetworkDeviceInfoGetRequest.class.getName());
      EventBus.getInstance().subscribe(this.requestKey, this);
   }

   @Override
   public void unregisterTranslationListener() {
      super.unregisterTranslationListener();
      // Unsubscribing uses the same key that was stored when subscribing.
      EventBus.getInstance().unsubscribe(this.requestKey, this);
   }
}
