/*
 * Stands in for Google Fit's history client (play-services-fitness, which no registry serves). The
 * Google Fit service is not on this machine, so inserted data sets are kept in this process's own
 * history, per account; an insert without a signed-in account fails as Fit refuses it.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryClient {
    private static final Map<String, List<DataSet>> HISTORY = new HashMap<>();

    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        if (account == null || account.getAccount() == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        synchronized (HISTORY) {
            String key = account.getAccount().name;
            List<DataSet> sets = HISTORY.get(key);
            if (sets == null) {
                sets = new ArrayList<>();
                HISTORY.put(key, sets);
            }
            sets.add(dataSet);
        }
        return Tasks.forResult(null);
    }
}
