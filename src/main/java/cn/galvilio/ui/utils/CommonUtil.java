/*
 * Static UI helpers that share no state between calls. They cover density-based pixel conversion
 * and a depth-first walk of a view tree, which feeds the search for text inputs. They also mask
 * strings, substitute placeholders, hash files with MD5, read lists with bounds checks, collect
 * delete ids, and query the screen and network. Device lists are reordered in place by signal
 * strength. Every text helper resolves its string through TranslatedStrings.getStringById, so
 * translated table entries take precedence over bundled resources.
 */
package cn.galvilio.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ajido.ajidohealth.R;
import cn.galvilio.ICAFApplication;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtil {

    // dp 转 px
    public static int dpToPx(float dp) {
        // Adds 0.5 before the int cast so the result rounds to nearest instead of truncating: 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28 px. Reads the application context's metrics,
        // not a caller's.
        return (int) (dp * ICAFApplication.getAppContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // dp 转 px
    public static int dpToPxWithContext(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // sp 转 px
    public static int spToPxWithContext(Context context, float sp) {
        // Uses scaledDensity, which folds in the user's font scale, so text sizes follow the
        // system font setting; the same +0.5 rounding applies.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static List<EditText> findEditTexts(Activity activity) {
        List<EditText> editTextList = new ArrayList<>();
        // Starts from the decor view so the whole window is searched; the result keeps the
        // pre-order of getAllChildViews.
        final List<View> originalViews = getAllChildViews(activity.getWindow().getDecorView());

        for (View view : originalViews) {
            if (view == null) {
                continue;
            }
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editTextList.add(editText);
            }
        }

        return editTextList;
    }


    /**
     * Returns every descendant in pre-order, with each child added before its own subtree. The
     * starting view is never included, and a non-ViewGroup input yields an empty list.
     */
    public static List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View viewChild = viewGroup.getChildAt(i);
                allchildren.add(viewChild);
                //再次 调用本身（递归）
                allchildren.addAll(getAllChildViews(viewChild));
            }
        }

        return allchildren;
    }

    /**
     * is_bind 0未解绑，1解绑
     * 获取 绑定还是解绑 text
     */
    public static String getUnbindText(boolean is_bind) {
        // true selects the common_unbound string and false selects common_unbind.
        return TranslatedStrings.getStringById(is_bind ? R.string.common_unbound : R.string.common_unbind);
    }

    public static int getCompareTrendIcon(double change) {

        int resId = 0;

        // A NaN change fails both comparisons and falls through to the equal icon, as zero does.
        if (change > 0.f)
            resId = R.drawable.ic_icm_svg_scale_compared_up;
        else if (change < 0.f) {
            resId = R.drawable.ic_icm_svg_scale_compared_down;
        } else {
            resId = R.drawable.ic_icm_svg_scale_compared_equal;
        }
        return resId;
    }


    /**
     * 隐藏类似用户名敏感字符串，仅显示5个字符串
     *
     * @param sensitiveString s
     */
    public static String maskSensitiveText(String sensitiveString) {

        String maskString = "";

        // Keeps the first five characters and turns each later one into an asterisk, so the length
        // is unchanged: "abcdefg" becomes "abcde**". Null or empty input gives an empty string.
        if (!TextUtils.isEmpty(sensitiveString)) {
            char[] charArray = sensitiveString.toCharArray();
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < charArray.length; j++) {
                if (j >= 5) {
                    stringBuilder.append("*");
                } else {
                    stringBuilder.append(charArray[j]);
                }
            }
            maskString = stringBuilder.toString();
        }
        return maskString;
    }

    /********************* java文件操作 *****************************/


    /**
     * 获取文件Md5值
     */
    public static String getFileMd5String(File file, int radix) {
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 1024;
        // A missing path or a directory returns null, as does any exception while opening, reading
        // or hashing.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[bufferSize];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Hashes in 1024-byte chunks so memory stays fixed whatever the file size; only the
            // len bytes actually read are fed to the digest.
            while ((len = in.read(buffer, 0, bufferSize)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Signum 1 reads the digest as unsigned. BigInteger drops leading zeros, so with radix 16
        // a digest whose first byte is zero gives fewer than 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(radix);
    }

    /**
     * @return 列表为空或索引越界时返回 null
     */
    public static <T> T safeGetItem(List<T> list, int index) {
        T item = null;
        if (list != null) {
            // Valid indexes run from 0 to size - 1; for an empty list that bound is -1, so nothing
            // passes. A null return can mean out of range or a stored null element.
            if (index >= 0 && index <= list.size() - 1) {
                item = list.get(index);
            }
        }
        return item;
    }

    /**
     * @Description 删除数据时，取出各条数据中非空的 data_id
     */
    public static List<String> getDataIds(List<ICAFDeleteDataInfo> dataInfoList) {
        List<String> idList = new ArrayList<>();
        // Skips null entries and entries whose data_id is null or empty; duplicates are kept in
        // list order. A null or empty input gives an empty list.
        if ((dataInfoList != null) && (dataInfoList.size() > 0)) {
            for (ICAFDeleteDataInfo info : dataInfoList) {
                if ((info != null) && (!TextUtils.isEmpty(info.getData_id()))) {
                    idList.add(info.getData_id());
                }
            }
        }

        return idList;
    }


    /**
     * 获取字符串并将其中的 xxxx 替换为参数
     */
    public static String getFormattedString(int id, String params) {
        String originalString = "";
        originalString = TranslatedStrings.getStringById(id);

        // Every occurrence of the literal xxxx is replaced, not just the first; text without it
        // comes back unchanged.
        if (!TextUtils.isEmpty(originalString) && originalString.contains("xxxx")) {
            return originalString.replace("xxxx", params);
        }

        return originalString;
    }

    public static int getScreenHeight() {
        DisplayMetrics metric = ResourceUtils.getResources().getDisplayMetrics();
        int height = metric.heightPixels;  // 屏幕高度（像素）
        return height;
    }

    public static int getScreenWidth() {
        DisplayMetrics metric = ResourceUtils.getResources().getDisplayMetrics();
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        return width;
    }

    /**
     * 获取蓝牙状态text
     */
    public static String getBleStatusText(int bleStatus) {
        String statusText = "";
        // Each code from 1001 to 1006 maps to one status or warning string; any other code returns
        // an empty string.
        switch (bleStatus) {
            case 1001:
                statusText = TranslatedStrings.getStringById(R.string.ble_connect_status_warn_location_permission_tips);
                break;
            case 1002:
                statusText = TranslatedStrings.getStringById(R.string.ble_connect_status_warn_gps_not_open);
                break;
            case 1003:
                statusText = TranslatedStrings.getStringById(R.string.ble_connect_status_warn_ble_permission_tips);
                break;
            case 1004:
                statusText = TranslatedStrings.getStringById(R.string.ble_connect_status_warn_bluetooth_not_open);
                break;
            case 1005:
                statusText = TranslatedStrings.getStringById(R.string.ble_connect_status_no_connect);
                break;
            case 1006:
                statusText = TranslatedStrings.getStringById(R.string.ble_connect_status_connected);
                break;
        }
        return statusText;
    }

    /**
     * 是否开
     */
    public static String getOnOffText(boolean is_on) {
        return TranslatedStrings.getStringById(is_on ? R.string.common_on : R.string.common_off);
    }

    /**
     * 是否同步
     */
    public static String getSyncText(boolean is_sync) {
        return TranslatedStrings.getStringById(is_sync ? R.string.common_sync : R.string.common_un_sync);
    }


    public static String getYesNoText(boolean is_yes) {
        return TranslatedStrings.getStringById(is_yes ? R.string.common_yes : R.string.common_no);
    }

    ;

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = null;
        try {
            // An exception while fetching the service is logged and then handled like a missing
            // manager, so the method returns false.
            connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            LogUtils.logEntry("ICCommonUtil", "isNetworkAvailable  error" + e.getMessage());
        }
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an active network that also reports itself available; no active network
            // gives false.
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    public static boolean isNumeric(String str) {
        // The star quantifier also matches an empty string, so "" counts as numeric; only ASCII
        // digits are accepted, with no sign or decimal point.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout, so both the large and xlarge size classes
        // count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 根据rssi 排序
     */
    public static void sortByRssi(List<ICAFDevice> data) {
        // Sorts the caller's list in place from strongest to weakest signal: RSSI -40 comes before
        // -70 because -70 - (-40) is negative.
        Collections.sort(data, new Comparator<ICAFDevice>() {
            @Override
            public int compare(ICAFDevice p1, ICAFDevice p2) {
                //由大到小
                return p2.getRssi() - p1.getRssi();
            }
        });
    }


}
