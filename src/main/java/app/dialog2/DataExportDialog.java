/*
 * Offers "save to local" and "share" in a bottom action sheet, and turns a list of measurement
 * records into a spreadsheet file for either action. The exportType given to the constructor picks
 * one of four record lists: 1 for weights, 2 for skips, 3 for heights and 4 for altHeights, which
 * is written by exportGirthExcel. Callers fill that list before an option is tapped. Both actions
 * first call sortAndPrepare, then read the file path stored under the "excel_path" preference.
 * They then copy or share that file and report success through callback.onClick(1, "").
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import actionsheet.BottomActionDialog;
import listener.ClickListener;
import app.core.PrefsHelper;
import app.permission.PermissionRequester;
import cn.ajido.ajidohealth.R;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.DateUtils2;
import cn.galvilio.ui.utils.ExcelExporter;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LoadingToast;
import cn.galvilio.ui.utils.NotificationUtils;
import cn.galvilio.ui.utils.ResourceUtils;
import cn.galvilio.ui.utils.TranslatedStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataExportDialog extends BottomActionDialog {
   /**
    * The order of this list sets the indices onOptionSelected uses: 0 is save and 1 is share.
    */
   public ArrayList<String> exportOptions;
   public Activity activity;
   public List<ICAFWeight> weights = new ArrayList();
   public List<ICAFSkip> skips = new ArrayList();
   public List<ICAFHeight> heights = new ArrayList();
   public List<ICAFHeight> altHeights = new ArrayList();
   public int exportType;
   /**
    * Called with (1, "") only after a successful copy or after the share chooser is started;
    * failed or skipped exports never call it.
    */
   public ClickListener callback;

   public DataExportDialog(Activity activity, int exportType) {
      super(activity);

      int[] labelIds = {
              R.string.common_save_to_local,
              R.string.common_share
      };

      this.exportOptions = new ArrayList<>();
      for (int id : labelIds) {
         this.exportOptions.add(TranslatedStrings.getStringById(id));
      }

      setActionTitle(TranslatedStrings.getStringById(R.string.common_action));
      setCancelText(TranslatedStrings.getStringById(R.string.common_cancel));
      setItems(this.exportOptions);
      this.exportType = exportType;
      this.activity = activity;
      setOnItemClickListener((view, index) -> this.onOptionSelected(view, index));
   }

   /**
    * Sorts ascending by measure_time: times 100 and 250 give -150, so the record at 100 comes
    * first. The four comparators differ only in record type.
    */
   public static int compareWeights(ICAFWeight o1, ICAFWeight o2) {
      return (int) (o1.getMeasure_time() - o2.getMeasure_time());
   }

   public static int compareSkips(ICAFSkip o1, ICAFSkip o2) {
      return (int) (o1.getMeasure_time() - o2.getMeasure_time());
   }

   public static int compareHeights(ICAFHeight o1, ICAFHeight o2) {
      return (int) (o1.getMeasure_time() - o2.getMeasure_time());
   }

   public static int compareAltHeights(ICAFHeight o1, ICAFHeight o2) {
      return (int) (o1.getMeasure_time() - o2.getMeasure_time());
   }

   /**
    * Index 0 saves, index 1 shares, and any other index only dismisses. dismiss runs right after
    * the call, so if saving waits on a permission request, the dialog is already closed when the
    * result arrives.
    */
   private void onOptionSelected(View view, int index) {
      if (index == 0) {
         this.saveWithPermission();
      } else if (index == 1) {
         this.shareFile();
      }
      this.dismiss();
   }

   /**
    * Only a granted result for the FUNCTION_ALBUM type goes on to saveToLocal; a denial ends the
    * save with no message.
    */
   private void onAlbumPermissionResult(String permissionType, boolean granted) {
      if ("FUNCTION_ALBUM".equals(permissionType) && granted) {
         this.saveToLocal();
      }
   }

   public final void saveToLocal() {
      // The export runs again on every save, with a file name stamped with the current minute.
      if (!this.sortAndPrepare()) {
         return;
      }
      // The path comes from preferences, not from sortAndPrepare; an empty value or a missing file
      // ends the save with no toast and no callback.
      String filePath = PrefsHelper.getInstance().getString("excel_path");
      if (!filePath.isEmpty()) {
         File sourceFile = new File(filePath);
         if (sourceFile.exists()) {
            // The destination is the Documents folder under external storage, plus a subfolder
            // named by the app_name string.
            String destPath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + ResourceUtils.getString(com.tencent.bugly.R.string.app_name);
            FileUtil.copyFile(filePath, destPath);
            LoadingToast.showToastLong(TranslatedStrings.getStringById(R.string.common_data_save_success_path) + destPath);
            ClickListener listener = this.callback;
            if (listener != null) {
               listener.onClick(1, "");
            }
         }
      }
   }

   /**
    * Each setter stores the caller's list object itself, so the in-place sort in sortAndPrepare
    * reorders that same list.
    */
   public void setAltHeights(List<ICAFHeight> altHeights) {
      this.altHeights = altHeights;
   }

   public void setHeights(List<ICAFHeight> heights) {
      this.heights = heights;
   }

   public void setSkips(List<ICAFSkip> skips) {
      this.skips = skips;
   }

   public void setCallback(ClickListener callback) {
      this.callback = callback;
   }

   public final void shareFile() {
      if (!this.sortAndPrepare()) {
         return;
      }
      String dataPath = PrefsHelper.getInstance().getString("excel_path");
      if (!dataPath.isEmpty()) {
         File fileToShare = new File(dataPath);
         if (!fileToShare.exists()) {
            return;
         }

         Intent shareIntent = new Intent("android.intent.action.SEND");
         shareIntent.setType("application/vnd.ms-excel");
         // The authority is the package name plus ".cameraalbum.fileprovider";
         // FileProvider.getUriForFile throws IllegalArgumentException when no provider with that
         // authority covers the file.
         String authority = this.getContext().getPackageName() + ".cameraalbum.fileprovider";
         Uri fileUri = FileProvider.getUriForFile(this.activity, authority, fileToShare);
         shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
         Intent chooserIntent = Intent.createChooser(shareIntent, TranslatedStrings.getStringById(R.string.common_share));

         // Before the chooser starts, every activity that resolves the chooser intent is granted
         // read and write access to the content URI, so the receiving app can open the file.
         for (ResolveInfo resolveInfo : this.activity.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         }

         this.activity.startActivity(chooserIntent);
         ClickListener listener = this.callback;
         if (listener != null) {
            listener.onClick(1, "");
         }
      }
   }

   // Sorts the records of the current export type by measure time and writes the export file;
   // false when the export threw
   public final boolean sortAndPrepare() {
      // Only the list that matches exportType is sorted. An exportType outside 1 to 4 sorts
      // nothing, exports nothing and still returns true.
      if (this.exportType == 1) {
         Collections.sort(this.weights, (o1, o2) -> DataExportDialog.compareWeights(o1, o2));
      }
      if (this.exportType == 2) {
         Collections.sort(this.skips, (o1, o2) -> DataExportDialog.compareSkips(o1, o2));
      }
      if (this.exportType == 3) {
         Collections.sort(this.heights, (o1, o2) -> DataExportDialog.compareHeights(o1, o2));
      }
      if (this.exportType == 4) {
         Collections.sort(this.altHeights, (o1, o2) -> DataExportDialog.compareAltHeights(o1, o2));
      }

      // A 12-digit timestamp at minute resolution, used as the last part of the file name.
      String timeTag = DateUtils2.formatDate(System.currentTimeMillis(), "yyyyMMddHHmm");

      // Exceptions end the export without any notice, and save and share then stop. Otherwise
      // they rely only on the "excel_path" value and whether that file exists.
      try {
         String appName = ResourceUtils.getString(com.tencent.bugly.R.string.app_name);
         // Each file name is the app name, the user's nickname and the timestamp joined by
         // underscores. Type 1 also passes the weight unit. Type 2 uses the main user, while types
         // 1, 3 and 4 use the active user.
         if (this.exportType == 1) {
            ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
            int weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            String userName = activeUser.getNickname();
            String fileName = appName + "_" + userName + "_" + timeTag;
            ExcelExporter.exportWeightExcel(this.activity, this.weights, fileName, activeUser, weightUnit);
         } else if (this.exportType == 2) {
            ICAFUser mainUser = ICAFCommonlyCenter.getInstance().getUserMain();
            String userName = mainUser.getNickname();
            String fileName = appName + "_" + userName + "_" + timeTag;
            ExcelExporter.exportSkipExcel(this.activity, this.skips, fileName, mainUser);
         } else if (this.exportType == 3) {
            ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
            String userName = activeUser.getNickname();
            String fileName = appName + "_" + userName + "_" + timeTag;
            ExcelExporter.exportHeightExcel(this.activity, this.heights, fileName, activeUser);
         } else if (this.exportType == 4) {
            ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
            String userName = activeUser.getNickname();
            String fileName = appName + "_" + userName + "_" + timeTag;
            ExcelExporter.exportGirthExcel(this.activity, this.altHeights, fileName, activeUser);
         }
         return true;
      } catch (Exception ex) {
         return false;
      }
   }

   /**
    * When NotificationUtils reports notifications as enabled, the file is saved at once. Otherwise
    * PermissionRequester is asked for FUNCTION_ALBUM, and saving continues from
    * onAlbumPermissionResult.
    */
   public final void saveWithPermission() {
      boolean notificationsEnabled = NotificationUtils.areNotificationsEnabled(this.activity);
      if (notificationsEnabled) {
         this.saveToLocal();
      } else {
         PermissionRequester.getInstance().requestPermission(this.activity, "FUNCTION_ALBUM",
                 (type, pass) -> this.onAlbumPermissionResult(type, pass));
      }
   }
}
