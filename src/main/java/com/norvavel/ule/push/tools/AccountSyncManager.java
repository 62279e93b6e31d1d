/*
 * Registers an account of the given name and type with the system and turns on automatic sync for
 * it under the given authority. The account is added only when no account of that type exists yet,
 * but the sync flags are set either way. Any exception, such as a missing permission, is logged
 * and swallowed.
 */
package com.norvavel.ule.push.tools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

/**
 * 账号同步：添加本应用的账号并打开自动同步
 */
public enum AccountSyncManager {
	INSTANCE;

	private static final String TAG = "AccountSyncManager";

	public void initAccountSyncConfig(Context context, String authority, String accountName, String accountType) {
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account account = new Account(accountName, accountType);
			if (accountManager.getAccountsByType(accountType).length == 0) {
				accountManager.addAccountExplicitly(account, null, null);
			}
			ContentResolver.setIsSyncable(account, authority, 1);
			ContentResolver.setSyncAutomatically(account, authority, true);
		} catch (Exception e) {
			UleLog.error(TAG, "initAccountSyncConfig " + e);
		}
	}
}
