/*
 * Keeps one in-memory list of scale users for the current device, loaded from a cached JSON map of
 * per-device results. setDevice reloads only when the device id changes: loadDevice stores the
 * master uid, loadResult fills users and userByUid and flags each user as added, then sortUsers
 * reorders the list in place. The other methods read or change that shared state to build recycler
 * rows, handle selection across one account, collect ids for removal or adding, and apply the cap
 * of 8 added users.
 */
package renleto;

import android.text.TextUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.ui.device.remote_scale.ICADeviceUserRvCommonInfo;
import cn.galvilio.ui.device.remote_scale.ICARenleToResult;
import cn.galvilio.ui.device.remote_scale.ICARenleToUser;
import cn.galvilio.ui.device.remote_scale.ICARenleToUserAddInfo;
import cn.galvilio.ui.utils.NumberUtils;
import cn.galvilio.ui.utils.DateUtils2;

import app.core.CacheKeys;
import app.core.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多人秤用户列表的单例管理类：按设备读取缓存的用户结果，维护用户的添加与选中状态。
 */
public class RenleToUserManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile RenleToUserManager instance;

    /**
     * Zero means not yet loaded; getAccountId fills it lazily.
     */
    public Long accountId = 0L;
    /**
     * Taken from the result's m_uid and compared with each user's account id in isMasterAccount;
     * reset sets it back to 0.
     */
    public Long masterUid = 0L;
    /**
     * Filled by loadResult with uid as key, so a later user with the same uid replaces the earlier
     * one.
     */
    public HashMap<Long, ICARenleToUser> userByUid = new HashMap<>();
    public List<ICARenleToUser> users = new ArrayList<>();
    /**
     * Uids already bound to the device, flattened from the result's device_users; these users
     * start as added.
     */
    public List<Long> deviceUserIds = new ArrayList<>();

    /**
     * Compared case-insensitively in setDevice to skip reloading the same device.
     */
    public String deviceId;

    public static RenleToUserManager getInstance() {
        if (instance == null) {
            synchronized (RenleToUserManager.class) {
                if (instance == null) {
                    instance = new RenleToUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Long.compare avoids the overflow a subtraction of two longs could give.
     */
    public static int compareByAccountId(ICARenleToUser u1, ICARenleToUser u2) {
        return Long.compare(u1.getAccount_id(), u2.getAccount_id());
    }

    public boolean isMasterAccount(ICARenleToUser user) {
        // The Long field is unboxed, so this is a numeric comparison.
        return user != null && user.getAccount_id() == masterUid;
    }

    public boolean isMuidUser(ICARenleToUser user) {
        return user != null && user.getIs_muid() == 1;
    }

    /**
     * A null master uid gives false; the current account id is fetched lazily when first needed.
     */
    public boolean isCurrentAccountMaster() {
        Long masterUid = this.masterUid;
        return masterUid != null && masterUid.equals(getAccountId());
    }

    /**
     * Entries matching a user's account id remove that user from the list and clear its added
     * flag; entries matching only its uid keep it in the list and just clear the flag. For input
     * ["12"], a user with account 12 is removed, while a user with account 3 and uid 12 stays with
     * is_add false. userByUid is left unchanged.
     */
    public void removeUsers(List<String> accountIdOrUidList) {
        if (accountIdOrUidList == null) {
            return;
        }
        // Removal happens after the loop, because removing from users while iterating it would
        // throw ConcurrentModificationException.
        List<ICARenleToUser> toRemove = new ArrayList<>();
        for (ICARenleToUser renleToUser : users) {
            boolean remove = false;
            String accountId = String.valueOf(renleToUser.getAccount_id());
            String uid = String.valueOf(renleToUser.getUid());

            if (accountIdOrUidList.contains(accountId)) {
                remove = true;
                toRemove.add(renleToUser);
            }

            // The account id has already been tested, so this check only adds the uid match.
            if (accountIdOrUidList.contains(accountId) || accountIdOrUidList.contains(uid)) {
                remove = true;
            }

            if (remove) {
                renleToUser.setIs_add(false);
            }
        }
        if (toRemove.size() > 0) {
            for (ICARenleToUser renleToUser : toRemove) {
                users.remove(renleToUser);
            }
        }
    }

    /**
     * A null device or device id changes nothing. Reopening the same device keeps the in-memory
     * users and their flags.
     */
    public void setDevice(ICAFDevice device) {
        if (device == null || device.getDevice_id() == null) return;
        String devId = device.getDevice_id();
        boolean reset = !devId.equalsIgnoreCase(deviceId);
        if (reset) {
            reset();
            // Stored before the cache read, so the device counts as current even when nothing is
            // cached for it.
            this.deviceId = device.getDevice_id();
            String json = PrefsHelper.getInstance().getString(CacheKeys.scaleUserList);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            // The cache holds results for all devices, keyed by device id; only this device's
            // entry is used.
            HashMap<String, ICARenleToResult> resultMap = ICAFJson.toJavaMapICMDeviceUser(json);
            if (resultMap.get(deviceId) == null) {
                return;
            }
            ICARenleToResult result = resultMap.get(deviceId);
            if (result == null) {
                return;
            }
            loadDevice(result, device.getDevice_id());
        }
    }

    public void setMasterUid(Long masterUid) {
        this.masterUid = masterUid;
    }

    /**
     * 按账号分组排序，主账号所在的分组排在最前。
     */
    public void sortUsers() {
        // Sorting by account id first makes users of the same account adjacent, which the grouping
        // pass below relies on.
        Collections.sort(users, (user1, user2) -> compareByAccountId(user1, user2));
        List<List<ICARenleToUser>> usersLdp = new ArrayList<>();
        long lastAccountId = 0L;
        for (ICARenleToUser renleToUser : users) {
            // A new group starts whenever the account id changes; accounts [3,3,7] give groups
            // [[3,3],[7]]. Because 0 also marks the start, every user with account id 0 gets a
            // group of its own.
            if (lastAccountId == 0L || !Long.valueOf(lastAccountId).equals(renleToUser.getAccount_id())) {
                usersLdp.add(new ArrayList<>());
            }
            List<ICARenleToUser> renleToUserList = usersLdp.get(usersLdp.size() - 1);
            renleToUserList.add(renleToUser);
            lastAccountId = renleToUser.getAccount_id();
        }

        for (List<ICARenleToUser> group : usersLdp) {
            sortGroup(group);
        }

        List<ICARenleToUser> masterGroup = null;

        // The break straight after remove is needed: continuing the for-each would make its
        // iterator throw.
        for (List<ICARenleToUser> group : usersLdp) {
            // Users in a group share one account id, so checking the first user is enough.
            if (group != null && group.size() > 0 && isMasterAccount(group.get(0))) {
                masterGroup = group;
                usersLdp.remove(group);
                break;
            }
        }

        if (masterGroup != null) {
            usersLdp.add(0, masterGroup);
        }

        // The list is rebuilt in place, so any caller holding the users reference sees the new
        // order.
        users.clear();
        for (List<ICARenleToUser> renleToUserList : usersLdp) {
            users.addAll(renleToUserList);
        }
    }

    /**
     * 组内顺序：muid 用户、未添加的用户、已添加的用户。
     */
    public final void sortGroup(List<ICARenleToUser> group) {
        List<ICARenleToUser> notAdded = new ArrayList<>();
        List<ICARenleToUser> added = new ArrayList<>();
        List<ICARenleToUser> result = new ArrayList<>();
        ICARenleToUser muidUser = null;
        for (ICARenleToUser user : group) {
            if (isMuidUser(user)) {
                muidUser = user;
            } else if (user.isIs_add()) {
                added.add(user);
            } else {
                notAdded.add(user);
            }
        }
        if (muidUser != null) {
            result.add(muidUser);
        }
        result.addAll(notAdded);
        result.addAll(added);
        // The group is refilled in place, so the lists held by sortUsers take the new order.
        group.clear();
        group.addAll(result);
    }

    public final void loadResult(ICARenleToResult result, String deviceId) {
        // Cleared even when the result is null, leaving an empty list.
        users.clear();
        userByUid.clear();
        if (result == null) {
            return;
        }
        // Must run before the loop, which tests each uid against these ids.
        deviceUserIds = collectDeviceUserIds(result);
        if (result.getSub_list() == null) {
            return;
        }
        HashMap<String, List<ICARenleToUser>> subList = result.getSub_list();
        for (Map.Entry<String, List<ICARenleToUser>> items : subList.entrySet()) {
            if (items.getValue() == null) {
                continue;
            }
            for (ICARenleToUser renleToUser : items.getValue()) {
                if (renleToUser == null) {
                    continue;
                }
                // Sub-list keys are account ids as strings: "1024" gives 1024, and a key that
                // can't be parsed gives 0.
                long accountId = NumberUtils.parseLong(items.getKey(), 0L);
                renleToUser.setAccount_id(accountId);
                // Muid users always count as added; other users count as added only when their uid
                // is already bound to the device.
                renleToUser.setIs_add(isMuidUser(renleToUser) || deviceUserIds.contains(renleToUser.getUid()));
                userByUid.put(renleToUser.getUid(), renleToUser);
                users.add(renleToUser);
            }
        }
    }

    public void loadDevice(ICARenleToResult result, String deviceId) {
        this.deviceId = deviceId;
        // Set before loading so that sortUsers, which runs after is_add is filled, can find the
        // master group.
        masterUid = result.getM_uid();
        loadResult(result, deviceId);
        sortUsers();
    }

    public final ICAFUser toAfUser(ICARenleToUser user) {
        ICAFUser afUser = new ICAFUser();
        afUser.setSex(user.getSex());
        afUser.setUid(user.getUid());
        afUser.setAvatar(user.getAvatar());
        afUser.setHeight(user.getHeight());
        afUser.setNickname(user.getNickname());
        afUser.setBirthday(user.getBirthday());
        afUser.setAccount_id(String.valueOf(user.getAccount_id()));
        afUser.setPeople_type(user.getPeople_type());
        afUser.setWeight(String.valueOf(user.getCurrent_weight()));
        // The creation time is the current time, not a value from the scale user.
        afUser.setCreated_at(DateUtils2.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
        return afUser;
    }

    public ICAFUser findUserByUid(long uid) {
        // Searches only users bound to the device, not every loaded user, and returns a new
        // ICAFUser or null.
        for (ICARenleToUser user : getDeviceUsers()) {
            if (user.getUid() == uid) {
                return toAfUser(user);
            }
        }
        return null;
    }

    /**
     * Selecting a muid item also selects every item of its account; deselecting a non-muid item
     * also deselects that account's muid item. With muid A and user B in account 5, selecting A
     * selects B, and deselecting B then deselects A, while deselecting A leaves B selected.
     */
    public void toggleSelection(List<ICADeviceUserRvCommonInfo> datas, ICADeviceUserRvCommonInfo clickedItem) {
        if (datas == null || datas.size() <= 0 || clickedItem == null) {
            return;
        }
        boolean isSelected = clickedItem.isSelected();
        clickedItem.setSelected(!isSelected);
        boolean isMuidUser = isMuidUser(clickedItem.getIcaRenleToUser());
        if (isMuidUser) {
            if (!isSelected) {
                selectSameAccount(datas, clickedItem);
            }
        } else if (isSelected) {
            deselectSameAccount(datas, clickedItem);
        }
    }

    public final void selectSameAccount(List<ICADeviceUserRvCommonInfo> datas, ICADeviceUserRvCommonInfo curUser) {
        if (datas == null || datas.size() <= 0 || curUser == null) {
            return;
        }

        // Items without a user, such as separator rows, are skipped below; the clicked item is
        // selected again along with the others.
        long tag = curUser.getIcaRenleToUser().getAccount_id();
        for (ICADeviceUserRvCommonInfo item : datas) {
            if (item.getIcaRenleToUser() == null) {
                continue;
            }
            if (tag != item.getIcaRenleToUser().getAccount_id()) {
                continue;
            }
            item.setSelected(true);
        }
    }

    public final void deselectSameAccount(List<ICADeviceUserRvCommonInfo> datas, ICADeviceUserRvCommonInfo curUser) {
        if (datas == null || datas.size() <= 0 || curUser == null) {
            return;
        }

        long tag = curUser.getIcaRenleToUser().getAccount_id();
        for (ICADeviceUserRvCommonInfo item : datas) {
            if (item.getIcaRenleToUser() == null) {
                continue;
            }
            if (tag != item.getIcaRenleToUser().getAccount_id()) {
                continue;
            }
            // Only the first muid item of the account is deselected, then the loop stops.
            if (isMuidUser(item.getIcaRenleToUser())) {
                item.setSelected(false);
                break;
            }
        }
    }

    /**
     * Expects users already sorted by account, so that a separator row of view type 4 (2 << 1)
     * goes in once at each account change. Accounts [3,3,7] give [user, user, separator, user];
     * muid users get view type 1006 and others 1007.
     */
    public final List<ICADeviceUserRvCommonInfo> toViewInfos(List<ICARenleToUser> users) {
        List<ICADeviceUserRvCommonInfo> infos = new ArrayList<>();
        if (users != null && users.size() > 0) {
            ICARenleToUser lLastUser = null;
            for (ICARenleToUser user : users) {
                if (lLastUser != null && user != null) {
                    if (lLastUser.getAccount_id() != user.getAccount_id()) {
                        ICADeviceUserRvCommonInfo item = new ICADeviceUserRvCommonInfo();
                        item.setViewType(2 << 1);
                        infos.add(item);
                    }
                }
                boolean muserUser = isMuidUser(user);
                ICADeviceUserRvCommonInfo item = new ICADeviceUserRvCommonInfo(user);
                if (muserUser) {
                    item.setViewType(1006);
                } else {
                    item.setViewType(1007);
                }
                infos.add(item);
                lLastUser = user;
            }
        }
        return infos;
    }

    /**
     * Only sets flags to true and never clears them; uids are matched no matter which account key
     * they came under.
     */
    public void markAdded(HashMap<String, List<Long>> lidMap) {
        List<Long> lids = flattenUserIds(lidMap);
        if (lids != null && lids.size() > 0) {
            for (ICARenleToUser user : users) {
                if (lids.contains(user.getUid())) {
                    user.setIs_add(true);
                }
            }
        }
    }

    public final List<Long> collectDeviceUserIds(ICARenleToResult result) {
        List<Long> lids = new ArrayList<>();
        if (result != null && result.getDevice_users() != null && result.getDevice_users().size() > 0) {
            lids.addAll(flattenUserIds(result.getDevice_users()));
        }
        return lids;
    }

    /**
     * Concatenates every non-empty value list; duplicate uids are kept.
     */
    public List<Long> flattenUserIds(HashMap<String, List<Long>> lidMap) {
        List<Long> lids = new ArrayList<>();
        if (lidMap != null && lidMap.size() > 0) {
            for (Map.Entry<String, List<Long>> entry : lidMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    lids.addAll(entry.getValue());
                }
            }
        }
        return lids;
    }

    public List<ICARenleToUser> getAddedUsers() {
        List<ICARenleToUser> lusers = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (ICARenleToUser user : users) {
                if (user.isIs_add()) {
                    lusers.add(user);
                }
            }
        }
        return lusers;
    }

    public List<ICARenleToUser> getDeviceUsers() {
        List<ICARenleToUser> rows = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (ICARenleToUser user : users) {
                // Keeps the order of users, so the result follows the sorted grouping.
                if (deviceUserIds.contains(user.getUid())) {
                    rows.add(user);
                }
            }
        }
        return rows;
    }

    public List<Long> getAddedUids() {
        List<Long> uids = new ArrayList<>();
        if (users != null && users.size() > 0) {
            for (ICARenleToUser user : users) {
                if (user.isIs_add()) {
                    uids.add(user.getUid());
                }
            }
        }
        return uids;
    }

    public int countAdded() {
        int count = 0;
        for (ICARenleToUser user : users) {
            if (user.isIs_add()) {
                count++;
            }
        }
        return count;
    }

    public List<ICADeviceUserRvCommonInfo> getViewInfos() {
        List<ICARenleToUser> addedUsers = getAddedUsers();
        return toViewInfos(addedUsers);
    }

    public List<ICAFUser> getAddedAfUsers() {
        List<ICAFUser> lusers = new ArrayList<>();
        List<ICARenleToUser> addedUsers = getAddedUsers();
        // An existing user from the common center with the same uid is preferred over a newly
        // built copy.
        HashMap<Long, ICAFUser> userMap = ICAFCommonlyCenter.getInstance().getHashMapUser();

        if (addedUsers == null || addedUsers.size() <= 0) {
            return lusers;
        }
        for (ICARenleToUser user : addedUsers) {
            if (userMap.containsKey(user.getUid())) {
                lusers.add(userMap.get(user.getUid()));
            } else {
                lusers.add(toAfUser(user));
            }
        }
        return lusers;
    }

    public long getAccountId() {
        // A failed parse leaves 0, so the lookup is tried again on the next call.
        if (accountId == 0) {
            accountId = NumberUtils.parseLong(ICAFCommonlyCenter.getInstance().getAccountID(), 0L);
        }
        return accountId;
    }

    public List<String> accountIdList(ICARenleToUser user) {
        List<String> strings = new ArrayList<>();
        if (user != null) {
            strings.add(String.valueOf(user.getAccount_id()));
        }
        return strings;
    }

    /**
     * A selected muid user contributes its account id once, and any other selected user
     * contributes its uid, unless an earlier muid user of the same account was seen. Selected
     * [muid A in account 5, B uid 9 in account 5, C uid 11 in account 6] gives ["5", "11"].
     * Account ids come first, matching removeUsers, where an account id removes users and a uid
     * only clears the flag.
     */
    public List<String> getSelectedIds(List<ICADeviceUserRvCommonInfo> selectedUsers) {
        List<String> ids = new ArrayList<>();
        List<String> accountIds = new ArrayList<>();
        List<String> muids = new ArrayList<>();

        for (ICADeviceUserRvCommonInfo item : selectedUsers) {
            if (!item.isSelected() || item.getIcaRenleToUser() == null) {
                continue;
            }
            String accountId = String.valueOf(item.getIcaRenleToUser().getAccount_id());
            if (accountIds.contains(accountId)) {
                continue;
            }
            if (isMuidUser(item.getIcaRenleToUser())) {
                accountIds.add(accountId);
            } else {
                muids.add(String.valueOf(item.getIcaRenleToUser().getUid()));
            }
        }
        ids.addAll(accountIds);
        ids.addAll(muids);
        return ids;
    }

    public List<ICARenleToUserAddInfo> toAddInfos(List<ICAFUser> users) {
        List<ICARenleToUserAddInfo> addInfos = new ArrayList<>();
        for (ICAFUser user : users) {
            ICARenleToUserAddInfo item = new ICARenleToUserAddInfo();
            item.setUid(user.getUid());
            // A weight that can't be parsed becomes 0.0.
            item.setCurrent_weight(NumberUtils.parseDouble(user.getWeight(), 0.0));
            addInfos.add(item);
        }
        return addInfos;
    }

    /**
     * deviceUserIds and deviceId are kept here; setDevice assigns the new device id right after
     * calling this.
     */
    public void reset() {
        userByUid.clear();
        users.clear();
        masterUid = 0L;
    }

    public boolean hasSelected(List<ICADeviceUserRvCommonInfo> selectedUsers) {
        if (selectedUsers == null || selectedUsers.size() <= 0) {
            return false;
        }
        for (ICADeviceUserRvCommonInfo item : selectedUsers) {
            // Separator rows carry no user, so they never count as selected.
            if (item.getIcaRenleToUser() != null && item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the users whose uid is not yet selected and checks that the added total plus those
     * stays below 8: with 5 added, 2 new gives true and 3 new gives false.
     */
    public boolean canAddMore(List<Long> selectedUids, List<ICAFUser> afUsers) {
        int selectableNumber = 0;
        for (ICAFUser user : afUsers) {
            if (!selectedUids.contains(user.getUid())) {
                selectableNumber++;
            }
        }
        return countAdded() + selectableNumber < 8;
    }

    public String getCountText() {
        // For example "3/8" when three users are added.
        return countAdded() + "/8";
    }

    /**
     * Groups uids by account id string and stops once added users plus those taken reach 8. With 6
     * added and 4 candidates, 2 are taken. With 8 or more already added, the first candidate is
     * still taken before the loop stops.
     */
    public HashMap<String, List<Long>> buildUserMap(List<ICAFUser> afUsers) {
        HashMap<String, List<Long>> userMap = new HashMap<>();
        int selected = countAdded();
        int counter = 0;
        for (ICAFUser user : afUsers) {
            String accountId = String.valueOf(user.getAccount_id());
            Long uid = user.getUid();
            List<Long> uids = userMap.get(accountId);
            if (uids == null) {
                uids = new ArrayList<>();
                userMap.put(accountId, uids);
            }
            uids.add(uid);
            counter++;

            if (selected + counter >= 8) {
                break;
            }
        }
        return userMap;
    }
}
