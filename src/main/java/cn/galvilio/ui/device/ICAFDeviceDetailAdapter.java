/*
 * Fills the rows of a device detail screen. Each row's view type picks its layout, and rows are
 * filled from the device, its binding record and a light-setting result that the owner must set
 * before binding. Type 2 draws the tinted device icon, 5 shows three fixed explanation strings,
 * 602 is a button that forwards taps to the long-click listener, and 2011 hands its data to a
 * scale sound panel. Type 4 binds nothing beyond its layout. Any other type is a list row whose
 * right-hand value depends on the row id. Toggle rows either ask for confirmation before reporting
 * an "on" change to the OnToggleListener, or write a light switch state straight into the shared
 * light-setting result.
 */
package cn.galvilio.ui.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import cn.ajido.ajidohealth.R;
import cn.galvilio.base.DeviceUtils;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingItem;
import cn.galvilio.center.device.entity.ICAFDeviceLightSettingResult;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.device_scale_sound.ICMDeviceScaleSoundLayout;
import cn.galvilio.uikit.skip.ICAFTextNewLineLayout;

import app.devicelist.DeviceViews;
import app.dialog2.JudgementDialog;
import app.units.DateUtils2;
import listener.OnToggleListener;
import app.ui.style.ViewStyler;

import java.util.ArrayList;
import java.util.List;

public class ICAFDeviceDetailAdapter extends RecyclerAdatper<ICAFDeviceData> {
    /**
     * Binding record whose remark is shown on row 2001; if either this or device is null, bindItem
     * leaves every row untouched.
     */
    public ICAFBindInfo bindInfo;
    public ICAFDevice device;
    /**
     * Receives measurement toggle changes and is called with the row position; when null those
     * changes go nowhere.
     */
    public OnToggleListener listener;
    /**
     * Holds the light on/off flag and a list of light slots; rows 2004 to 2006 read entries 0, 1
     * and 2, and light toggle rows read isOpen, so it must be set before those rows bind.
     */
    public ICAFDeviceLightSettingResult lightSettingResult;

    public ICAFDeviceDetailAdapter(Context context, List<ICAFDeviceData> items) {
        super(context, items);
    }

    /**
     * Types without a case, including ordinary list rows, fall to the list layout, so a new row
     * type only needs a case here if it has its own layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_device_detail_header;
            case 4:
                return R.layout.icm_adapter_device_detail_gap;
            case 5:
                return R.layout.icm_adapter_device_detail_explanation;
            case 602:
                return R.layout.icm_adapter_mine_footer;
            case 2011:
                return R.layout.icm_adapter_device_detail_scale_sound;
            default:
                return R.layout.icm_adapter_device_detail_list;
        }
    }

    /**
     * Null data, or a missing device or binding, returns before any view is touched, so a recycled
     * view keeps whatever it showed before.
     */
    @Override
    public void bindItem(RecyclerHolder holder, ICAFDeviceData data, int position) {
        String title;
        if (data != null) {
            if (this.device == null || this.bindInfo == null) {
                return;
            }
            // The device's theme color tints the toggle and the header icon.
            int styleColor = ViewStyler.getDeviceColor(this.device);
            int itemViewType = holder.getItemViewType();
            if (itemViewType != 2) {
                if (itemViewType != 4) {
                    if (itemViewType != 5) {
                        if (itemViewType != 602) {
                            if (itemViewType == 2011) {
                                ((ICMDeviceScaleSoundLayout) holder.getView(R.id.view_device_scale_sound)).setData(data);
                                return;
                            } else {
                                ICMListItemLayout listItemLayout = holder.getView(R.id.icm_device_detail_list);
                                // These properties are set on every bind because list rows are
                                // recycled between ids.
                                listItemLayout.setLeftIconGasViewVis(false);
                                listItemLayout.setHasToggle(data.isHasSbButton());
                                listItemLayout.getViewToggle().setCheckThemeColor(styleColor);
                                listItemLayout.setHasArrow(data.isHasArrow());
                                listItemLayout.setRedDot(false);
                                String itemName = data.getName();
                                // The value stays empty for toggle rows, which clears any text a
                                // recycled row had on the right.
                                String value = "";
                                String unitRpm = TranslatedStrings.getStringById(R.string.unit_rpm);
                                if (data.isHasSbButton()) {
                                    listItemLayout.setInfoTextRight(value);
                                    // This listener covers row 2013; every other toggle row swaps
                                    // it out below, so only the measurement toggle goes through
                                    // the confirmation dialog.
                                    listItemLayout.getViewToggle().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                            ICAFDeviceDetailAdapter.this.onToggleChecked(listItemLayout, position, compoundButton, isChecked);
                                        }
                                    });
                                    // Row 2013 is on when the device's measureImp equals 1; any
                                    // other toggle row mirrors lightSettingResult.isOpen, where 1
                                    // means on.
                                    if (2013 == data.getId()) {
                                        listItemLayout.getViewToggle().setCheckedImmediatelyNoEvent(this.device.getMeasureImp() == 1);
                                    } else {
                                        listItemLayout.getViewToggle().setCheckedImmediatelyNoEvent(this.lightSettingResult.getIsOpen() == 1);
                                        // Light toggles bypass the dialog and only update the
                                        // in-memory light result.
                                        listItemLayout.getViewToggle().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                ICAFDeviceDetailAdapter.this.onLightToggleChanged(compoundButton, isChecked);
                                            }
                                        });
                                    }
                                } else {
                                    // item stays null except on the three light slot rows, which
                                    // decides whether the name and value are overridden below.
                                    ICAFDeviceLightSettingItem item = null;
                                    switch (data.getId()) {
                                        case 2001:
                                            title = this.bindInfo.getRemark();
                                            break;
                                        case 2002:
                                            // Devices that pass isCommunicationThree show their
                                            // serial number; all others show their MAC address.
                                            if (DeviceUtils.isCommunicationThree(this.device)) {
                                                title = this.device.getSn();
                                                break;
                                            } else {
                                                title = this.device.getMac();
                                                break;
                                            }
                                        case 2003:
                                            title = data.getIcmotaData().getFirmware_ver();
                                            // The arrow and red dot appear only when a latest
                                            // firmware version is present, while the value still
                                            // shows the current version.
                                            listItemLayout.setHasArrow(!TextUtils.isEmpty(data.getIcmotaData().getFirmware_ver_latest()));
                                            listItemLayout.setRedDot(!TextUtils.isEmpty(data.getIcmotaData().getFirmware_ver_latest()));
                                            break;
                                        case 2004:
                                            // The light list must hold at least three entries; a
                                            // shorter list makes these rows throw
                                            // IndexOutOfBoundsException.
                                            item = this.lightSettingResult.getDatas().get(0);
                                            title = "";
                                            break;
                                        case 2005:
                                            item = this.lightSettingResult.getDatas().get(1);
                                            title = "";
                                            break;
                                        case 2006:
                                            item = this.lightSettingResult.getDatas().get(2);
                                            title = "";
                                            break;
                                        case 2007:
                                            // A battery level of 0 or below leaves the title
                                            // empty, which shows as "--" below.
                                            if (data.getBattery() > 0) {
                                                title = String.valueOf(data.getBattery());
                                            } else {
                                                title = "";
                                            }
                                            break;
                                        case 2010:
                                            // Strips colons and uppercases the MAC address; for
                                            // example "a1:b2:c3" becomes "A1B2C3".
                                            title = this.device.getMac().replace(":", "").toUpperCase();
                                            break;
                                        default:
                                            title = "";
                                            break;
                                    }
                                    // For a light slot, the name becomes the effect name for the
                                    // slot's color and the value becomes its rpm, so an rpm of 30
                                    // shows as "30 " followed by the translated unit.
                                    if (item != null) {
                                        itemName = DeviceViews.getLightEffectName(item.getColor());
                                        title = item.getRpm() + " " + unitRpm;
                                    }
                                    // Rows that hide their value show nothing, not even the "--"
                                    // placeholder.
                                    if (data.isHideValue()) {
                                        listItemLayout.setInfoTextRight("");
                                    } else {
                                        if (TextUtils.isEmpty(title)) {
                                            value = "--";
                                        } else {
                                            value = title;
                                        }
                                        listItemLayout.setInfoTextRight(value);
                                    }
                                }
                                // A recycled view may still show a battery row's sync time and
                                // battery image; only the battery row below sets them again.
                                listItemLayout.setInfoTextLeftBottomVis(false);
                                listItemLayout.setRightImage(0);
                                // A battery row with a positive level shows the sync time under
                                // its title and a battery image on the right. 48 and 80 equal
                                // Android's Gravity.TOP and Gravity.BOTTOM, which stack the title
                                // above that line. The row's right-hand info is hidden.
                                if (data.getId() == 2007) {
                                    if (data.getBattery() > 0) {
                                        String text = TranslatedStrings.getStringById(R.string.color_screen_electricity_update_time) + DateUtils2.formatDateTime(data.getBatterySyncTime());
                                        listItemLayout.setTitleText(itemName);
                                        listItemLayout.setInfoTextLeftBottom(text);
                                        listItemLayout.setRightImage(data.getBatteryImg());
                                        listItemLayout.setInfoTextLeftBottomColor(ResourceUtils.getColor(R.color.icm_gray_9797));
                                        listItemLayout.setInfoTextLeftGravity(48);
                                        listItemLayout.setTitleGravity(80);
                                        listItemLayout.hideRightInfo();
                                        return;
                                    }
                                    // A battery row with no level keeps the plain title and the
                                    // "--" value.
                                    listItemLayout.setTitleText(itemName);
                                    return;
                                }
                                listItemLayout.setTitleText(itemName);
                                return;
                            }
                        }
                        // Footer button row: its label comes from the item name and its background
                        // from the device color, and a tap reaches onButtonClick with this row's
                        // position.
                        ICMTextButton buttonUnBind = holder.getView(R.id.icm_mine_login_out);
                        buttonUnBind.setText(data.getName());
                        holder.setOnClickListener(R.id.icm_mine_login_out, new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                ICAFDeviceDetailAdapter.this.onButtonClick(position, view);
                            }
                        });
                        buttonUnBind.setBgColor(ViewStyler.getDeviceColor(this.device));
                        return;
                    }
                    // Explanation rows ignore the item's content and always show the same three
                    // translated lines.
                    ICAFTextNewLineLayout textNewLineLayout = holder.getView(R.id.v_text_new_line_layout);
                    List<String> list = new ArrayList<>();
                    list.add(TranslatedStrings.getStringById(R.string.frame_device_light_effects_explanation_1));
                    list.add(TranslatedStrings.getStringById(R.string.frame_device_light_effects_explanation_2));
                    list.add(TranslatedStrings.getStringById(R.string.frame_device_light_effects_explanation_3));
                    textNewLineLayout.setData(list);
                    return;
                }
                return;
            } else {
                // Header row: the icon is tinted with the device color before the device's icon is
                // loaded into it.
                ICMSvgImageView iconImage = holder.getView(R.id.icm_device_logo);
                iconImage.setColorFilter(styleColor);
                DeviceViews.loadDeviceIcon(iconImage, this.device);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type, which getLayoutId and bindItem then switch on.
        return getDataList().get(position).getViewType();
    }

    /**
     * Only stores the values; rows already on screen update only when the owner notifies the
     * adapter.
     */
    public void setDeviceData(ICAFBindInfo bindInfo, ICAFDevice device) {
        this.bindInfo = bindInfo;
        this.device = device;
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public void setLightSettingResult(ICAFDeviceLightSettingResult lightSettingResult) {
        this.lightSettingResult = lightSettingResult;
    }

    /**
     * Turning the toggle on asks for confirmation first, and the listener hears about it only if
     * the user confirms. Turning it off is reported at once.
     */
    private void onToggleChecked(ICMListItemLayout listItemLayout, int position, CompoundButton button, boolean value) {
        if (value) {
            showOpenAlert(listItemLayout, value, position);
            return;
        }
        OnToggleListener onToggleListener = this.listener;
        if (onToggleListener != null) {
            onToggleListener.onToggle(value, position);
        }
    }

    /**
     * Changes only the in-memory result, as 1 for on and 0 for off; nothing here saves or sends
     * it.
     */
    private void onLightToggleChanged(CompoundButton button, boolean value) {
        this.lightSettingResult.setIsOpen(value ? 1 : 0);
    }

    /**
     * Cancel sets the toggle back to off through the no-event setter, while confirm passes the on
     * value and position to the listener.
     */
    public final void showOpenAlert(final ICMListItemLayout listItemLayout, final boolean value, final int position) {
        new JudgementDialog(getAdapterContext()).setDialogTitle(TranslatedStrings.getStringById(R.string.device_only_weight_mode_open_alert_tip)).setRightText(TranslatedStrings.getStringById(R.string.common_open)).setLeftText(TranslatedStrings.getStringById(R.string.common_cancel)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ICAFDeviceDetailAdapter.resetToggle(listItemLayout, view);
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ICAFDeviceDetailAdapter.this.onAlertConfirm(value, position, view);
            }
        }).show();
    }

    /**
     * Unchecks the row's toggle through the no-event setter; the clicked view is not used.
     */
    public static void resetToggle(ICMListItemLayout listItemLayout, View v) {
        listItemLayout.getViewToggle().setCheckedImmediatelyNoEvent(false);
    }

    private void onAlertConfirm(boolean value, int position, View v) {
        OnToggleListener onToggleListener = this.listener;
        if (onToggleListener != null) {
            onToggleListener.onToggle(value, position);
        }
    }

    /**
     * The footer button reuses the long-click listener slot as its tap callback; when none is set,
     * the tap does nothing.
     */
    private void onButtonClick(int position, View v) {
        if (getLongClickListener() != null) {
            getLongClickListener().onLongItemClick(v, position);
        }
    }
}
